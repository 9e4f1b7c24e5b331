/*
 * Handles an option chosen from a student's dialog in the birthday list. Item 0 opens that
 * student's profile, item 1 sends a birthday wish, and any other index does nothing.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.mivitra.student_management.StudentBirthDayList;
import com.mivitra.student_management.StudentProfile;

public class BirthDayOptionListener implements DialogInterface.OnClickListener {
    private final StudentBirthDayList host;
    private final String studentId, studentName;

    public BirthDayOptionListener(StudentBirthDayList host, String studentId, String studentName) {
        this.host = host;
        this.studentId = studentId;
        this.studentName = studentName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            Intent intent = new Intent(host, StudentProfile.class);
            intent.putExtra("STUDENT_ID", studentId);
            // Passes the same id and name extras that MainActivity sends to student screens.
            intent.putExtra("STUDENT_NAME", studentName);
            host.startActivity(intent);
        } else if (which == 1) {
            // Uses the host's WhatsAppMessage, which looks up the student's mobile and sends the
            // text.
            host.whatsAppMessage.BirthdayWish(studentId, studentName);
        }
    }
}
