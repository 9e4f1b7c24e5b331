/*
 * Opens a student's performance screen from a report row: the row's id text is matched against
 * host.students and the match supplies the extras.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mivitra.GiantReports.StudentPerformanceData;
import com.mivitra.list_View_Adapter.BroadcastMessageListModel;
import com.mivitra.performance.StudentPerformance;

public class StudentClickListener implements View.OnClickListener {
    private final StudentPerformanceData host;
    private final TextView studentIdTextView;

    public StudentClickListener(StudentPerformanceData host, TextView studentIdTextView) {
        this.host = host;
        this.studentIdTextView = studentIdTextView;
    }

    @Override
    public void onClick(View view) {
        String studentId = studentIdTextView.getText().toString();
        // Linear scan; the first matching id launches the screen and returns, and no match does
        // nothing.
        for (BroadcastMessageListModel student : host.students) {
            if (student.getStudentID().equals(studentId)) {
                Intent intent = new Intent(host, StudentPerformance.class);
                intent.putExtra("STUDENT_ID", studentId);
                intent.putExtra("STUDENT_NAME", student.getStudentName());
                // Batch id comes from the host, batch name from the student's own entry.
                intent.putExtra("BATCH_ID", host.batchId);
                intent.putExtra("BATCH_NAME", student.getBatchName());
                host.startActivity(intent);
                return;
            }
        }
    }
}
