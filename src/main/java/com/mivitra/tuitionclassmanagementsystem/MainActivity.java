package com.mivitra.tuitionclassmanagementsystem;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mivitra.WebView.WebServer;
import com.mivitra.db.BatchDetailsDbAdapter;
import com.mivitra.db.StudentDetailsDbAdapter;
import com.mivitra.util.MyFunctions;
import com.subscription.demo123.R;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;

/** Home screen: opens each screen, the batch and student ones for the chosen batch and student. */
public class MainActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    public WebServer webServer;
    private final ArrayList<String> batchIds = new ArrayList<>(), batchNames = new ArrayList<>();
    private final ArrayList<String> studentIds = new ArrayList<>(), studentNames = new ArrayList<>();
    private Spinner batchSpinner, studentSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        batchSpinner = findViewById(R.id.batchSpinner);
        studentSpinner = findViewById(R.id.studentSpinner);
        batchSpinner.setOnItemSelectedListener(this);
        String port = PreferenceManager.getDefaultSharedPreferences(this).getString("web_port", "8080");
        TextView webAddressTV = findViewById(R.id.webAddressTV);
        try {
            webServer = new WebServer(Integer.parseInt(port), getApplicationContext());
            webAddressTV.setText("Web access: http://" + address() + ":" + port + "/");
        } catch (IOException e) {
            webAddressTV.setText("Web access failed: " + e.getMessage());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        batchIds.clear();
        batchNames.clear();
        BatchDetailsDbAdapter batchDb = new BatchDetailsDbAdapter(this).open();
        Cursor cursor = batchDb.fetchActiveBatchDetails();
        while (cursor.moveToNext()) {
            batchIds.add(cursor.getString(cursor.getColumnIndexOrThrow("batch_id")));
            batchNames.add(cursor.getString(cursor.getColumnIndexOrThrow("batch_name")));
        }
        cursor.close();
        batchDb.close();
        batchSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, batchNames));
        loadStudents();
    }

    @Override
    protected void onDestroy() {
        if (webServer != null) webServer.stop();
        super.onDestroy();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        loadStudents();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    private void loadStudents() {
        studentIds.clear();
        studentNames.clear();
        int batch = batchSpinner.getSelectedItemPosition();
        if (batch >= 0 && batch < batchIds.size()) {
            StudentDetailsDbAdapter studentDb = new StudentDetailsDbAdapter(this).open();
            Cursor cursor = studentDb.fetchAllActiveStudentBatchId(batchIds.get(batch));
            while (cursor.moveToNext()) {
                studentIds.add(cursor.getString(cursor.getColumnIndexOrThrow("student_id")));
                studentNames.add(cursor.getString(cursor.getColumnIndexOrThrow("student_name")));
            }
            cursor.close();
            studentDb.close();
        }
        studentSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, studentNames));
    }

    /** Bound by the buttons of screens that read BATCH_ID; they wait until a batch is chosen. */
    public void openForBatch(View view) {
        if (batchSpinner.getSelectedItemPosition() >= 0 && batchSpinner.getSelectedItemPosition() < batchIds.size()) open(view);
        else Toast.makeText(this, "Choose a batch first", Toast.LENGTH_SHORT).show();
    }

    /** Bound by the buttons of screens that read STUDENT_ID; they wait until a student is chosen. */
    public void openForStudent(View view) {
        if (studentSpinner.getSelectedItemPosition() >= 0 && studentSpinner.getSelectedItemPosition() < studentIds.size()) open(view);
        else Toast.makeText(this, "Choose a student first", Toast.LENGTH_SHORT).show();
    }

    /** Bound by each other button, whose tag names the screen; screens read the extras they need. */
    public void open(View view) {
        try {
            Intent intent = new Intent(this, Class.forName((String) view.getTag()));
            int batch = batchSpinner.getSelectedItemPosition(), student = studentSpinner.getSelectedItemPosition();
            if (batch >= 0 && batch < batchIds.size()) {
                intent.putExtra("BATCH_ID", batchIds.get(batch));
                intent.putExtra("BATCH_NAME", batchNames.get(batch));
                intent.putExtra("SELECTED_DATE", MyFunctions.getDate());
            }
            if (student >= 0 && student < studentIds.size()) {
                intent.putExtra("STUDENT_ID", studentIds.get(student));
                intent.putExtra("STUDENT_NAME", studentNames.get(student));
            }
            startActivity(intent);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    private static String address() throws IOException {
        for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InetAddress a : Collections.list(nif.getInetAddresses())) {
                if (!a.isLoopbackAddress() && a instanceof Inet4Address) return a.getHostAddress();
            }
        }
        return "127.0.0.1";
    }
}
