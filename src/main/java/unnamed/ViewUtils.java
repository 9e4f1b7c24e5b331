/*
 * Static helpers that bundle short Android UI and data steps: resolving string resources into
 * errors and dialog text, showing toasts, starting activities, formatting into StringBuilders and
 * reading Cursor columns by name. None of them keeps state. The StringBuilder methods append to
 * the caller's builder, so whatever it already holds carries into each result.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mivitra.tuitionclassmanagementsystem.Tools;

import java.io.File;

/**
 * Small helpers shared by the screens.
 */
public class ViewUtils {

    // Colours the status bar of barColorActivity, sets light bar icons on lightBarActivity, and
    // returns lightBarActivity's view viewId.
    public static View setSystemBarAndFindView(Activity barColorActivity, int colorRes, Activity lightBarActivity, int viewId) {
        Tools.setSystemBarColor(barColorActivity, colorRes);
        Tools.setSystemBarLight(lightBarActivity);
        return lightBarActivity.findViewById(viewId);
    }

    // mkdir makes only the last path segment.
    public static StringBuilder makeDirAndNewBuilder(File dir) {
        // The boolean result of mkdir is not checked, and an existing directory is left as it is.
        dir.mkdir();
        return new StringBuilder();
    }

    // Exact comparison, so text of spaces is not equal to "".
    public static boolean textEquals(EditText et, String s) {
        return et.getText().toString().equals(s);
    }

    public static void showError(Context ctx, int stringRes, EditText et) {
        et.setError(ctx.getResources().getString(stringRes));
    }

    public static void setDialogTitle(Context ctx, int stringRes, ProgressDialog pd) {
        pd.setTitle(ctx.getResources().getString(stringRes));
    }

    public static void setDialogMessage(Context ctx, int stringRes, ProgressDialog pd) {
        pd.setMessage(ctx.getResources().getString(stringRes));
    }

    public static void showToast(Context ctx, String text, int duration) {
        Toast.makeText(ctx, text, duration).show();
    }

    public static void openActivity(Context ctx, Class<?> cls) {
        ctx.startActivity(new Intent(ctx, cls));
    }

    public static void appendFormatted(String fmt, Object[] args, StringBuilder sb, String suffix) {
        // The suffix goes after the formatted text: fmt "%s=%d", args {"n", 3} and suffix "\n"
        // append "n=3\n".
        sb.append(String.format(fmt, args)).append(suffix);
    }

    public static void appendFormattedAndSet(String fmt, Object[] args, StringBuilder sb, EditText target) {
        // Earlier contents of sb stay in front, so the field shows all the accumulated text, not
        // just this formatted piece.
        sb.append(String.format(fmt, args));
        target.setText(sb.toString());
    }

    // A SQL NULL becomes the text "null".
    public static String getColumnString(Cursor c, String column, StringBuilder sb, String prefix) {
        // The result is the builder's whole contents, not only this column: with sb holding "a,"
        // and prefix ";", a value "x" returns "a,;x", and sb keeps that for the next call.
        return sb.append(prefix).append(c.getString(c.getColumnIndex(column))).toString();
    }

    /**
     * The column is looked up by name on each call, and the cursor must already be on a row.
     */
    public static void setTextFromColumn(Cursor c, String column, TextView tv) {
        tv.setText(c.getString(c.getColumnIndex(column)));
    }
}
