/*
 * Handles the account photo source choice: row 0 opens the gallery, and every other row goes
 * through the camera permission step.
 */
package unnamed;

import android.content.DialogInterface;

import com.mivitra.UserAccount.UpdateAccountActivity;

public class PhotoActionListener implements DialogInterface.OnClickListener {
    private final UpdateAccountActivity host;

    public PhotoActionListener(UpdateAccountActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            host.choosePhotoFromGallary();
        } else {
            host.CameraPermission();
        }
    }
}
