/*
 * Runs the action picked from a student fee's option list; a receipt request looks the fee up in
 * host.feesList by id and opens a one-fee PDF in an external viewer.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.itextpdf.text.DocumentException;
import com.mivitra.PDF_Reports.FeesHistoryReportPDF;
import com.mivitra.list_View_Adapter.FeesHistoryListModel;
import com.mivitra.student_management.StudentFeesFragment;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 0 asks to delete the fee, 1 opens a receipt: the fee report PDF narrowed to this fee's period
 * start, 2 (Cancel) only closes the list.
 */
public class OptionListener implements DialogInterface.OnClickListener {
    private final StudentFeesFragment host;
    private final String feesId;

    public OptionListener(StudentFeesFragment host, String feesId) {
        this.host = host;
        this.feesId = feesId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            host.AskOption(feesId).show();
        } else if (which == 1) {
            // No break: every entry whose id matches opens its own receipt.
            for (FeesHistoryListModel fees : host.feesList) {
                if (fees.getFeesId().equals(feesId)) {
                    receipt(fees.getFromDate());
                }
            }
        }
    }

    private void receipt(String fromDate) {
        try {
            File file = new FeesHistoryReportPDF(host).createReport(host.studentName, host.studentId, fromDate, fromDate);
            // The authority must match a FileProvider declared by the app, or getUriForFile throws
            // IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(host, "com.mivitra.tuitionclassmanagementsystem.provider", file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/pdf");
            // Lets the viewer app read the content URI without storage permission.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            host.startActivity(intent);
        } catch (FileNotFoundException | DocumentException e) {
            e.printStackTrace();
        }
    }
}
