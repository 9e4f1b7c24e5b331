/*
 * Staff photo source choice: row 0 opens the gallery, row 1 starts the camera permission step, and
 * any other row does nothing.
 */
package unnamed;

import android.content.DialogInterface;

import com.mivitra.staff_manager.AddStaffDetail;

public class PhotoSourceDialogListener implements DialogInterface.OnClickListener {
    private final AddStaffDetail host;

    public PhotoSourceDialogListener(AddStaffDetail host) {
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
