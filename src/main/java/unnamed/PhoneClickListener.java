/*
 * Opens the dialer on host.studentMobile.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.mivitra.Enquiries.EnquiryList;

public class PhoneClickListener implements View.OnClickListener {
    private final EnquiryList host;

    public PhoneClickListener(EnquiryList host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // Uri.encode escapes characters such as # in the number; ACTION_DIAL only fills the
        // dialer, so no call permission is needed.
        host.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(host.studentMobile))));
    }
}
