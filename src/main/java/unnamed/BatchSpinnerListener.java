/*
 * Updates the student list's batch filter fields from the spinner and reloads the list.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.mivitra.student_management.StudentList;

public class BatchSpinnerListener implements AdapterView.OnItemSelectedListener {
    private final StudentList host;

    public BatchSpinnerListener(StudentList host) {
        this.host = host;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            // Position 0 clears both fields.
            host.selectedBatchId = "";
            host.batchFilter = "";
        } else {
            // Spinner position p reads batchIds at index p - 1, so position 2 selects the id at
            // index 1.
            host.selectedBatchId = host.batchIds.get(position - 1);
            host.batchFilter = host.batchNames.get(position);
        }
        // Reloads after every selection, including the one that clears the filter.
        host.new LoadData().execute();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
