/*
 * Serves the app's data to a browser over HTTP on top of the NanoHTTPD base class. serve logs each
 * request with any password masked, hands requests with no parameters or an unmatched path to the
 * base server, and answers the .json routes itself. /login.json checks credentials against the
 * stored account e-mail and web password and on success issues a random session token; the batch,
 * student and index routes answer only when the request's "session" parameter matches it. A new
 * login replaces the token, so only the latest browser session keeps access.
 */
package com.mivitra.WebView;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.util.Log;

import com.mivitra.db.BatchDetailsDbAdapter;
import com.mivitra.db.ExpenseDetailDbAdapter;
import com.mivitra.db.FeesRegisterDbAdapter;
import com.mivitra.db.StudentDetailsDbAdapter;

import java.io.File;
import java.io.IOException;
import java.util.Properties;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class WebServer extends NanoHTTPD {
    /**
     * Used for the battery broadcast, the package manager, preferences and every database adapter.
     */
    public Context context;
    // Handed out by a successful login; the data routes answer only requests that carry it.
    private volatile String session;

    private boolean hasSession(Properties parms) {
        // A missing parameter is compared as an empty string; before the first login the token is
        // null, and equals against null is false, so no request passes until a login succeeds.
        return parms.getProperty("session", "").equals(session);
    }

    public WebServer(int port, Context applicationContext) throws IOException {
        // Passes the app's asset manager and context to the base class for the requests this class
        // does not answer.
        super(port, applicationContext.getAssets(), applicationContext);
        this.context = applicationContext;

    }


    public int BatteryLevel() {
        // Registering a null receiver for the sticky ACTION_BATTERY_CHANGED broadcast returns its
        // last value without subscribing to updates.
        Intent batteryIntent = context.registerReceiver(null,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Level over scale as a percentage, truncated by the int cast; for example level 45 with
        // scale 50 gives 90.
        float batteryLevel = (level / (float) scale) * 100;
        return (int) batteryLevel;
    }

    public long BusyMemory() {
        // Measures the system partition from Environment.getRootDirectory, not RAM.
        final StatFs statFs = new StatFs(Environment.getRootDirectory().getAbsolutePath());
        // Block counts are widened to long before multiplying; one million blocks of 4096 bytes is
        // about 4.1 billion bytes, beyond the int range.
        long totalBytes = (long) statFs.getBlockCount() * statFs.getBlockSize();
        long freeBytes = (long) statFs.getAvailableBlocks() * statFs.getBlockSize();

        return totalBytes - freeBytes;
    }

    public long TotalMemory() {
        final StatFs statFs = new StatFs(Environment.getRootDirectory().getAbsolutePath());
        return (long) statFs.getBlockCount() * statFs.getBlockSize();
    }

    public int UsedMemoryPercentage() {
        // Integer division rounds down; 3 GB used of 4 GB gives 75.
        return (int) ((BusyMemory() * 100) / TotalMemory());
    }

    public int getAllBatchCount() {
        try {
            BatchDetailsDbAdapter batchDetails = new BatchDetailsDbAdapter(context);
            batchDetails.open();
            Cursor cursor = batchDetails.fetchAllBatchDetails();
            // Returns the row count of the batch table, or 0 if opening or querying throws.
            return cursor.getCount();
        } catch (Exception e) {
            return 0;
        }


    }

    public double getAllFeesData() {
        double totalFees = 0;
        try {

            FeesRegisterDbAdapter feesRegisterDb = new FeesRegisterDbAdapter(context);
            feesRegisterDb.open();
            Cursor totalcursor = feesRegisterDb.getTotalFeesPaid();
            // Each row replaces the total, so the first column of the last row is the result; a
            // null or non-numeric value jumps to the catch, which returns what was parsed before,
            // 0 when nothing was.
            while (totalcursor.moveToNext()) {
                totalFees = Double.parseDouble(totalcursor.getString(0));
            }
            feesRegisterDb.close();
        } catch (Exception e) {
            return totalFees;
        }
        return totalFees;
    }

    public double getAllExpenseData() {
        double totalExpense = 0;
        try {

            ExpenseDetailDbAdapter expenseRegisterDb = new ExpenseDetailDbAdapter(context);
            expenseRegisterDb.open();
            Cursor totalcursor = expenseRegisterDb.getTotalExpense();
            // Same pattern for the expense total: the last row's first column, or the value parsed
            // so far when parsing fails.
            while (totalcursor.moveToNext()) {
                totalExpense = Double.parseDouble(totalcursor.getString(0));
            }
            expenseRegisterDb.close();
        } catch (Exception e) {
            return totalExpense;
        }
        return totalExpense;
    }

    public int getAllStudentsCount() {
        try {
            StudentDetailsDbAdapter studentDetail = new StudentDetailsDbAdapter(context);
            studentDetail.open();
            Cursor cursor = studentDetail.fetchAllStudentDetails();
            // Returns the row count of the student table, or 0 if opening or querying throws.
            return cursor.getCount();
        } catch (Exception e) {
            return 0;
        }


    }

    @Override
    public Response serve(String uri, String method, Properties header, Properties parms, Properties files) {
        // Keep the login password out of the request log
        Properties loggedParms = (Properties) parms.clone();
        if (loggedParms.containsKey("password")) {
            loggedParms.setProperty("password", "***");
        }
        Log.d("WEB_ONLY", "httpd request >>" + header + "  " + method + " '" + uri + "' "
                + "   " + loggedParms + "      " + files);
        // A request with no parameters goes straight to the base server, which serves the static
        // pages.
        if (parms.isEmpty()) return super.serve(uri, method, header, parms, files);
        if (parms.contains("action")) return super.serve(uri, method, header, parms, files);
        // Returns a fixed sample JSON object and needs no session.
        if (uri.startsWith("/request.json")) {
            String returnValue = "";
            Log.d("WEB_ONLY", "Request: ");
            try {
                JSONObject option = new JSONObject();
                option.put("Name", "David");
                option.put("Age", "30");

                JSONObject finalResult = new JSONObject();
                finalResult.put("name", "sample-site.example");
                finalResult.put("value", option);
                returnValue = finalResult.toString();
            } catch (Exception ex) {
            }
            return new Response(HTTP_OK, "application/json", returnValue);
        } else if (uri.startsWith("/login.json")) {
            String returnValue = "ERROR";
            try {
                // The body stays "ERROR" if building the JSON fails; every route here answers with
                // HTTP 200 and reports failure only in the body.
                returnValue = LoginProcess(parms);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            System.out.println(returnValue);
            return new Response(HTTP_OK, "application/json", returnValue);
        } else if (uri.startsWith("/batch_manager.json")) {
            String returnValue = "ERROR";
            // Both the "all_data" action and a matching session are required; otherwise the body
            // is "ERROR".
            if ((parms.getProperty("action")).equals("all_data") && hasSession(parms)) {
                DatabaseFunctions db = new DatabaseFunctions(context);
                JSONObject finalResult = new JSONObject();
                try {
                    finalResult.put("data", db.getAllBatchData());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                returnValue = finalResult.toString();
            }
            System.out.println("WEB_DATA : " + returnValue);
            return new Response(HTTP_OK, "application/json", returnValue);
        } else if (uri.startsWith("/student_manager.json")) {
            String returnValue = "ERROR";

            // Same gate as the batch route: "all_data" plus a matching session, otherwise "ERROR".
            if ((parms.getProperty("action")).equals("all_data") && hasSession(parms)) {
                DatabaseFunctions db = new DatabaseFunctions(context);
                JSONObject finalResult = new JSONObject();
                try {
                    finalResult.put("data", db.getAllStudentsData());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                returnValue = finalResult.toString();
            }
            System.out.println("WEB_DATA : " + returnValue);
            return new Response(HTTP_OK, "application/json", returnValue);

        } else if (uri.startsWith("/index.json")) {
            // Unlike the other data routes, this one is checked for a session before anything else
            // is read.
            if (!hasSession(parms)) return new Response(HTTP_OK, "application/json", "ERROR");
            JSONObject finalResult = new JSONObject();
            try {
                finalResult.put("action", (parms.getProperty("action")));
                finalResult.put("battery", BatteryLevel());
                finalResult.put("memory", UsedMemoryPercentage());
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                finalResult.put("version_number", "v" + pInfo.versionName);
                finalResult.put("serial_number", "");
                // Counts and totals are sent as strings; a total such as 1500 appears as "1500.0"
                // because it is a double.
                finalResult.put("batch", "" + getAllBatchCount());
                finalResult.put("student", "" + getAllStudentsCount());
                finalResult.put("fees", "" + getAllFeesData());
                finalResult.put("expense", "" + getAllExpenseData());


            } catch (JSONException e) {
                // A failure in either catch still returns the keys added before it.
                e.printStackTrace();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return new Response(HTTP_OK, "application/json", finalResult.toString());

        }

        // Any other path, including static files, is left to the base server.
        return super.serve(uri, method, header, parms, files);
    }

    public String LoginProcess(Properties parms) throws JSONException {
        JSONObject finalResult = new JSONObject();
        // Only an "action" of "login" builds a result; any other action returns an empty JSON
        // object.
        if ((parms.getProperty("action")).equals("login")) {
            finalResult.put("action", parms.getProperty("action"));
            // Compare against the stored account e-mail and web password; no stored e-mail, no login
            String email = parms.getProperty("username");
            String password = parms.getProperty("password");
            SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences userPreference = context.getSharedPreferences("TuitionClassManagementSystem", Context.MODE_PRIVATE);
            String storedEmail = userPreference.getString("use_mail", "");
            // The e-mail comes from the account preferences written by the update screen under
            // "use_mail", while the password comes from the default preferences under
            // "web_password" and falls back to a built-in default.
            String storedPassword = defaultPrefs.getString("web_password", "1234");
            // An empty stored e-mail blocks every login whatever is typed.
            if (!storedEmail.isEmpty() && email.equals(storedEmail) && password.equals(storedPassword)) {
                // The outcome is keyed by the action name, so the reply holds "login" set to "OK"
                // or to an error message, plus "session" on success.
                finalResult.put(parms.getProperty("action"), "OK");
                // A fresh random UUID replaces any earlier token, so requests carrying the
                // previous token stop matching.
                session = UUID.randomUUID().toString();
                finalResult.put("session", session);
            } else {
                finalResult.put(parms.getProperty("action"), "The username or password you have entered is invalid !");
            }
        }
        return finalResult.toString();
    }

    /**
     * Serves static files from the wwwroot directory, resolved to an absolute path, instead of the
     * app's assets.
     */
    public WebServer(int port, String wwwroot) throws IOException {
        super(port, new File(wwwroot).getAbsoluteFile());
    }
}
