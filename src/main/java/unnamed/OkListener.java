/*
 * Dismiss button for a student info dialog: closes the dialog given at construction; the host
 * argument is unused.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.mivitra.student_management.StudentInfoDialog;

public class OkListener implements View.OnClickListener {
    private final Dialog dialog;

    public OkListener(StudentInfoDialog host, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
