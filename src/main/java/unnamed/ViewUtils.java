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
 * Small helpers shared by the screens. Several names do the same thing; each alias calls the
 * method that holds the body.
 */
public class ViewUtils {

    // Colours the status bar of a, sets light bar icons on b, and returns b's view viewId.
    public static View findView(Activity a, int colorRes, Activity b, int viewId) {
        Tools.setSystemBarColor(a, colorRes);
        Tools.setSystemBarLight(b);
        return b.findViewById(viewId);
    }

    public static View tintAndFindView(Activity a, int colorRes, Activity b, int viewId) {
        return findView(a, colorRes, b, viewId);
    }

    public static View setSystemBarAndFindView(Activity a, int colorRes, Activity b, int viewId) {
        return findView(a, colorRes, b, viewId);
    }

    public static View setSystemBarColorAndFindView(Activity a, int colorRes, Activity b, int viewId) {
        return findView(a, colorRes, b, viewId);
    }

    public static View styleBarsAndFindView(Activity a, int colorRes, Activity b, int viewId) {
        return findView(a, colorRes, b, viewId);
    }

    public static View applyColorAndFindView(Activity a, int colorRes, Activity b, int viewId) {
        return findView(a, colorRes, b, viewId);
    }

    public static View findViewWithColor(Activity a, int colorRes, Activity b, int viewId) {
        return findView(a, colorRes, b, viewId);
    }

    // mkdir makes only the last path segment.
    public static StringBuilder pathBuilder(File dir) {
        dir.mkdir();
        return new StringBuilder();
    }

    public static StringBuilder makeDirAndNewBuilder(File dir) {
        return pathBuilder(dir);
    }

    public static StringBuilder newBuilder(String s) {
        return new StringBuilder(s);
    }

    public static StringBuilder newStringBuilder(String s) {
        return newBuilder(s);
    }

    public static StringBuilder builderOf(String s) {
        return newBuilder(s);
    }

    // Exact comparison, so text of spaces is not equal to "".
    public static boolean textEquals(EditText et, String s) {
        return et.getText().toString().equals(s);
    }

    public static boolean isEmptyField(EditText et, String s) {
        return textEquals(et, s);
    }

    public static boolean isEmpty(EditText et, String s) {
        return textEquals(et, s);
    }

    public static boolean isTextEqual(EditText et, String s) {
        return textEquals(et, s);
    }

    public static void showError(Context ctx, int stringRes, EditText et) {
        et.setError(ctx.getResources().getString(stringRes));
    }

    public static void setError(Context ctx, int stringRes, EditText et) {
        showError(ctx, stringRes, et);
    }

    public static void setErrorText(Context ctx, int stringRes, EditText et) {
        showError(ctx, stringRes, et);
    }

    public static void showErrorMessage(Context ctx, int stringRes, EditText et) {
        showError(ctx, stringRes, et);
    }

    public static void showFieldError(Context ctx, int stringRes, EditText et) {
        showError(ctx, stringRes, et);
    }

    public static void setDialogTitle(Context ctx, int stringRes, ProgressDialog pd) {
        pd.setTitle(ctx.getResources().getString(stringRes));
    }

    public static void setProgressTitle(Context ctx, int stringRes, ProgressDialog pd) {
        setDialogTitle(ctx, stringRes, pd);
    }

    public static void setTitleResource(Context ctx, int stringRes, ProgressDialog pd) {
        setDialogTitle(ctx, stringRes, pd);
    }

    public static void setDialogMessage(Context ctx, int stringRes, ProgressDialog pd) {
        pd.setMessage(ctx.getResources().getString(stringRes));
    }

    public static void setProgressMessage(Context ctx, int stringRes, ProgressDialog pd) {
        setDialogMessage(ctx, stringRes, pd);
    }

    public static void setMessageResource(Context ctx, int stringRes, ProgressDialog pd) {
        setDialogMessage(ctx, stringRes, pd);
    }

    public static void showToast(Context ctx, String text, int duration) {
        Toast.makeText(ctx, text, duration).show();
    }

    public static void openActivity(Context ctx, Class<?> cls) {
        ctx.startActivity(new Intent(ctx, cls));
    }

    public static void appendFormatted(String fmt, Object[] args, StringBuilder sb, String suffix) {
        sb.append(String.format(fmt, args)).append(suffix);
    }

    public static void appendFormattedAndSet(String fmt, Object[] args, StringBuilder sb, EditText target) {
        sb.append(String.format(fmt, args));
        target.setText(sb.toString());
    }

    // A SQL NULL becomes the text "null".
    public static String getColumnString(Cursor c, String column, StringBuilder sb, String prefix) {
        return sb.append(prefix).append(c.getString(c.getColumnIndex(column))).toString();
    }

    public static String readColumn(Cursor c, String column, StringBuilder sb, String prefix) {
        return getColumnString(c, column, sb, prefix);
    }

    // Looks the two columns up and keeps nothing.
    public static void readColumns(Cursor c, String col1, String col2) {
        c.getColumnIndex(col1);
        c.getColumnIndex(col2);
    }

    public static void checkColumns(Cursor c, String col1, String col2) {
        readColumns(c, col1, col2);
    }

    public static void setTextFromColumn(Cursor c, String column, TextView tv) {
        tv.setText(c.getString(c.getColumnIndex(column)));
    }
}
