/*
 * Opens AddStudentDetail for a result with request code 10 from any activity; the subclasses shown
 * only narrow the host type.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.mivitra.student_management.AddStudentDetail;

public class FabClickListener implements View.OnClickListener {
    private final Activity host;

    public FabClickListener(Activity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.startActivityForResult(new Intent(host, AddStudentDetail.class), 10);
    }
}
