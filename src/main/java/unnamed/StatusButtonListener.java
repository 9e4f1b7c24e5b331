/*
 * Enquiry status button in a dialog: saves the button's label as the stored enquiry's status,
 * closes the dialog and reloads the list.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import com.mivitra.Enquiries.EnquiryList;
import com.mivitra.db.EnquiryRegisterDbAdapter;

public class StatusButtonListener implements View.OnClickListener {
    private final EnquiryList host;
    private final String enquiryId;
    private final Dialog dialog;

    public StatusButtonListener(EnquiryList host, String enquiryId, Dialog dialog) {
        this.host = host;
        this.enquiryId = enquiryId;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        EnquiryRegisterDbAdapter db = new EnquiryRegisterDbAdapter(host);
        db.open();
        // The status text is whatever the tapped button shows, so renaming a button changes the
        // stored value.
        db.updateEnquiryStatus(enquiryId, ((Button) v).getText().toString());
        db.close();
        dialog.dismiss();
        host.new LoadData().execute();
    }
}
