/*
 * "Yes" button of the student notification prompt; calls host.InsertData(true), otherwise matching
 * SendNotificationNoListener.
 */
package unnamed;

import android.content.DialogInterface;

import com.mivitra.student_management.AddStudentDetail;

public class SendNotificationYesListener implements DialogInterface.OnClickListener {
    private final AddStudentDetail host;

    public SendNotificationYesListener(AddStudentDetail host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        host.InsertData(true);
    }
}
