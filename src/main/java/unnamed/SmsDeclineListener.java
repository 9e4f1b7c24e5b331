/*
 * Negative button of the enquiry form's SMS prompt; calls host.InsertData(false), while
 * SmsConfirmListener passes true.
 */
package unnamed;

import android.content.DialogInterface;

import com.mivitra.Enquiries.AddEnquiryDetail;

public class SmsDeclineListener implements DialogInterface.OnClickListener {
    private final AddEnquiryDetail host;

    public SmsDeclineListener(AddEnquiryDetail host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        host.InsertData(false);
    }
}
