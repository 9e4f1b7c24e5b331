/*
 * Draws MainActivity's laid-out window into an ARGB bitmap using Robolectric's native graphics and
 * saves it as a PNG. It then walks the same view tree and prints the text of each shown TextView,
 * one per line. The output folder can be changed with the startDir system property.
 */
package com.mivitra.tuitionclassmanagementsystem;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

/**
 * The start command (README): launches MainActivity as its host does and writes its screen to
 * target/start/screen.png and its visible texts to target/start/texts.txt. Not part of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * A view that is not VISIBLE is skipped together with its whole subtree. Empty texts are
     * skipped as well, and button labels print because Button extends TextView.
     */
    private static void texts(View v, PrintWriter out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.println(((TextView) v).getText());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    @Test
    public void start() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        View screen = home.getWindow().getDecorView();
        // The size comes from the layout done by setup(). A zero width or height would make
        // createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // mkdirs returns false when the folder already exists; the result is not checked, so an
        // existing folder is reused.
        File dir = new File(System.getProperty("startDir", "target/start"));
        dir.mkdirs();
        try (FileOutputStream png = new FileOutputStream(new File(dir, "screen.png"))) {
            // PNG is lossless, so Android ignores the quality value 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        try (PrintWriter out = new PrintWriter(new File(dir, "texts.txt"), "UTF-8")) {
            texts(screen, out);
        }
        // The activity is never destroyed here, so its webServer is stopped directly.
        home.webServer.stop();
    }
}
