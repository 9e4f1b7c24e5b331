// Stand-in written for this project, replacing SQLiteToExcel of the SQLite2XL library (com.ajts.androidmads.SQLite2Excel).
package com.ajts.androidmads.library;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Writes every table of an app database into one .xls file: one sheet per table, a header row of
 * column names, then one row per record. The export runs on the calling thread.
 */
public class SQLiteToExcel {

    public interface ExportListener {
        void onStart();

        void onCompleted(String filePath);

        void onError(Exception e);
    }

    private final Context context;
    private final String dbName;
    private final String exportPath;

    public SQLiteToExcel(Context context, String dbName, String exportPath) {
        this.context = context;
        this.dbName = dbName;
        this.exportPath = exportPath;
    }

    /**
     * onStart, onCompleted and onError all run on the caller's thread before this method returns.
     * The SQLite2XL library instead runs the export on a worker thread and posts these callbacks
     * back.
     */
    public void exportAllTables(String fileName, ExportListener listener) {
        listener.onStart();
        File file = new File(exportPath, fileName);
        try {
            export(file);
        } catch (Exception e) {
            listener.onError(e);
            return;
        }
        listener.onCompleted(file.getPath());
    }

    private void export(File file) throws Exception {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath(dbName).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        HSSFWorkbook workbook = new HSSFWorkbook();
        try {
            // SQLite's and Android's own bookkeeping tables are left out.
            Cursor tables = db.query("sqlite_master", new String[]{"name"}, "type=? AND name NOT LIKE ? AND name<>?",
                    new String[]{"table", "sqlite_%", "android_metadata"}, null, null, "name");
            while (tables.moveToNext()) {
                String table = tables.getString(0);
                Sheet sheet = workbook.createSheet(table);
                Cursor rows = db.query(table, null, null, null, null, null, null);
                Row header = sheet.createRow(0);
                for (int i = 0; i < rows.getColumnCount(); i++) {
                    header.createCell(i).setCellValue(rows.getColumnName(i));
                }
                while (rows.moveToNext()) {
                    Row row = sheet.createRow(rows.getPosition() + 1);
                    for (int i = 0; i < rows.getColumnCount(); i++) {
                        row.createCell(i).setCellValue(rows.getString(i));
                    }
                }
                rows.close();
            }
            tables.close();
            FileOutputStream out = new FileOutputStream(file);
            try {
                workbook.write(out);
            } finally {
                out.close();
            }
        } finally {
            workbook.close();
            db.close();
        }
    }
}
