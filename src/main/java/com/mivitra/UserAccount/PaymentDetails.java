/*
 * Builds its screen in code: a padded TextView gets one line per intent extra, sorted by key
 * through a TreeSet so the order is stable.
 */
package com.mivitra.UserAccount;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.TreeSet;

// Shows every extra VerifyPayment sends, one "KEY: value" line each.
public class PaymentDetails extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView detailsTV = new TextView(this);
        detailsTV.setPadding(32, 32, 32, 32);
        Bundle extras = getIntent().getExtras();
        // getExtras returns null when the intent has none; getString gives null for non-string
        // values, which then shows as null.
        for (String key : new TreeSet<>(extras.keySet())) detailsTV.append(key + ": " + extras.getString(key) + "\n");
        setContentView(detailsTV);
    }
}
