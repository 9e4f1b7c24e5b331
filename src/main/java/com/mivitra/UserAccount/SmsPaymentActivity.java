/*
 * Lets the user buy SMS credits by entering a sender ID and a quantity, then paying through the
 * Paytm SDK. paymentButton checks the sender ID length and opens a confirmation dialog showing the
 * amount from amountTV. PaytmTransactionTask posts a generated order ID to the server's checksum
 * script, copies the returned order fields into the activity's Paytm fields, and starts the SDK
 * transaction. VerifyPayment posts the stored orderId to the status script and opens either the
 * success or the failure details screen. Both tasks share mProgress, prefs and the Paytm fields,
 * so VerifyPayment only sees a real order ID after PaytmTransactionTask has parsed a response.
 */
package com.mivitra.UserAccount;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.mivitra.Server_Configuration.MultipartUtility;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.subscription.demo123.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CancelOkListener;
import unnamed.ErrorOkListener;
import unnamed.NoButtonListener;
import unnamed.PaytmTransactionCallback;
import unnamed.QuantityWatcher;
import unnamed.SenderIdWatcher;
import unnamed.ViewUtils;
import unnamed.YesButtonListener;
import unnamed.ErrorToastRunnable;

public class SmsPaymentActivity extends AppCompatActivity {

    /**
     * Referenced by the text watchers and dialog listeners, which receive this activity, and read
     * again when building the success intent.
     */
    public EditText senderIdET, smsQuantityET;
    public TextView amountTV, senderIDTV;

    // Paytm Values...
    public String orderId = "ORDER_ID", custId = "CUST_ID", mid = "MID",
            industryType = "INDUS_TYPE", channelId = "CHANNEL_ID", txnAmount = "TXN_AMOUNT",
            website = "WEBSITE", callbackUrl = "CALLBACK", email = "EMAIL",
            checksum = "CHECKSUM";

    /**
     * Time of the last back press in milliseconds; it starts at 0, so the first press always shows
     * the toast.
     */
    public long backPressedTime;
    public ProgressDialog mProgress;
    public SharedPreferences prefs;
    public int attemptCount = 0;


    /**
     * Fallback server root, used when prefs holds no "server_url"; each script name below is
     * appended directly, so the root keeps its trailing slash.
     */
    private static final String BASE_URL = "https://tcms-server.example/API/TCMS/";
    private static final String PAY_TM_TRANSACTION_STATUS_PARAMETER = "transaction_status.php";
    private static final String PAY_TM_ORDER_PARAMETER = "generate_checksum.php";

    @Override
    public void onBackPressed() {

        // Exits only on a second press within 2000 ms. Example: a press at 10,000 ms stores that
        // time; a press at 11,500 ms passes because 12,000 > 11,500, while a press at 12,500 ms
        // shows the toast again and restarts the window.
        if (backPressedTime + 2000 > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            Toast.makeText(getBaseContext(), getResources().getString(R.string.back_press), Toast.LENGTH_SHORT).show();
            backPressedTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_payment);

        setTitle("SMS Payment");
        try {
            // getSupportActionBar returns null when the theme has no action bar, so the catch logs
            // instead of crashing.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException e) {
            Log.e("SearchActivity Toolbar", "You have got a NULL POINTER EXCEPTION");
        }

        mProgress = new ProgressDialog(this);
        ViewUtils.setDialogTitle(this, R.string.loading_info, mProgress);
        ViewUtils.setDialogMessage(this, R.string.please_wait, mProgress);
        // Not cancelable, so only a task's own dismiss call closes it.
        mProgress.setCancelable(false);

        /**
         * Getting reference to the views in the layout
         */

        senderIdET = (EditText) findViewById(R.id.senderIdET);
        smsQuantityET = (EditText) findViewById(R.id.smsQuantityET);
        amountTV = (TextView) findViewById(R.id.amountTV);
        senderIDTV = (TextView) findViewById(R.id.senderIDTV);

        senderIDTV.setVisibility(View.GONE);

        /**
         * Getting user data from SharedPreferences
         */

        prefs = getSharedPreferences("TuitionClassManagementSystem", Context.MODE_PRIVATE);
        // Prefills the saved sender ID, or an empty field when none is stored.
        senderIdET.setText(prefs.getString("user_sender_id", ""));

        /**
         * Setting text watchers on the sender ID and quantity fields
         */
        senderIdET.addTextChangedListener(new SenderIdWatcher(this));
        smsQuantityET.addTextChangedListener(new QuantityWatcher(this));

        // Default Quantity
        smsQuantityET.setText("100");

        smsQuantityET.requestFocus();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The up arrow enabled in onCreate simply closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void PaymentCancel() {

        /*
        This method shows an AlertDialog telling user that payment has been cancelled
         */

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The user can only leave the dialog through the OK button handled by CancelOkListener.
        builder.setCancelable(false);
        builder.setTitle(getResources().getString(R.string.oops_alert));
        builder.setMessage(getResources().getString(R.string.oops_alert_message));
        builder.setPositiveButton(getResources().getString(R.string.ok_button), new CancelOkListener(this));

        final AlertDialog alert = builder.create();
        alert.show();
    }

    public void ErrorAlert(String title, String message) {

        /*
        This method shows an AlertDialog with the given title and message
         */

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so ErrorOkListener always handles the close.
        builder.setCancelable(false);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(getResources().getString(R.string.ok_button), new ErrorOkListener(this));

        final AlertDialog alert = builder.create();
        alert.show();
    }

    public String timeFormat(String time) {

        String formattedTime = "";
        try {
            // Converts 24-hour "HH:mm:ss" to 12-hour "hh:mm a", e.g. "14:05:00" becomes "02:05 PM"
            // in an English locale; on a ParseException the empty string is returned.
            formattedTime = new SimpleDateFormat("hh:mm a").format(new SimpleDateFormat("HH:mm:ss").parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedTime;
    }

    public void paymentButton(View view) {

        // Only the length is checked: exactly six characters reach the dialog, so "ABCDEF" passes
        // and "ABCDE" gets the field error.
        if (senderIdET.getText().toString().length() != 6) {
            senderIdET.setError("Sender ID Should be only six Alpha characters");
            senderIdET.requestFocus();
        } else {
            termsAndConditionAlert();
        }
    }

    public void termsAndConditionAlert() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("Payment Alert");

        // The amount is the displayed text, not a recomputed value, and the same string goes to
        // YesButtonListener.
        String amount = amountTV.getText().toString();

        Spanned amountMessage = Html.fromHtml("<b>" + getString(R.string.terms_and_condition_alert_message_total_charges) + "</b>");
        // TextUtils.concat keeps the bold span from fromHtml, so the label is bold and the amount
        // after it is plain.
        builder.setMessage(TextUtils.concat(amountMessage, amount));
        builder.setPositiveButton(getResources().getString(R.string.yes_button), new YesButtonListener(this, amount));
        builder.setNegativeButton(getResources().getString(R.string.no_button), new NoButtonListener(this));

        final AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Raw AsyncTask returning the server's response text; the constructor shows the progress
     * dialog, so it has to be created on the UI thread.
     */
    public class PaytmTransactionTask extends AsyncTask {

        public PaytmPGService paytmService;
        public String paytmTransactionParameter, key;

        public PaytmTransactionTask(String paytmTransactionParameter, String key, PaytmPGService Service) {
            this.paytmTransactionParameter = paytmTransactionParameter;
            this.key = key;
            paytmService = Service;

            mProgress.show();

        }

        @Override
        public Object doInBackground(Object[] params) {
            // A fresh random order ID is generated on each run.
            HashMap<String, String> order = new HashMap<>();
            order.put("ORDER_ID", initOrderId());
            // The caller's key and value go in beside the order ID; a key of "ORDER_ID" would
            // replace the generated ID, since HashMap keeps one value per key.
            order.put(key, paytmTransactionParameter);
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(prefs.getString("server_url", BASE_URL) + PAY_TM_ORDER_PARAMETER).openConnection();
                // setDoOutput makes HttpURLConnection send a POST with the form-encoded body.
                connection.setDoOutput(true);
                connection.getOutputStream().write(getPostDataString(order).getBytes("UTF-8"));
                // The "\\A" delimiter makes Scanner return the whole response as one token; an
                // IOException yields the empty string instead.
                return new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
            } catch (IOException e) {
                return "";
            }
        }

        @Override
        public void onPostExecute(Object result) {
            // An empty or non-JSON response throws JSONException below, so the method returns
            // after dismissing the dialog and no payment starts.
            String response = (String) result;
            super.onPostExecute(response);

            mProgress.dismiss();

            try {
                JSONObject paytmResponseObject = new JSONObject(response);
                // These values overwrite the activity fields, and VerifyPayment later posts this
                // orderId, so the server's order ID rather than the locally generated one is what
                // gets verified.
                orderId = paytmResponseObject.getString("ORDER_ID");
                custId = paytmResponseObject.getString("CUST_ID");
                checksum = paytmResponseObject.getString("CHECKSUMHASH");
                mid = paytmResponseObject.getString("MID");
                txnAmount = paytmResponseObject.getString("TXN_AMOUNT");
                industryType = paytmResponseObject.getString("INDUSTRY_TYPE_ID");
                channelId = paytmResponseObject.getString("CHANNEL_ID");
                website = paytmResponseObject.getString("WEBSITE");
                callbackUrl = paytmResponseObject.getString("CALLBACK_URL");
                email = paytmResponseObject.getString("EMAIL");

            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }

            HashMap<String, String> paramMap = new HashMap<>();
            paramMap.put("MID", mid);
            paramMap.put("ORDER_ID", orderId);
            paramMap.put("CUST_ID", custId);
            paramMap.put("INDUSTRY_TYPE_ID", industryType);
            paramMap.put("CHANNEL_ID", channelId);
            paramMap.put("TXN_AMOUNT", txnAmount);
            paramMap.put("WEBSITE", website);
            paramMap.put("EMAIL", email);
            // The stored mobile number is used, with a fixed fallback when none is saved.
            paramMap.put("MOBILE_NO", prefs.getString("user_mobile", "9999999999"));
            paramMap.put("CALLBACK_URL", callbackUrl);
            paramMap.put("CHECKSUMHASH", checksum);

            paytmService.initialize(new PaytmOrder(paramMap), null);

            // The SDK reports the result to PaytmTransactionCallback, which is given this
            // activity.
            paytmService.startPaymentTransaction(SmsPaymentActivity.this, true, true, new PaytmTransactionCallback(SmsPaymentActivity.this));


        }
    }

    /**
     * Asks the server for the status of orderId and routes to a result screen; like the other
     * task, its constructor shows the progress dialog.
     */
    public class VerifyPayment extends AsyncTask<Void, Void, JSONObject> {

        public VerifyPayment() {
            mProgress.show();
        }

        @Override
        public JSONObject doInBackground(Void... params) {

            // Creating the initial HTTP URL Connection...
            try {

                MultipartUtility multipartUtility = new MultipartUtility(prefs.getString("server_url", BASE_URL) + PAY_TM_TRANSACTION_STATUS_PARAMETER, "UTF-8");
                // Before any successful checksum response, orderId still holds its initial
                // placeholder text.
                multipartUtility.addFormField("order_id", orderId);
                multipartUtility.addFormField("close", "close");

                // Response lines are joined with no separator before parsing, which is fine for
                // JSON.
                List<String> responseList = multipartUtility.finish();

                String finalResult = "";

                // Joining response lines
                for (String line : responseList) {
                    finalResult += line;
                }

                return new JSONObject(finalResult);

            } catch (Exception e) {
                // Any failure, network or JSON, posts an error toast to the UI thread and leads to
                // the null return.
                runOnUiThread(new ErrorToastRunnable(SmsPaymentActivity.this));

            }

            return null;

        }

        @Override
        public void onPostExecute(JSONObject result) {

            // A null result skips navigation entirely.
            if (result != null) {
                try {

                    Intent PaymentDetailsIntent;

                    // Retrieving required data from JSON object
                    String paymentStatus = result.getString("STATUS");
                    String paymentCancelReason = result.getString("RESPCODE");
                    String message = result.getString("RESPMSG");

                    // Any STATUS other than exactly "TXN_SUCCESS" goes to the failure screen.
                    if (!paymentStatus.equals("TXN_SUCCESS")) {
                        PaymentDetailsIntent = new Intent(SmsPaymentActivity.this, PaymentFailedDetails.class);
                        // Read only here and after the three fields above; a missing key throws
                        // JSONException, which skips navigation but still dismisses the dialog.
                        String transactionId = result.getString("TXNID");

                        // Putting data into Intent object
                        PaymentDetailsIntent.putExtra("TRANSACTION_ID", transactionId);
                        PaymentDetailsIntent.putExtra("PAYMENT_STATUS", paymentStatus);
                        PaymentDetailsIntent.putExtra("CANCEL_REASON", paymentCancelReason);
                        PaymentDetailsIntent.putExtra("MESSAGE", message);
                        PaymentDetailsIntent.putExtra("USER_NAME", prefs.getString("user_name", ""));
                        PaymentDetailsIntent.putExtra("USER_EMAIL", prefs.getString("use_mail", ""));
                        startActivity(PaymentDetailsIntent);
                        finish();
                    } else {

                        /*** PAYMENT SUCCESS ***/

                        PaymentDetailsIntent = new Intent(SmsPaymentActivity.this, PaymentDetails.class);
                        PaymentDetailsIntent.putExtra("USER_NAME", prefs.getString("user_name", ""));
                        PaymentDetailsIntent.putExtra("USER_EMAIL", prefs.getString("use_mail", ""));
                        PaymentDetailsIntent.putExtra("USER_MOBILE", prefs.getString("user_mobile", ""));
                        PaymentDetailsIntent.putExtra("USER_ACADEMY_NAME", prefs.getString("user_academy_name", ""));

                        // Fixed values for an SMS purchase: PLAN_TIME carries the quantity, and
                        // with a discount of "0" the final amount equals the displayed amount.
                        PaymentDetailsIntent.putExtra("PLAN_ID", "100");
                        PaymentDetailsIntent.putExtra("PLAN_NAME", "SMS");
                        PaymentDetailsIntent.putExtra("PLAN_TIME", smsQuantityET.getText().toString());
                        PaymentDetailsIntent.putExtra("PLAN_AMOUNT", amountTV.getText().toString());
                        PaymentDetailsIntent.putExtra("PLAN_DISCOUNT", "0");
                        PaymentDetailsIntent.putExtra("PLAN_FINAL_AMOUNT", amountTV.getText().toString());
                        PaymentDetailsIntent.putExtra("COUPON_CODE", "");
                        PaymentDetailsIntent.putExtra("SENDER_ID", senderIdET.getText().toString());

                        PaymentDetailsIntent.putExtra("REQUEST_ACTION", "insert_sms_transaction");

                        // Putting data into Intent object
                        PaymentDetailsIntent.putExtra("PAYMENT_STATUS", paymentStatus);
                        PaymentDetailsIntent.putExtra("CANCEL_REASON", paymentCancelReason);
                        PaymentDetailsIntent.putExtra("MESSAGE", message);
                        // The order ID comes from the status response ("ORDERID"), not from the
                        // activity field.
                        PaymentDetailsIntent.putExtra("ORDER_ID", result.getString("ORDERID"));
                        PaymentDetailsIntent.putExtra("TRANSACTION_ID", result.getString("TXNID"));
                        PaymentDetailsIntent.putExtra("PAYMENT_ID", result.getString("BANKTXNID"));

                        startActivity(PaymentDetailsIntent);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after either navigation or a JSON error, so the dialog never outlives this
                // branch.
                mProgress.dismiss();
            }
        }
    }


    /**
     * Builds an application/x-www-form-urlencoded body, with "&" before every pair except the
     * first. Pairs follow HashMap iteration order, not insertion order. Example:
     * ORDER_ID=ORDER100005 and k="a b" can give "ORDER_ID=ORDER100005&k=a+b", since URLEncoder
     * turns a space into "+". An empty map gives "".
     */
    public String getPostDataString(HashMap<String, String> params)
            throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;

        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (first) {
                first = false;
            } else {
                result.append("&");
            }

            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }

        return result.toString();
    }

    public String initOrderId() {
        // Seeded with the current time, so two calls in the same millisecond give the same ID.
        Random r = new Random(System.currentTimeMillis());

        // The first part is 10000 or 20000 and the second part is 0 to 9999 with no zero padding.
        // Example: nextInt(2)=1 and nextInt(10000)=42 give "ORDER" + 20000 + 42 = "ORDER2000042",
        // so the length varies.
        return "ORDER" + ((1 + r.nextInt(2)) * 10000) + r.nextInt(10000);
    }
}
