/*
 * Opens the dialer with the number shown in the host's mobile field. ACTION_DIAL only fills in the
 * number; the user places the call.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.mivitra.student_management.StudentInfoDialog;

public class CallListener implements View.OnClickListener {
    private final StudentInfoDialog host;
    private final Context context;

    public CallListener(StudentInfoDialog host, Context context) {
        this.host = host;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Uri.encode escapes characters such as # that would otherwise break the tel: URI.
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(host.mobileTV.getText().toString()))));
    }
}
