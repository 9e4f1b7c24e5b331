/*
 * Acts on the option chosen from an enquiry's item list, mapping each row index to a host action
 * for the stored enquiry id.
 */
package unnamed;

import android.content.DialogInterface;

import com.mivitra.Enquiries.EnquiryList;

public class OptionItemListener implements DialogInterface.OnClickListener {
    private final EnquiryList host;
    private final String enquiryId;

    public OptionItemListener(EnquiryList host, String enquiryId) {
        this.host = host;
        this.enquiryId = enquiryId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cases follow the list's row order; indexes past 2 are ignored.
        switch (which) {
            case 0:
                host.showDialog(enquiryId);
                break;
            case 1:
                host.AskOption(enquiryId).show();
                break;
            case 2:
                host.AddStudentDetail();
                break;
        }
    }
}
