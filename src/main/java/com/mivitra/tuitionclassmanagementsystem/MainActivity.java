/*
 * Lists the active batches and, for the selected batch, its active students in two spinners, and
 * starts other screens with that selection passed as intent extras. onResume refills the batch
 * spinner from the database and then the student spinner, and each batch selection refills the
 * students again. The id and name lists run parallel to the spinner rows, so one spinner position
 * indexes both lists. An embedded web server is started in onCreate on the port saved under
 * web_port (default 8080) and stopped in onDestroy.
 */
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
    /**
     * Stays null when the server constructor throws, which is why onDestroy checks it.
     */
    public WebServer webServer;
    /**
     * Index i of batchIds is the id of the batch shown at spinner position i; both lists are
     * refilled together in onResume.
     */
    private final ArrayList<String> batchIds = new ArrayList<>(), batchNames = new ArrayList<>();
    /**
     * Same pairing for the student spinner, refilled by loadStudents.
     */
    private final ArrayList<String> studentIds = new ArrayList<>(), studentNames = new ArrayList<>();
    private Spinner batchSpinner, studentSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        batchSpinner = findViewById(R.id.batchSpinner);
        studentSpinner = findViewById(R.id.studentSpinner);
        // The activity is its own listener, so picking another batch reloads the student list.
        batchSpinner.setOnItemSelectedListener(this);
        String port = PreferenceManager.getDefaultSharedPreferences(this).getString("web_port", "8080");
        TextView webAddressTV = findViewById(R.id.webAddressTV);
        try {
            webServer = new WebServer(Integer.parseInt(port), getApplicationContext());
            // Shows the first non-loopback IPv4 address, so another device on the same network can
            // reach the server.
            webAddressTV.setText("Web access: http://" + address() + ":" + port + "/");
        } catch (IOException e) {
            // The rest of the screen still works without the server; only this label reports the
            // failure.
            webAddressTV.setText("Web access failed: " + e.getMessage());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared first because onResume runs on every return to this screen; otherwise each batch
        // would be listed again.
        batchIds.clear();
        batchNames.clear();
        BatchDetailsDbAdapter batchDb = new BatchDetailsDbAdapter(this).open();
        Cursor cursor = batchDb.fetchActiveBatchDetails();
        // A new cursor starts before its first row, so moveToNext visits every row, including the
        // first.
        while (cursor.moveToNext()) {
            batchIds.add(cursor.getString(cursor.getColumnIndexOrThrow("batch_id")));
            batchNames.add(cursor.getString(cursor.getColumnIndexOrThrow("batch_name")));
        }
        // The cursor and database are closed once the rows have been copied into the lists.
        cursor.close();
        batchDb.close();
        // The adapter shows batchNames, so the lists must be filled before this line.
        batchSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, batchNames));
        // Students are reloaded for whatever batch is now selected, which may be none if no batch
        // is active.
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
        // No query is made when no batch row is selected; the student lists stay empty.
        if (chosen(batchSpinner, batchIds)) {
            StudentDetailsDbAdapter studentDb = new StudentDetailsDbAdapter(this).open();
            // The id at the selected position matches the shown name because both lists are filled
            // from the same cursor rows in the same order.
            Cursor cursor = studentDb.fetchAllActiveStudentBatchId(batchIds.get(batchSpinner.getSelectedItemPosition()));
            while (cursor.moveToNext()) {
                studentIds.add(cursor.getString(cursor.getColumnIndexOrThrow("student_id")));
                studentNames.add(cursor.getString(cursor.getColumnIndexOrThrow("student_name")));
            }
            cursor.close();
            studentDb.close();
        }
        // Set even when the lists are empty, so students of an earlier batch do not stay listed.
        studentSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, studentNames));
    }

    /** Bound by the buttons of screens that read BATCH_ID; they wait until a batch is chosen. */
    public void openForBatch(View view) {
        if (chosen(batchSpinner, batchIds)) open(view);
        else Toast.makeText(this, "Choose a batch first", Toast.LENGTH_SHORT).show();
    }

    /** Bound by the buttons of screens that read STUDENT_ID; they wait until a student is chosen. */
    public void openForStudent(View view) {
        if (chosen(studentSpinner, studentIds)) open(view);
        else Toast.makeText(this, "Choose a student first", Toast.LENGTH_SHORT).show();
    }

    /** Bound by each other button, and called by the two above; the tag names the screen, which reads the extras it needs. */
    public void open(View view) {
        try {
            // The view's tag must hold a fully qualified activity class name; an unknown class
            // becomes a RuntimeException.
            Intent intent = new Intent(this, Class.forName((String) view.getTag()));
            int batch = batchSpinner.getSelectedItemPosition(), student = studentSpinner.getSelectedItemPosition();
            // Each group of extras is added only when its spinner shows a loaded row. A screen
            // opened through open directly may therefore receive neither group.
            if (chosen(batchSpinner, batchIds)) {
                intent.putExtra("BATCH_ID", batchIds.get(batch));
                intent.putExtra("BATCH_NAME", batchNames.get(batch));
                // Today's date in yyyy-MM-dd form.
                intent.putExtra("SELECTED_DATE", MyFunctions.getDate());
            }
            if (chosen(studentSpinner, studentIds)) {
                intent.putExtra("STUDENT_ID", studentIds.get(student));
                intent.putExtra("STUDENT_NAME", studentNames.get(student));
            }
            startActivity(intent);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Whether the spinner shows one of the loaded rows. */
    private static boolean chosen(Spinner spinner, ArrayList<String> ids) {
        // getSelectedItemPosition returns -1 when the spinner is empty. For example, with 3 loaded
        // batches, position 2 gives true; with none loaded, -1 gives false.
        return spinner.getSelectedItemPosition() >= 0 && spinner.getSelectedItemPosition() < ids.size();
    }

    private static String address() throws IOException {
        // The first match in interface order wins, so with several networks the address shown
        // depends on that order.
        for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InetAddress a : Collections.list(nif.getInetAddresses())) {
                if (!a.isLoopbackAddress() && a instanceof Inet4Address) return a.getHostAddress();
            }
        }
        // Used when no non-loopback IPv4 address exists, for example with no active network.
        return "127.0.0.1";
    }
}
