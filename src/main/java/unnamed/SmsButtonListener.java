/*
 * Opens an SMS app addressed to host.studentMobile with host.smsTemplate prefilled as the message
 * body.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.mivitra.Enquiries.EnquiryList;

public class SmsButtonListener implements View.OnClickListener {
    private final EnquiryList host;

    public SmsButtonListener(EnquiryList host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + host.studentMobile));
        smsIntent.putExtra("sms_body", host.smsTemplate);
        // Without an app that handles smsto, startActivity would throw ActivityNotFoundException,
        // so the tap then does nothing.
        if (smsIntent.resolveActivity(host.getPackageManager()) != null) {
            host.startActivity(smsIntent);
        }
    }
}
