/*
 * Does nothing on click; an AlertDialog button closes its dialog on its own.
 */
package unnamed;

import android.content.DialogInterface;

import com.mivitra.Enquiries.EnquiryList;

public class EmptyAlertOkListener implements DialogInterface.OnClickListener {
    public EmptyAlertOkListener(EnquiryList host) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
