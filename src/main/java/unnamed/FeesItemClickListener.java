package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.mivitra.list_View_Adapter.FeesHistoryListModel;
import com.mivitra.student_management.StudentFeesFragment;

/** Offers the options for a paid row; PENDING and LAST DUES rows have no fees id and are skipped. */
public class FeesItemClickListener implements AdapterView.OnItemClickListener {
    private final StudentFeesFragment host;

    public FeesItemClickListener(StudentFeesFragment host) {
        this.host = host;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String feesId = ((FeesHistoryListModel) parent.getItemAtPosition(position)).getFeesId();
        if (!feesId.isEmpty()) {
            host.OptionSelection(feesId);
        }
    }
}
