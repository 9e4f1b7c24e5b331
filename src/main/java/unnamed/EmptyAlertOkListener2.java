/*
 * Does nothing on click; an AlertDialog button already closes its dialog by itself.
 */
package unnamed;

import android.content.DialogInterface;

import com.mivitra.student_management.StudentBirthDayList;

public class EmptyAlertOkListener2 implements DialogInterface.OnClickListener {
    public EmptyAlertOkListener2(StudentBirthDayList host) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
