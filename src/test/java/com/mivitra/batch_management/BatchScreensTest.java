/*
 * Covers two batch-management paths. AddBatch saves a batch as active, with the picked time in
 * 12-hour form and the weekday flags stored as the strings "true" or "false". An AlarmReceiver
 * broadcast starts AlarmNotification and passes its three extras on for display.
 */
package com.mivitra.batch_management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.os.Looper;
import android.widget.TextView;

import com.mivitra.db.BatchDetailsDbAdapter;
import com.subscription.demo123.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class BatchScreensTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void savedBatchIsActiveWithPickedTime() {
        AddBatch screen = Robolectric.buildActivity(AddBatch.class).setup().get();
        screen.batchNameField.setText("Morning");
        screen.mondayCheckBox.setChecked(true);
        // Clicking the time field opens a TimePickerDialog; setting 14:05 and confirming gives
        // "02:05 PM".
        screen.batchTimeField.performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(14, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("02:05 PM", screen.batchTimeField.getText().toString());

        // Saving finishes the screen with RESULT_OK.
        screen.saveButton.performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        BatchDetailsDbAdapter db = new BatchDetailsDbAdapter(context).open();
        // Only active batches are fetched, so finding the row shows that it was saved as active.
        Cursor c = db.fetchActiveBatchDetails();
        assertTrue(c.moveToFirst());
        assertEquals("Morning", c.getString(c.getColumnIndexOrThrow("batch_name")));
        assertEquals("02:05 PM", c.getString(c.getColumnIndexOrThrow("batch_time")));
        assertEquals("true", c.getString(c.getColumnIndexOrThrow("batch_week_mon")));
        // A day that was left unchecked is stored as "false".
        assertEquals("false", c.getString(c.getColumnIndexOrThrow("batch_week_sun")));
        c.close();
        db.close();
    }

    @Test
    public void alarmBroadcastOpensNotificationWithItsExtras() {
        // AlarmReceiver plays the default notification sound; give the shadow player one.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)), new ShadowMediaPlayer.MediaInfo());
        // The extras use the keys MEDICINE_NAME, MEDICINE_RUTE and MEDICINE_DOSE_TIME as they
        // stand.
        context.sendBroadcast(new Intent(context, AlarmReceiver.class)
                .putExtra("MEDICINE_NAME", "Maths revision").putExtra("MEDICINE_RUTE", "Room 2").putExtra("MEDICINE_DOSE_TIME", "05:00 PM"));
        // Idling lets the receiver run, and it starts the notification screen.
        shadowOf(Looper.getMainLooper()).idle();
        // The start is recorded on the application's shadow because it comes from the application
        // context.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AlarmNotification.class.getName(), started.getComponent().getClassName());

        // Built with the recorded intent so the screen gets the same three extras.
        AlarmNotification screen = Robolectric.buildActivity(AlarmNotification.class, started).setup().get();
        assertEquals("Maths revision", ((TextView) screen.findViewById(R.id.medicineNameTV)).getText().toString());
        assertEquals("Room 2", ((TextView) screen.findViewById(R.id.routeTV)).getText().toString());
        assertEquals("05:00 PM", ((TextView) screen.findViewById(R.id.doseTimeTV)).getText().toString());
    }
}
