package com.mivitra.UserAccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mivitra.Server_Configuration.StandInServer;
import com.subscription.demo123.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class UpdateAccountActivityTest {
    /**
     * Robolectric application context; the preferences opened from it hold both the server address
     * written before each test and the account fields checked after an update.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("TuitionClassManagementSystem", Context.MODE_PRIVATE);

    /**
     * setup() creates and resumes the activity at once, so the URL must already be stored;
     * commit() is used instead of apply() so the write has finished before the activity starts.
     */
    private UpdateAccountActivity open(String serverUrl) {
        prefs.edit().putString("server_url", serverUrl).commit();
        return Robolectric.buildActivity(UpdateAccountActivity.class).setup().get();
    }

    /**
     * Puts valid values into all four fields and then calls the submit handler directly, passing
     * null as the view argument.
     */
    private static void fillAndSend(UpdateAccountActivity activity) {
        activity.nameEditText.setText("Asha");
        activity.emailEditText.setText("asha@example.com");
        activity.mobileEditText.setText("9876543210");
        activity.academyNameEditText.setText("Bright Minds");
        activity.signupBT(null);
    }

    @Test
    public void updateRejectsEmptyNameAndStoresTheReturnedAccount() throws Exception {
        UpdateAccountActivity activity = open(StandInServer.start());
        // On a first open, before any account is stored, the email field can be edited.
        assertTrue(activity.emailEditText.isEnabled());
        // Submitting with every field empty must set an error on the name field and show no dialog
        // at all, so validation stops before any progress dialog or request.
        activity.signupBT(null);
        assertNotNull(activity.nameEditText.getError());
        assertNull(ShadowDialog.getLatestDialog());

        fillAndSend(activity);
        // Polls up to 200 times with 20 ms sleeps, about four seconds, so the background reply can
        // reach the main looper; it stops early once the activity is finishing.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The reply's fields are stored under these keys; the email uses the key "use_mail" as it
        // stands.
        assertEquals("Asha", prefs.getString("user_name", ""));
        assertEquals("Bright Minds", prefs.getString("user_academy_name", ""));
        assertEquals("9876543210", prefs.getString("user_mobile", ""));
        assertEquals("asha@example.com", prefs.getString("use_mail", ""));
        // A second screen, opened after the account has been stored, shows the email field
        // disabled, unlike the check at the start of this test.
        assertFalse(open(StandInServer.start()).emailEditText.isEnabled());
    }

    @Test
    public void unreachableServerShowsTheError() throws Exception {
        // Nothing listens on port 1 of the loopback address, so the connection fails quickly.
        UpdateAccountActivity activity = open("http://127.0.0.1:1/");
        fillAndSend(activity);
        // Waits until the coordinator layout has a second child, which is the snackbar added next
        // to the existing content.
        for (int i = 0; i < 200 && activity.coordinatorLayout.getChildCount() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        TextView snackbarText = activity.coordinatorLayout.findViewById(R.id.snackbar_text);
        assertEquals("No internet connection!", snackbarText.getText().toString());
        // The dialog shown during the request has been dismissed, and the failure leaves the
        // screen open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void academyPictureComesFromGalleryOrCamera() throws Exception {
        // Both permissions are granted in advance so the picture chooser does not stop to ask for
        // them.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Registers a fake activity whose filter handles ACTION_IMAGE_CAPTURE in the DEFAULT
        // category, so the capture intent resolves to a handler.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, capture);
        UpdateAccountActivity activity = open("http://127.0.0.1:1/");

        // TakePicture shows a two-item chooser: item 0 starts an ACTION_PICK gallery intent and
        // item 1 starts a camera capture.
        activity.TakePicture(null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());

        activity.TakePicture(null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent photo = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, photo.getAction());
        // The capture intent carries an output URI whose path ends in TCMS/Academy/academy.jpg.
        assertTrue(photo.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString().endsWith("TCMS/Academy/academy.jpg"));

        // A 4x4 PNG is registered as the content behind the picked URI, so the gallery result has
        // real image bytes; they must end up in imageFile and in the image view.
        Uri picked = Uri.parse("content://media/external/images/media/5");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        assertTrue(activity.imageFile.length() > 0);
        assertNotNull(((BitmapDrawable) activity.profileImageView.getDrawable()).getBitmap());

        // The view is cleared so the test can show that a cancelled camera result leaves it empty,
        // while an OK result with no data still sets a picture.
        activity.profileImageView.setImageDrawable(null);
        shadowOf(activity).receiveResult(photo, Activity.RESULT_CANCELED, null);
        assertNull(activity.profileImageView.getDrawable());
        shadowOf(activity).receiveResult(photo, Activity.RESULT_OK, null);
        assertNotNull(activity.profileImageView.getDrawable());
    }
}
