/*
 * Student photo source choice: row 0 picks from the gallery, row 1 starts the camera permission
 * step; other rows do nothing.
 */
package unnamed;

import android.content.DialogInterface;

import com.mivitra.student_management.AddStudentDetail;

public class PictureDialogItemListener implements DialogInterface.OnClickListener {
    private final AddStudentDetail host;

    public PictureDialogItemListener(AddStudentDetail host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            host.choosePhotoFromGallary();
        } else if (which == 1) {
            host.CameraPermission();
        }
    }
}
