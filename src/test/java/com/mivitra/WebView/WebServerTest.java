/*
 * Starts the app's embedded HTTP server on a fixed port over a seeded database and checks its page
 * and JSON routes with real HttpURLConnection requests. Setup stores the login email and web
 * password, inserts one batch with two students, one fee of 750 and one expense of 200, sends a
 * sticky battery broadcast and registers disk figures. This gives the index route known values to
 * report. A login returns a session token, and the data routes need it as a query parameter;
 * without it they answer the plain text ERROR. The server is stopped after each test so the next
 * one can bind the port again.
 */
package com.mivitra.WebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.mivitra.db.BatchDetailsDbAdapter;
import com.mivitra.db.ExpenseDetailDbAdapter;
import com.mivitra.db.FeesRegisterDbAdapter;
import com.mivitra.db.StudentDetailsDbAdapter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class WebServerTest {
    /**
     * Used by both the server and the http helper.
     */
    private static final int PORT = 18080;
    private final Context context = RuntimeEnvironment.getApplication();
    private WebServer server;

    @Before
    public void start() throws Exception {
        // The stored email under "use_mail" and the password under "web_password" in the default
        // preferences are the credentials that login is checked against.
        context.getSharedPreferences("TuitionClassManagementSystem", Context.MODE_PRIVATE).edit()
                .putString("use_mail", "owner@example.com").commit();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("web_password", "secret").commit();
        BatchDetailsDbAdapter batches = new BatchDetailsDbAdapter(context).open();
        ContentValues batch = new ContentValues();
        batch.put("batch_name", "Maths");
        batch.put("batch_status", "ACTIVE");
        // insertBatchData returns the new row id; the students point to this batch by putting it
        // in student_batch_id.
        String batchId = String.valueOf(batches.insertBatchData(batch));
        batches.close();
        StudentDetailsDbAdapter students = new StudentDetailsDbAdapter(context).open();
        for (String id : new String[]{"1", "2"}) {
            ContentValues s = new ContentValues();
            s.put("student_id", id);
            s.put("student_name", "Student " + id);
            s.put("student_batch_id", batchId);
            students.insertStudentData(s);
        }
        students.close();
        FeesRegisterDbAdapter fees = new FeesRegisterDbAdapter(context).open();
        ContentValues fee = new ContentValues();
        fee.put("student_id", "1");
        fee.put("amount", 750);
        fees.insertFeesData(fee);
        fees.close();
        ExpenseDetailDbAdapter expenses = new ExpenseDetailDbAdapter(context).open();
        ContentValues expense = new ContentValues();
        expense.put("expense_amount", 200);
        expenses.insertData(expense);
        expenses.close();
        // A sticky broadcast stays available after it is sent; a level of 80 on a scale of 100 is
        // what the index route must report as battery 80.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        // Gives the root directory fixed block counts, so any storage figure for that path is
        // defined during the test.
        ShadowStatFs.registerStats(Environment.getRootDirectory(), 100, 50, 50);
        server = new WebServer(PORT, context);
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Sends a POST with the form body when form is non-null, since setDoOutput(true) turns the
     * request into a POST; otherwise it sends a GET. For status 400 and above it reads the error
     * stream, because getInputStream throws for those codes. The \A delimiter makes next() return
     * the whole body as one token; an empty body would throw NoSuchElementException.
     */
    private static String http(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + PORT + path).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }

    @Test
    public void servesPageAndMissingFileIs404() throws Exception {
        // The root page's HTML must mention /login.json.
        assertTrue(http("/", null).contains("/login.json"));
        // Only the status is read here; getResponseCode returns 404 and does not throw.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + PORT + "/nothing.html").openConnection();
        assertEquals(404, c.getResponseCode());
    }

    @Test
    public void loginChecksStoredEmailAndPassword() throws Exception {
        // "%40" is the form-encoded "@" of the stored email.
        assertEquals("OK", new JSONObject(http("/login.json", "action=login&username=owner%40example.com&password=secret")).getString("login"));
        assertEquals("The username or password you have entered is invalid !",
                new JSONObject(http("/login.json", "action=login&username=owner%40example.com&password=wrong")).getString("login"));
        // With both stored credentials removed, login must still fail, checked here with an
        // arbitrary pair.
        context.getSharedPreferences("TuitionClassManagementSystem", Context.MODE_PRIVATE).edit().remove("use_mail").commit();
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove("web_password").commit();
        assertEquals("The username or password you have entered is invalid !",
                new JSONObject(http("/login.json", "action=login&username=12345&password=1234")).getString("login"));
    }

    @Test
    public void dataRoutesReportTheDatabaseAfterLogin() throws Exception {
        // Before login, each data route answers the bare string ERROR rather than JSON.
        assertEquals("ERROR", http("/index.json?action=index", null));
        assertEquals("ERROR", http("/batch_manager.json?action=all_data", null));
        assertEquals("ERROR", http("/student_manager.json?action=all_data", null));
        // The session token is appended to the query string of every later request.
        String session = "&session=" + new JSONObject(http("/login.json", "action=login&username=owner%40example.com&password=secret")).getString("session");
        JSONObject index = new JSONObject(http("/index.json?action=index" + session, null));
        assertEquals(80, index.getInt("battery"));
        // Counts come back as strings and totals as decimal strings, so the single fee of 750
        // reads "750.0".
        assertEquals("1", index.getString("batch"));
        assertEquals("2", index.getString("student"));
        assertEquals("750.0", index.getString("fees"));
        assertEquals("200.0", index.getString("expense"));
        assertEquals("v1.0", index.getString("version_number"));
        JSONArray batches = new JSONObject(http("/batch_manager.json?action=all_data" + session, null)).getJSONArray("data");
        assertEquals("Maths", batches.getJSONObject(0).getString("batch_name"));
        // The batch entry carries a count of its students, and both seeded students belong to it.
        assertEquals(2, batches.getJSONObject(0).getInt("students"));
        JSONArray students = new JSONObject(http("/student_manager.json?action=all_data" + session, null)).getJSONArray("data");
        assertEquals(2, students.length());
        // Entry 1 is the student inserted with id 2.
        assertEquals("Student 2", students.getJSONObject(1).getString("student_name"));
    }
}
