/*
 * Reports the progress of an Excel export on the report menu. The host's progress dialog is shown
 * on start and dismissed on both completion and error, so it never stays open after either
 * outcome; a toast gives the file path or the error message.
 */
package unnamed;

import android.widget.Toast;

import com.ajts.androidmads.library.SQLiteToExcel;
import com.mivitra.GiantReports.GiantReportMenu;

public class ExportCallback implements SQLiteToExcel.ExportListener {
    private final GiantReportMenu host;

    public ExportCallback(GiantReportMenu host) {
        this.host = host;
    }

    @Override
    public void onStart() {
        host.mProgress.show();
    }

    @Override
    public void onCompleted(String filePath) {
        host.mProgress.dismiss();
        Toast.makeText(host, "Data exported to " + filePath, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onError(Exception e) {
        host.mProgress.dismiss();
        Toast.makeText(host, "Export failed: " + e.getMessage(), Toast.LENGTH_LONG).show();
    }
}
