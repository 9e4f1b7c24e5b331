/*
 * Shares the host enquiry list's SMS template as plain text through WhatsApp, addressed to the
 * current student's mobile. The intent is limited to the WhatsApp package, so when that app is
 * missing, startActivity throws ActivityNotFoundException and a toast is shown instead.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.widget.Toast;

import com.mivitra.Enquiries.EnquiryList;

public class WhatsappClickListener implements View.OnClickListener {
    private final EnquiryList host;

    public WhatsappClickListener(EnquiryList host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.setPackage("com.whatsapp");
        i.putExtra("jid", PhoneNumberUtils.stripSeparators(host.studentMobile.substring(1)) + "@s.whatsapp.net");
        i.putExtra(Intent.EXTRA_TEXT, host.smsTemplate);
        try {
            host.startActivity(i);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(host, "WhatsApp not installed or you using Business WhatsApp", Toast.LENGTH_LONG).show();
        }
    }
}
