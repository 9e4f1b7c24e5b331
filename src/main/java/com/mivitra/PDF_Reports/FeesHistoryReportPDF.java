/*
 * Builds a PDF listing one student's fee records and returns the file. The output file is opened
 * first. Rows are then read through FeesRegisterDbAdapter.showStudentFeesDetailsDate. Each record
 * becomes one six-cell table row, and amount minus discount is added to the total printed at the
 * end. The date filter compares text, so fromDate and toDate must be in the same text form that
 * fees_register holds.
 */
package com.mivitra.PDF_Reports;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.mivitra.db.FeesRegisterDbAdapter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * Writes the student's paid fees between fromDate and toDate (yyyy-MM-dd) to TCMS/Reports.
 */
public class FeesHistoryReportPDF {
    public Context context;

    public FeesHistoryReportPDF(Context context) {
        this.context = context;
    }

    public File createReport(String studentName, String studentId, String fromDate, String toDate)
            throws FileNotFoundException, DocumentException {
        File dir = new File(Environment.getExternalStorageDirectory() + "/TCMS/Reports");
        dir.mkdirs();
        // The name depends only on the student id, so a later report for the same student
        // overwrites this one, whatever the date range.
        File file = new File(dir, "Fees_History_" + studentId + ".pdf");

        Document document = new Document();
        PdfWriter.getInstance(document, new FileOutputStream(file));
        document.open();
        document.add(new Paragraph("Fees History of " + studentName + " (ID " + studentId + ")"));
        document.add(new Paragraph(" "));

        // Cells fill left to right and wrap every six, so each record must add exactly six cells
        // to keep its row aligned; the header loop adds the first six.
        PdfPTable table = new PdfPTable(6);
        for (String head : new String[]{"From", "To", "Amount", "Discount", "Total", "Paid On"}) {
            table.addCell(head);
        }
        double totalPaid = 0;
        FeesRegisterDbAdapter fees = new FeesRegisterDbAdapter(context);
        fees.open();
        Cursor row = fees.showStudentFeesDetailsDate(studentId, fromDate, toDate);
        while (row.moveToNext()) {
            double amount = row.getDouble(row.getColumnIndex("amount"));
            double discount = row.getDouble(row.getColumnIndex("discount"));
            // Net for each row, e.g. amount 500 and discount 50 add 450 to the total; the
            // total_amount column is not read here.
            totalPaid += amount - discount;
            table.addCell(row.getString(row.getColumnIndex("fees_from_date")));
            table.addCell(row.getString(row.getColumnIndex("fees_to_date")));
            table.addCell(amount + "");
            table.addCell(discount + "");
            table.addCell((amount - discount) + "");
            // String concatenation turns a NULL added_datetime into the text null instead of
            // passing a null reference to addCell.
            table.addCell("" + row.getString(row.getColumnIndex("added_datetime")));
        }
        // The database is closed as soon as the rows are read, before the table is added to the
        // document.
        fees.close();
        document.add(table);
        document.add(new Paragraph("Total Paid: " + totalPaid));
        // Closing the document writes out the PDF, so the returned file is complete only after
        // this call.
        document.close();
        return file;
    }
}
