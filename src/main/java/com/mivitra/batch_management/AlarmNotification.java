/*
 * Shows the details of one medicine dose from intent extras, including name, strength, tablets,
 * route, frequency, dates, instruction and dose time. It loads an optional picture from a fixed
 * folder on external storage. The picture can be enlarged in a borderless dialog, and okButton
 * closes the screen. The extra keys match those that AlarmReceiver forwards.
 */
package com.mivitra.batch_management;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.subscription.demo123.R;

import java.io.File;

import unnamed.ZoomDismissListener;

public class AlarmNotification extends AppCompatActivity {

    public String medicineId, medicineName, medicineStrength, medicineTablets, medicineRoute, frequency, startDate, endDate, instruction, doseTime;
    public ImageButton medicineImageButton;
    public TextView medicineNameTextView, strengthTextView, tabletTextView, routeTextView, frequencyTextView, startDateTextView, endDateTextView, instructionTextView, doseTimeTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_notification);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            medicineId = extras.getString("MEDICINE_ID");

            medicineName = extras.getString("MEDICINE_NAME");
            medicineStrength = extras.getString("MEDICINE_STRENGTH");
            medicineTablets = extras.getString("MEDICINE_TABLETS");
            // The key is spelled "MEDICINE_RUTE", and it must match what the sender puts.
            medicineRoute = extras.getString("MEDICINE_RUTE");
            frequency = extras.getString("MEDICINE_FREQUENCY");
            startDate = extras.getString("MEDICINE_START_DATE");
            endDate = extras.getString("MEDICINE_END_DATE");
            instruction = extras.getString("MEDICINE_INSTRUCTION");
            doseTime = extras.getString("MEDICINE_DOSE_TIME");

        }

        medicineImageButton = (ImageButton) findViewById(R.id.medicineImageIMB);
        medicineNameTextView = findViewById(R.id.medicineNameTV);
        strengthTextView = findViewById(R.id.strengthTV);
        tabletTextView = findViewById(R.id.tabletTV);
        routeTextView = findViewById(R.id.routeTV);
        frequencyTextView = findViewById(R.id.frequencyTV);
        startDateTextView = findViewById(R.id.startDateTV);
        endDateTextView = findViewById(R.id.endDateTV);
        instructionTextView = findViewById(R.id.instructionTV);
        doseTimeTextView = findViewById(R.id.doseTimeTV);

        medicineNameTextView.setText(medicineName);
        strengthTextView.setText(medicineStrength);
        tabletTextView.setText(medicineTablets);
        routeTextView.setText(medicineRoute);
        frequencyTextView.setText(frequency);
        startDateTextView.setText(startDate);
        endDateTextView.setText(endDate);
        instructionTextView.setText(instruction);
        doseTimeTextView.setText(doseTime);

        // Runs after the fields are filled, because the picture path is built from medicineId.
        SetMedicinePicture();
    }

    /**
     * The picture path is external storage + "/Sample Clinic/Medicine Pics/" + medicineId +
     * ".jpg", so id 12 maps to ".../Medicine Pics/12.jpg". If no file exists at that path, the
     * button is hidden instead.
     */
    public void SetMedicinePicture() {
        //setting medicine picture
        String storagePath = String.valueOf(Environment.getExternalStorageDirectory());
        File pictureFile = new File(storagePath + "/Sample Clinic/Medicine Pics/" + medicineId + ".jpg");
        Bitmap bitmap = BitmapFactory.decodeFile(pictureFile.toString());
        if (pictureFile.exists()) {
            medicineImageButton.setImageBitmap(bitmap);
        } else {
            medicineImageButton.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the same path and shows the decoded picture full size in a dialog with no title and
     * a transparent background.
     */
    public void ZoomImage(View v) {
        final Dialog zoomDialog = new Dialog(AlarmNotification.this);

        zoomDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        zoomDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));

        zoomDialog.setOnDismissListener(new ZoomDismissListener(this));

        final ImageView imageview = new ImageView(AlarmNotification.this);
        final String storagePath = String.valueOf(Environment.getExternalStorageDirectory());
        File pictureFile = new File(storagePath + "/Sample Clinic/Medicine Pics/" + medicineId + ".jpg");
        Bitmap bitmap = BitmapFactory.decodeFile(pictureFile.toString());
        imageview.setImageBitmap(bitmap);
        zoomDialog.addContentView(imageview, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        zoomDialog.show();
    }

    /**
     * The View parameter fits the signature required for click handlers named in a layout's
     * onClick attribute.
     */
    public void okButton(View view) {
        AlarmNotification.this.finish();
    }
}
