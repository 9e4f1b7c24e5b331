/*
 * Dismisses the dialog it is attached to; the subclasses shown add only constructors, so they
 * behave the same.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

public class DeleteCancelListener implements DialogInterface.OnClickListener {
    public DeleteCancelListener(Context host) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
