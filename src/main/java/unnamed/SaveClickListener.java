/*
 * Batch save button that calls host.insertBatchDetails() directly, with no checks of its own.
 */
package unnamed;

import android.view.View;

import com.mivitra.batch_management.AddBatch;

public class SaveClickListener implements View.OnClickListener {
    private final AddBatch host;

    public SaveClickListener(AddBatch host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.insertBatchDetails();
    }
}
