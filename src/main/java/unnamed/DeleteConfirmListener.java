/*
 * Confirms one of two deletions, chosen by the constructor used. The StudentProfile form deletes
 * that profile's student and closes the profile. The EnquiryList form deletes the given enquiry,
 * dismisses the dialog and reloads the list.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.Toast;

import com.mivitra.Enquiries.EnquiryList;
import com.mivitra.db.EnquiryRegisterDbAdapter;
import com.mivitra.db.StudentDetailsDbAdapter;
import com.mivitra.student_management.StudentProfile;

public class DeleteConfirmListener implements DialogInterface.OnClickListener {
    private StudentProfile studentHost;
    private EnquiryList enquiryHost;
    private String enquiryId;

    public DeleteConfirmListener(StudentProfile host) {
        this.studentHost = host;
    }

    public DeleteConfirmListener(EnquiryList host, String enquiryId) {
        this.enquiryHost = host;
        this.enquiryId = enquiryId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Each constructor sets only its own host, so this null check selects the mode.
        if (studentHost != null) {
            StudentDetailsDbAdapter db = new StudentDetailsDbAdapter(studentHost);
            db.open();
            db.deleteStudent(studentHost.studentId);
            db.close();
            Toast.makeText(studentHost, "Student Deleted", Toast.LENGTH_SHORT).show();
            // Closes the profile, whose student no longer exists.
            studentHost.finish();
        } else {
            EnquiryRegisterDbAdapter db = new EnquiryRegisterDbAdapter(enquiryHost);
            db.open();
            db.deleteEnquiry(enquiryId);
            db.close();
            dialog.dismiss();
            // Reloads the enquiry list so the deleted row disappears.
            enquiryHost.new LoadData().execute();
        }
    }
}
