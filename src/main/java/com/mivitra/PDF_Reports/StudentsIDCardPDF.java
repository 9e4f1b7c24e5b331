/*
 * Produces a card-sized PDF for one student. Name, batch and mobile are looked up through
 * StudentDetailsDbAdapter.showStudentDetails. Four text lines and a Code 128 barcode image are
 * then laid out on the page. The database is read and closed before the document is opened. The
 * heading and academy details come from the caller; only the student fields come from the
 * database.
 */
package com.mivitra.PDF_Reports;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.Barcode128;
import com.itextpdf.text.pdf.PdfWriter;
import com.mivitra.db.StudentDetailsDbAdapter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * Writes a card-sized PDF to TCMS/Reports with the academy, the student's details and a Code 128
 * barcode of the student id, which the attendance barcode scanner reads back.
 */
public class StudentsIDCardPDF {
    public Context context;

    public StudentsIDCardPDF(Context context) {
        this.context = context;
    }

    public File createReport(String title, String academyName, String academyMobile, String studentId)
            throws FileNotFoundException, DocumentException {
        File dir = new File(Environment.getExternalStorageDirectory() + "/TCMS/Reports");
        dir.mkdirs();
        File file = new File(dir, "ID_Card_" + studentId + ".pdf");

        StudentDetailsDbAdapter details = new StudentDetailsDbAdapter(context);
        details.open();
        Cursor row = details.showStudentDetails(studentId);
        // Only the first matching row is read; if the id matches no student, moveToNext returns
        // false and the getString calls below throw on the empty cursor.
        row.moveToNext();
        String name = row.getString(row.getColumnIndex("student_name"));
        String batch = row.getString(row.getColumnIndex("student_batch_name"));
        String mobile = row.getString(row.getColumnIndex("student_mobile"));
        details.close();

        // 243 by 153 points is 3.375 by 2.125 inches at 72 points per inch. The 10-point margins
        // leave a 223 by 133 area for text and barcode.
        Document document = new Document(new Rectangle(243, 153), 10, 10, 10, 10);
        PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(file));
        document.open();
        // title and academyName are joined with no separator, so any spacing between them has to
        // be inside title.
        document.add(new Paragraph(title + academyName + "  " + academyMobile));
        document.add(new Paragraph("Name: " + name));
        document.add(new Paragraph("ID: " + studentId + "   Batch: " + batch));
        document.add(new Paragraph("Mobile: " + mobile));
        Barcode128 barcode = new Barcode128();
        barcode.setCode(studentId);
        // createImageWithBarcode needs the writer's direct content, which is why the writer from
        // getInstance is kept; null colours leave the barcode at its default.
        document.add(barcode.createImageWithBarcode(writer.getDirectContent(), null, null));
        document.close();
        return file;
    }
}
