/*
 * Lets the user edit the profile kept in the "TuitionClassManagementSystem" preferences (name,
 * e-mail, mobile, academy name) and pick an academy picture, then pushes the changes to the
 * server. onCreate fills the form from those preferences and shows TCMS/Academy/academy.jpg from
 * external storage if it exists. The picture comes from the camera (request code 1, written
 * straight into imageFile) or the gallery (request code 2, re-encoded into the same file by
 * saveImage), after storage and camera permission checks. signupBT validates the form and starts
 * UpdateUserTask, which posts a multipart form and, when the server answers with a true
 * "response", writes the returned account record back into the preferences and closes the screen
 * with RESULT_OK.
 */
package com.mivitra.UserAccount;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.material.snackbar.Snackbar;
import com.mivitra.Server_Configuration.MultipartUtility;
import com.subscription.demo123.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.PhotoActionListener;
import unnamed.RetryClickListener;
import unnamed.ShowErrorRunnable;
import unnamed.ViewUtils;

public class UpdateAccountActivity extends AppCompatActivity {
    public EditText nameEditText, emailEditText, mobileEditText, academyNameEditText;
    public CoordinatorLayout coordinatorLayout;
    /**
     * Form values copied in signupBT just before UpdateUserTask starts; the task reads them from
     * its background thread, so they must be set before execute is called.
     */
    public String userEmail, userName, mobileNumber, academyName, deviceInfo, deviceId;
    /**
     * Holds the "response" flag of the last server reply; it is only read back inside
     * onPostExecute.
     */
    public boolean success;
    public SharedPreferences preferences;
    public CircleImageView profileImageView;
    /**
     * Each path that sets imageFileName and imageFile uses academy.jpg in TCMS/Academy, so camera
     * capture, gallery save and the startup preview share one file and every new picture
     * overwrites the previous one.
     */
    public String imageFileName = "";
    public File imageFile;
    /**
     * Requested together under request code 2 in TakePicture, although only the write permission
     * is checked there.
     */
    public static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};


    /**
     * When camera permission is missing this only requests it (request code 1) and returns without
     * opening the camera, so it has to be invoked again after the grant for a capture to start.
     */
    public void CameraPermission() {

        if (ContextCompat.checkSelfPermission(UpdateAccountActivity.this,
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(UpdateAccountActivity.this,
                    new String[]{Manifest.permission.CAMERA},
                    1);
        else {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The target folder is the external storage root plus /TCMS/Academy; mkdir below
            // creates only that last level, so the TCMS parent has to exist already for the folder
            // to appear.
            File root = new File(Environment.getExternalStorageDirectory() + "/TCMS");
            // Folder for the academy picture
            File academyFolder = new File(ViewUtils.makeDirAndNewBuilder(root)
                    .append(Environment.getExternalStorageDirectory())
                    .append("/TCMS/Academy")
                    .toString());

            academyFolder.mkdir();
            imageFileName = "academy.jpg";
            imageFile = new File(academyFolder, imageFileName);
            Uri photoUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                photoUri = FileProvider.getUriForFile(UpdateAccountActivity.this,
                        "com.mivitra.tuitionclassmanagementsystem.provider", imageFile);
            } else {
                photoUri = Uri.fromFile(imageFile);
            }

            // start the image capture Intent
            if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                // EXTRA_OUTPUT makes the camera app write the full-size image into imageFile
                // rather than return a thumbnail, which is why the request-code-1 branch of
                // onActivityResult decodes that file.
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                cameraIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivityForResult(cameraIntent, 1);
            } else {
                // resolveActivity returns null when no installed app handles image capture.
                Toast.makeText(UpdateAccountActivity.this, "ERROR TOAST", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Shows a long Snackbar whose RETRY action is handled by RetryClickListener; snackbar_text is
     * the Material library's own message view, recoloured yellow here.
     */
    public void SnackBar() {
        Snackbar snackbar = Snackbar.make(coordinatorLayout, "No internet connection!", Snackbar.LENGTH_LONG)
                .setAction("RETRY", new RetryClickListener(UpdateAccountActivity.this));
        snackbar.setActionTextColor(Color.RED);
        View sbView = snackbar.getView();
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);
        snackbar.show();

    }


    /**
     * Takes a View, so it is meant as a layout click handler; the dialog only opens once write
     * storage permission is held, otherwise the permissions are requested and nothing else
     * happens.
     */
    public void TakePicture(View v) {
        if (ContextCompat.checkSelfPermission(UpdateAccountActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(UpdateAccountActivity.this,
                    PERMISSIONS_STORAGE,
                    2);
        } else {

            AlertDialog.Builder builder = new AlertDialog.Builder(UpdateAccountActivity.this);
            builder.setTitle("Select Action");
            // The order of these items defines the index PhotoActionListener receives when one is
            // tapped.
            String[] pictureDialogItems = {
                    "Select photo from gallery",
                    "Capture photo from camera"};
            builder.setItems(pictureDialogItems,
                    new PhotoActionListener(UpdateAccountActivity.this));
            builder.show();
        }
    }


    public void choosePhotoFromGallary() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 2 routes the picked image to the gallery branch of onActivityResult.
        startActivityForResult(galleryIntent, 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result returns early and leaves the current picture and file
        // untouched.
        super.onActivityResult(requestCode, resultCode, data);
        // 1 is the camera, which writes to imageFile; 2 is the gallery, whose picture is saved there.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 2) {
            try {
                // The gallery picture is decoded at full size from its content URI and then saved
                // as a JPEG copy in academy.jpg, so the next onCreate can show it without the
                // gallery.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                saveImage(bitmap);
                profileImageView.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 1) {
            // Request code 1 means the camera has already written imageFile through EXTRA_OUTPUT,
            // so the file is decoded directly.
            profileImageView.setImageBitmap(BitmapFactory.decodeFile(imageFile.toString()));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_account);

        // Enable back button in tool bar
        try {
            // getSupportActionBar returns null when the theme has no action bar; the catch keeps
            // the screen usable in that case.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException ne) {
            Log.e("SearchActivity Toolbar", "You have got a NULL POINTER EXCEPTION");

        }
        preferences = getSharedPreferences("TuitionClassManagementSystem", MODE_PRIVATE);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        nameEditText = findViewById(R.id.nameEditText);
        emailEditText = findViewById(R.id.emailEditText);
        mobileEditText = findViewById(R.id.mobileEditText);
        academyNameEditText = findViewById(R.id.academyNameET);
        profileImageView = findViewById(R.id.medicineImageIMB);

        // These preference keys, including the "use_mail" spelling, are the same ones
        // UpdateUserTask.onPostExecute rewrites after a successful update.
        nameEditText.setText(preferences.getString("user_name", ""));
        emailEditText.setText(preferences.getString("use_mail", ""));
        mobileEditText.setText(preferences.getString("user_mobile", ""));
        academyNameEditText.setText(preferences.getString("user_academy_name", ""));

        academyNameEditText.requestFocus();
        // Two focus requests run back to back and the later one wins, so the name field ends up
        // focused.
        nameEditText.requestFocus();
            File academyFolder = new File(Environment.getExternalStorageDirectory() + "/TCMS/Academy");

        imageFileName = "academy.jpg";
            imageFile = new File(academyFolder, imageFileName);
            // The preview appears only when a saved picture exists; decodeFile returns null for a
            // file it cannot decode, which leaves the image view empty.
            if (imageFile.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(imageFile.toString());
                profileImageView.setImageBitmap(bitmap);
            }
            // The e-mail stays editable until an account e-mail is stored.
            emailEditText.setEnabled(preferences.getString("use_mail", "").isEmpty());

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    // Back button closes the screen
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in onCreate.
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Compresses the bitmap to JPEG at quality 90 into memory, writes those bytes to academy.jpg
     * and returns its absolute path, or an empty string when writing fails; onActivityResult
     * ignores the returned value.
     */
    public String saveImage(Bitmap myBitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        myBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        File externalPathStorage = new File(Environment.getExternalStorageDirectory() + "/TCMS");
            File folder = new File(ViewUtils.makeDirAndNewBuilder(externalPathStorage)
                    .append(Environment.getExternalStorageDirectory())
                    .append("/TCMS/Academy")
                    .toString());

        folder.mkdir();

        imageFileName = "academy.jpg";
        imageFile = new File(folder, imageFileName);
        try {
            // createNewFile returns false when the file is already there, but FileOutputStream
            // truncates it anyway, so an older picture is replaced.
            imageFile.createNewFile();
            try (FileOutputStream fo = new FileOutputStream(imageFile)) {
                fo.write(bytes.toByteArray());
            }
            // Registers the new file with the media scanner so gallery apps can list it; the null
            // callback means no completion notice is received.
            MediaScannerConnection.scanFile(UpdateAccountActivity.this,
                    new String[]{imageFile.getPath()},
                    new String[]{"image/jpeg"}, null);
            Log.d("TAG", "File Saved::--->" + imageFile.getAbsolutePath());

            return imageFile.getAbsolutePath();

        } catch (IOException e1) {
            e1.printStackTrace();
            Toast.makeText(UpdateAccountActivity.this, "Could not save the picture", Toast.LENGTH_LONG).show();
        }
        return "";
    }


    /**
     * Checks name, e-mail, academy name and mobile in that order; the first empty one gets an
     * error and focus and stops the submit, so the task only starts when all four have text.
     */
    public void signupBT(View view) {
        if (ViewUtils.textEquals(nameEditText, "")) {
            ViewUtils.showError(UpdateAccountActivity.this,
                    R.string.enter_valid_user_name, nameEditText);
            nameEditText.requestFocus();
        } else if (ViewUtils.textEquals(emailEditText, "")) {
            ViewUtils.showError(UpdateAccountActivity.this,
                    R.string.enter_valid_user_email, emailEditText);
            emailEditText.requestFocus();
        }else if (ViewUtils.textEquals(academyNameEditText, "")) {
            ViewUtils.showError(UpdateAccountActivity.this,
                    R.string.enter_valid_user_academy, academyNameEditText);
            academyNameEditText.requestFocus();
        }else if (ViewUtils.textEquals(mobileEditText, "")) {
            ViewUtils.showError(UpdateAccountActivity.this,
                    R.string.enter_valid_user_mobile, mobileEditText);
            mobileEditText.requestFocus();
        } else {

            userName = nameEditText.getText().toString();
            userEmail = emailEditText.getText().toString();
            mobileNumber = mobileEditText.getText().toString();
            academyName = academyNameEditText.getText().toString();
            // The file name is appended directly to the stored base URL, so a value kept under
            // "server_url" has to end with a slash, as the built-in fallback does.
            new UpdateUserTask().execute(preferences.getString("server_url", "https://tuition-server.example/API/TCMS/") + "users_data.php");
        }
    }

    /**
     * Inner, non-static task: it reads the activity's form fields and preferences and can finish
     * the activity when the update succeeds.
     */
    public class UpdateUserTask extends AsyncTask<String, Void, JSONObject> {
        public ProgressDialog progressDialog;
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(UpdateAccountActivity.this);
            ViewUtils.setDialogMessage(UpdateAccountActivity.this, R.string.please_wait, progressDialog);
            progressDialog.setIndeterminate(false);
            // A non-cancelable dialog blocks the form while the request runs; onPostExecute
            // cancels it when a reply was parsed.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public JSONObject doInBackground(String... strings) {
            JSONObject jsonObject = null;
            MultipartUtility multipart;
            String charset = "UTF-8";
            try {
                multipart = new MultipartUtility(strings[0], charset);
                multipart.addFormField("action", "update_user");
                multipart.addFormField("user_name", userName);
                multipart.addFormField("user_email", userEmail);
                // The password is sent as the fixed text "NA" and the location as an empty string,
                // so this request only changes profile fields.
                multipart.addFormField("user_password", "NA");
                multipart.addFormField("user_academy_name", academyName);
                multipart.addFormField("user_mobile", mobileNumber);
                multipart.addFormField("user_location", "");
                multipart.addFormField("user_device_info", deviceInfo);
                multipart.addFormField("user_device_id", deviceId);
                multipart.addFormField("user_firebase_id", preferences.getString("my_fcm_reg_id", "Null"));
                multipart.addFormField("close", "close");
                // The response lines returned by finish are joined with no separator and parsed as
                // one JSON object.
                jsonObject = new JSONObject(TextUtils.join("", multipart.finish()));
            } catch (Exception e) {
                // Any failure, network or parse, is logged, the error is shown on the UI thread
                // through ShowErrorRunnable, and null is returned.
                Log.e("rht", "" + e);
                //To show error on UI..
                runOnUiThread(new ShowErrorRunnable(UpdateAccountActivity.this, this));
            }
            return jsonObject;
        }

        @Override
        public void onPostExecute(JSONObject jsonObject) {
            if (jsonObject != null) {
                progressDialog.cancel();
                try {
                    // getBoolean and getString both throw when their key is missing, so a reply
                    // without "response" or "message" ends in the "Update failed" toast.
                    success = jsonObject.getBoolean("response");
                    jsonObject.getString("message");
                    if (success) {
                        // optJSONArray yields null when "data" is absent, and the length call then
                        // throws, which also lands in the "Update failed" toast.
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        int jLen = jsonArray.length();
                        for (int i = 0; i < jLen; i++) {
                            JSONObject nestedObj = jsonArray.getJSONObject(i);
                            // Each record writes the same keys, so with several entries the last
                            // one wins; commit writes synchronously on the UI thread.
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("user_name", nestedObj.optString("user_name"));
                            editor.putString("user_code", nestedObj.optString("user_code"));
                            editor.putString("user_login_counter_check", nestedObj.optString("user_login_counter"));
                            editor.putString("user_login_counter", nestedObj.optString("user_login_counter"));
                            editor.putString("user_academy_name", nestedObj.optString("user_academy_name"));
                            // The e-mail goes back under "use_mail", the key onCreate uses to lock
                            // the e-mail field and the web server compares logins against.
                            editor.putString("use_mail", nestedObj.optString("user_email"));
                            editor.putString("user_mobile", nestedObj.optString("user_mobile"));
                            editor.putString("user_plan_name", nestedObj.optString("user_plan_name"));
                            editor.putString("user_plan_start_date", nestedObj.optString("user_plan_start_date"));
                            editor.putString("user_plan_end_date", nestedObj.optString("user_plan_end_date"));
                            editor.putString("user_sender_id", nestedObj.optString("user_sender_id"));
                            editor.putString("user_sms_balance", nestedObj.optString("user_sms_balance"));
                            editor.commit();
                        }
                        Toast.makeText(UpdateAccountActivity.this, "Updated Successfully", Toast.LENGTH_LONG).show();
                        // The launching intent is returned with RESULT_OK so the caller can tell
                        // the profile changed; when "response" is false the dialog closes but the
                        // screen stays open with no message.
                        setResult(RESULT_OK, getIntent());
                        finish();
                    }
                } catch (Exception e) {
                    Toast.makeText(UpdateAccountActivity.this, "Update failed", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
