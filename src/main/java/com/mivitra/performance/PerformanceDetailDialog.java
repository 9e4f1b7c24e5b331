/*
 * Shows the four stored ratings of one performance record in a dialog. showDialog keeps the
 * context, builds the dialog, binds its four rating bars and then calls loadData, which reads the
 * record by id and sets each bar. loadData needs both the context and the bars to be assigned
 * first, so it works only after showDialog has set them.
 */
package com.mivitra.performance;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RatingBar;

import com.mivitra.db.PerformanceRegisterDbAdapter;
import com.subscription.demo123.R;

public class PerformanceDetailDialog {
    public Button okButton;
    public RatingBar behaviourRating,punctualityRating,intelligenceRating,taskRating;
    public Context context;

    public void loadData(String performanceId) {
        PerformanceRegisterDbAdapter performanceRegisterDbAdapter = new PerformanceRegisterDbAdapter(context);

        performanceRegisterDbAdapter.open();

        Cursor cursor = performanceRegisterDbAdapter.showPerformanceDetails(performanceId);

        // Ratings are stored as text such as 3.5 and parsed back with Float.parseFloat. If more
        // than one row matches, the last row's values remain on the bars.
        while(cursor.moveToNext()) {
            behaviourRating.setRating(Float.parseFloat(cursor.getString(cursor.getColumnIndex("behaviour"))));
            punctualityRating.setRating(Float.parseFloat(cursor.getString(cursor.getColumnIndex("punctuality"))));
            intelligenceRating.setRating(Float.parseFloat(cursor.getString(cursor.getColumnIndex("intelligence"))));
            taskRating.setRating(Float.parseFloat(cursor.getString(cursor.getColumnIndex("task_completion"))));
        }

        cursor.close();
        performanceRegisterDbAdapter.close();
    }

    public void showDialog(Context context,String performanceId) {
        this.context = context;

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside taps do not close the dialog, so the OK button is the only way
        // to dismiss it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_performance_detail);

        behaviourRating = (RatingBar)dialog.findViewById(R.id.behaviourRating);
        punctualityRating = (RatingBar)dialog.findViewById(R.id.punctualityRating);
        intelligenceRating = (RatingBar)dialog.findViewById(R.id.intelligenceRating);
        taskRating = (RatingBar)dialog.findViewById(R.id.taskRating);

        loadData(performanceId);

        okButton = (Button)dialog.findViewById(R.id.okBT);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The width fills the parent and the height wraps the content. The layout is applied
        // before the dialog is shown.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }
}
