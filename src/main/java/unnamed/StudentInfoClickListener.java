/*
 * Info tap on an attendance row: shows StudentInfoDialog for the id in the row's id TextView, with
 * the attendance screen as host.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.mivitra.attendance.TakeAttendance;
import com.mivitra.student_management.StudentInfoDialog;

public class StudentInfoClickListener implements View.OnClickListener {
    private final TakeAttendance host;
    private final TextView idView;

    public StudentInfoClickListener(TakeAttendance host, TextView idView) {
        this.host = host;
        this.idView = idView;
    }

    @Override
    public void onClick(View v) {
        new StudentInfoDialog().showDialog(host, idView.getText().toString());
    }
}
