/*
 * Records the batch id chosen on the add-student form in the host's batchId field.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.mivitra.student_management.AddStudentDetail;

public class BatchSelectedListener implements AdapterView.OnItemSelectedListener {
    private final AddStudentDetail host;

    public BatchSelectedListener(AddStudentDetail host) {
        this.host = host;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 has no id and leaves batchId unchanged; other positions are shifted by one,
        // so position 3 reads batchIds index 2.
        if (position != 0) {
            host.batchId = host.batchIds.get(position - 1);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
