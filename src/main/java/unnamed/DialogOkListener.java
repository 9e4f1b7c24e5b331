/*
 * Dismisses the Dialog given at construction when the bound view is clicked.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.mivitra.Enquiries.EnquiryList;

public class DialogOkListener implements View.OnClickListener {
    private final Dialog dialog;

    public DialogOkListener(EnquiryList host, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
