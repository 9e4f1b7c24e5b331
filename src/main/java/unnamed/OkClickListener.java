package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.mivitra.GiantReports.SelectPerformanceReportBatch;
import com.mivitra.batch_management.BatchInfoDialog;

/**
 * Closes a dialog from either a plain view click or a dialog button; the host arguments are not
 * kept.
 */
public class OkClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
    private Dialog dialog;

    public OkClickListener(BatchInfoDialog host, Dialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Keeps no dialog; the DialogInterface callback closes the dialog the framework passes in.
     */
    public OkClickListener(SelectPerformanceReportBatch host) {
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
