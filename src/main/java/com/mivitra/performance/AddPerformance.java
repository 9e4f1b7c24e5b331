/*
 * Records one rating-based performance entry for a single student. onCreate takes the student and
 * batch identifiers from the intent extras and binds four rating bars. saveButton reads the bars,
 * adds their values into a total, writes everything as one row through
 * PerformanceRegisterDbAdapter with the current date and time, and closes with RESULT_OK.
 * cancelButton and the Up button close without setting a result.
 */
package com.mivitra.performance;

import android.content.ContentValues;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mivitra.db.PerformanceRegisterDbAdapter;
import com.mivitra.util.MyFunctions;
import com.subscription.demo123.R;

public class AddPerformance extends AppCompatActivity {
    /**
     * Null when no extras are passed; they are copied unchanged into the saved row.
     */
    public String studentId, studentName, batchId, batchName;
    public RatingBar behaviourRating,punctualityRating,intelligenceRating,taskRating;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_performance);

        setTitle("Add Performance");

        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            studentId = bundle.getString("STUDENT_ID");
            studentName = bundle.getString("STUDENT_NAME");
            batchId = bundle.getString("BATCH_ID");
            batchName = bundle.getString("BATCH_NAME");
        }

        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException e) {
            Log.e("SearchActivity Toolbar", "You have got a NULL POINTER EXCEPTION");
        }

        behaviourRating = (RatingBar)findViewById(R.id.behaviourRating);
        punctualityRating = (RatingBar)findViewById(R.id.punctualityRating);
        intelligenceRating = (RatingBar)findViewById(R.id.intelligenceRating);
        taskRating = (RatingBar)findViewById(R.id.taskRating);
    }

    public void cancelButton(View view) {
        // Closes without calling setResult, so the caller receives RESULT_CANCELED.
        finish();
    }

    public void saveButton(View view) {
        double totalRating;

        // The four ratings are summed as floats and then widened to double. For example, 4, 3.5, 5
        // and 2 stars give 14.5, which is stored as the text 14.5.
        float ratingSum = behaviourRating.getRating();
        ratingSum+=punctualityRating.getRating();
        ratingSum+=intelligenceRating.getRating();
        ratingSum+=taskRating.getRating();

        totalRating = ratingSum;

        Log.i("DATA","" + behaviourRating.getRating() + " "
                + punctualityRating.getRating() + " "
                + intelligenceRating.getRating() + " "
                + taskRating.getRating());

        PerformanceRegisterDbAdapter performanceRegisterDbAdapter = new PerformanceRegisterDbAdapter(AddPerformance.this);

        performanceRegisterDbAdapter.open();

        ContentValues values = new ContentValues();

        values.put("student_id", studentId);
        values.put("student_name", studentName);
        values.put("batch_id", batchId);
        values.put("batch_name", batchName);
        // Ratings are saved as text built by string concatenation, so 4 stars becomes 4.0.
        // PerformanceDetailDialog parses these values back with Float.parseFloat.
        values.put("behaviour", "" + behaviourRating.getRating());
        values.put("punctuality", "" + punctualityRating.getRating());
        values.put("intelligence", "" + intelligenceRating.getRating());
        values.put("task_completion", "" + taskRating.getRating());
        values.put("total_rating", "" + totalRating);
        values.put("date", MyFunctions.getDate());
        values.put("added_datetime", MyFunctions.getDateTime());

        performanceRegisterDbAdapter.insertPerformanceData(values);
        performanceRegisterDbAdapter.close();

        Toast.makeText(AddPerformance.this,"Performance Added Successfully", Toast.LENGTH_LONG).show();
        // Returns the launching intent, so the caller gets its own extras back along with
        // RESULT_OK.
        setResult(RESULT_OK,getIntent());
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Respond to the action bar's Up/Home button
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
