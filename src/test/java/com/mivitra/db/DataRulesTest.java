/*
 * Checks three database queries. The active-batch fetch leaves out INACTIVE rows. The birthday and
 * course-completed queries compare stored d/M/yyyy dates with today's date.
 */
package com.mivitra.db;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Reads one column from every row and then closes the cursor, so the cursor passed in cannot
     * be used again.
     */
    private static List<String> column(Cursor c, String name) {
        List<String> values = new ArrayList<>();
        while (c.moveToNext()) values.add(c.getString(c.getColumnIndexOrThrow(name)));
        c.close();
        return values;
    }

    /**
     * No zero padding is used; 5 March 2024 gives "5/3/2024".
     */
    private static String dMy(Calendar c) {
        return c.get(Calendar.DAY_OF_MONTH) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR);
    }

    private void student(StudentDetailsDbAdapter db, String id, String dob, String endDate) {
        ContentValues v = new ContentValues();
        v.put("student_id", id);
        v.put("student_name", "S" + id);
        v.put("student_dob", dob);
        v.put("student_end_date", endDate);
        v.put("student_status", "ACTIVE");
        db.insertStudentData(v);
    }

    @Test
    public void activeBatchesLeaveInactiveOut() {
        BatchDetailsDbAdapter db = new BatchDetailsDbAdapter(context).open();
        for (String status : new String[]{"ACTIVE", "INACTIVE"}) {
            ContentValues v = new ContentValues();
            v.put("batch_name", status + " batch");
            v.put("batch_status", status);
            db.insertBatchData(v);
        }
        assertEquals(List.of("ACTIVE batch"), column(db.fetchActiveBatchDetails(), "batch_name"));
        db.close();
    }

    @Test
    public void birthdaysAndCompletedCoursesFollowToday() {
        StudentDetailsDbAdapter db = new StudentDetailsDbAdapter(context).open();
        // Student 1 was born exactly 12 years ago, so today is a birthday, and the course ends
        // next year. Student 2 was born a day earlier and the course ended yesterday.
        Calendar born = Calendar.getInstance();
        born.add(Calendar.YEAR, -12);
        Calendar bornYesterday = (Calendar) born.clone();
        bornYesterday.add(Calendar.DAY_OF_MONTH, -1);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 1);
        student(db, "1", dMy(born), dMy(nextYear));
        student(db, "2", dMy(bornYesterday), dMy(yesterday));
        // Only student 1 has a birthday today, and only student 2 has a completed course.
        assertEquals(List.of("1"), column(db.fetchAllStudentTodayBirthday(), "student_id"));
        assertEquals(List.of("2"), column(db.fetchCourseCompletedStudent(), "student_id"));
        db.close();
    }
}
