/*
 * Starts AddEnquiryDetail from the enquiry list with request code 10 when clicked; the result
 * returns to that host activity under the same code.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.mivitra.Enquiries.AddEnquiryDetail;
import com.mivitra.Enquiries.EnquiryList;

public class AddEnquiryFabListener implements View.OnClickListener {
    private final EnquiryList host;

    public AddEnquiryFabListener(EnquiryList host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.startActivityForResult(new Intent(host, AddEnquiryDetail.class), 10);
    }
}
