/*
 * Reacts to a change of fees type on the add-student form. It stores the chosen label and clears
 * the end date, so a date picked under another type is not carried over. Course Basis shows the
 * end-date row, labelled with the full month name of the start date; any other type hides that
 * row.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.mivitra.student_management.AddStudentDetail;

import java.text.SimpleDateFormat;

public class FeesTypeSelectedListener implements AdapterView.OnItemSelectedListener {
    private final AddStudentDetail host;

    public FeesTypeSelectedListener(AddStudentDetail host) {
        this.host = host;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        host.feesType = (String) parent.getItemAtPosition(position);
        host.endDateInput.setText("");
        if (host.feesType.equals("Course Basis")) {
            // MMMM gives the full month name of startDateCalendar, so the label follows whatever
            // start date is set when the type is chosen.
            host.endDateLabel.setText(new SimpleDateFormat("MMMM").format(host.startDateCalendar.getTime()));
            host.endDateLayout.setVisibility(View.VISIBLE);
        } else {
            host.endDateLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
