/*
 * Positive button of the enquiry form's SMS prompt; calls host.InsertData(true), while
 * SmsDeclineListener passes false.
 */
package unnamed;

import android.content.DialogInterface;

import com.mivitra.Enquiries.AddEnquiryDetail;

public class SmsConfirmListener implements DialogInterface.OnClickListener {
    private final AddEnquiryDetail host;

    public SmsConfirmListener(AddEnquiryDetail host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        host.InsertData(true);
    }
}
