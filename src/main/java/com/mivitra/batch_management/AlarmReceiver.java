/*
 * Handles an alarm broadcast for a medicine dose. It copies the dose extras, vibrates, plays the
 * default notification sound, wakes the screen if it is off, and opens AlarmNotification with the
 * same extras. Every received broadcast launches the screen, even when the intent carries no
 * extras.
 */
package com.mivitra.batch_management;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.PowerManager;
import android.os.Vibrator;

public class AlarmReceiver extends BroadcastReceiver {
    public String medicineId, requestId, doseId, medicineName, medicineStrength, medicineTablets, medicineRoute, frequency, startDate, endDate, instruction, doseTime;

    @Override
    public void onReceive(Context context, Intent intent) {

        //Get extras passed in from intent when broadcast is received
        if (intent != null) {
            // Keys must match both the sender's keys and those AlarmNotification reads, including
            // the "MEDICINE_RUTE" spelling.
            medicineId = intent.getStringExtra("MEDICINE_ID");
            requestId = intent.getStringExtra("REQUEST_ID");
            doseId = intent.getStringExtra("DOSE_ID");

            medicineName = intent.getStringExtra("MEDICINE_NAME");
            medicineStrength = intent.getStringExtra("MEDICINE_STRENGTH");
            medicineTablets = intent.getStringExtra("MEDICINE_TABLETS");
            medicineRoute = intent.getStringExtra("MEDICINE_RUTE");
            frequency = intent.getStringExtra("MEDICINE_FREQUENCY");
            startDate = intent.getStringExtra("MEDICINE_START_DATE");
            endDate = intent.getStringExtra("MEDICINE_END_DATE");
            instruction = intent.getStringExtra("MEDICINE_INSTRUCTION");
            doseTime = intent.getStringExtra("MEDICINE_DOSE_TIME");

        }
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 2000 ms.
        v.vibrate(2000);

        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone r = RingtoneManager.getRingtone(context.getApplicationContext(), notification);
        r.play();

        // Wake the screen if it is off
        PowerManager mgr = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (!mgr.isScreenOn()) {
            // Together these flags turn the screen on and leave it on after release.
            // acquire(10000) releases the lock on its own after 10 seconds.
            PowerManager.WakeLock wakeLock = mgr.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "MyLock");
            wakeLock.acquire(10000);

            // The partial lock keeps the CPU running for the same 10 seconds while the activity
            // launches.
            PowerManager.WakeLock cpuwakeLock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyCpuLock");
            cpuwakeLock.acquire(10000);

        }

        Intent alarmActivity = new Intent(context, AlarmNotification.class);
        alarmActivity.putExtra("MEDICINE_ID", medicineId);
        alarmActivity.putExtra("REQUEST_ID", requestId);
        alarmActivity.putExtra("DOSE_ID", doseId);

        alarmActivity.putExtra("MEDICINE_NAME", medicineName);
        alarmActivity.putExtra("MEDICINE_STRENGTH", medicineStrength);
        alarmActivity.putExtra("MEDICINE_TABLETS", medicineTablets);
        alarmActivity.putExtra("MEDICINE_RUTE", medicineRoute);
        alarmActivity.putExtra("MEDICINE_FREQUENCY", frequency);
        alarmActivity.putExtra("MEDICINE_START_DATE", startDate);
        alarmActivity.putExtra("MEDICINE_END_DATE", endDate);
        alarmActivity.putExtra("MEDICINE_INSTRUCTION", instruction);
        alarmActivity.putExtra("MEDICINE_DOSE_TIME", doseTime);

        // A receiver's Context is not an Activity, so Android requires FLAG_ACTIVITY_NEW_TASK to
        // start an activity from here.
        alarmActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //Launch notification screen

        context.startActivity(alarmActivity);

    }
}
