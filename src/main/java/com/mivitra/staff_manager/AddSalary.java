/*
 * Records a salary payment for one staff member and mirrors it as an expense entry. onCreate takes
 * the staff id and name from the launching intent and attaches date-picker listeners to the three
 * date fields. saveButton checks the required fields in order, writes the salary row, then writes
 * an expense row for salary minus deduction. After both inserts it returns RESULT_OK to its caller
 * and closes.
 */
package com.mivitra.staff_manager;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.mivitra.db.ExpenseDetailDbAdapter;
import com.mivitra.db.SalaryRegisterDbAdapter;
import com.mivitra.util.MyFunctions;
import com.subscription.demo123.R;

import java.util.Calendar;

import unnamed.FromDateClickListener;
import unnamed.ToDateClickListener;
import unnamed.ViewUtils;
import unnamed.SalaryDateClickListener;

public class AddSalary extends AppCompatActivity {
/**
 * Created in onCreate before the three date listeners are constructed with this activity.
 */
public Calendar calendar;

    /**
     * Taken from the intent extras; both are stored on the salary row, and staffName also names
     * and categorises the expense.
     */
    public String staffId, staffName;
    public EditText salaryInput, deductionInput, remarksInput, fromDateInput, toDateInput, salaryDateInput;
    public Spinner paymentModeSpinner;

    /**
     * Filled only by saveButton from the inputs just before the inserts; deduction becomes "0"
     * when left blank.
     */
    public String fromDate, toDate, addedDate, salaryAmount, deduction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.mivitra.tuitionclassmanagementsystem.Tools.setSystemBarColor(this, android.R.color.white);
        com.mivitra.tuitionclassmanagementsystem.Tools.setSystemBarLight(this);
        setContentView(R.layout.activity_add_salary);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            staffId = extras.getString("STAFF_ID");
            staffName = extras.getString("STAFF_NAME");
        }

        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException e) {
            android.util.Log.e("SearchActivity Toolbar", "You have got a NULL POINTER EXCEPTION");
        }

        salaryInput = (EditText)findViewById(R.id.salaryEditText);
        deductionInput = (EditText)findViewById(R.id.deductionEditText);
        fromDateInput = (EditText)findViewById(R.id.fromDateET);
        toDateInput = (EditText)findViewById(R.id.toDateET);
        salaryDateInput = (EditText)findViewById(R.id.salaryDateEditText);
        remarksInput = (EditText)findViewById(R.id.remarksEditText);
        paymentModeSpinner = (Spinner)findViewById(R.id.paymentModeSpinner);

        calendar = Calendar.getInstance();
        fromDateInput.setOnClickListener(new FromDateClickListener(this));
        toDateInput.setOnClickListener(new ToDateClickListener(this));
        salaryDateInput.setOnClickListener(new SalaryDateClickListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks from date, to date, salary and salary date in that order and stops at the first empty
     * one, showing an error on it and focusing it; deduction and remarks may be blank. Nothing is
     * written unless all four are filled.
     */
    public void saveButton(View view) {
        if(ViewUtils.textEquals(fromDateInput, "")){
            ViewUtils.showError(this, R.string.salary_date, fromDateInput);
            fromDateInput.requestFocus();
        }else if(ViewUtils.textEquals(toDateInput, "")){
            ViewUtils.showError(this, R.string.salary_date, toDateInput);
            toDateInput.requestFocus();
        }else if(ViewUtils.textEquals(salaryInput, "")){
            ViewUtils.showError(this, R.string.salary_date, salaryInput);
            salaryInput.requestFocus();
        }else if(ViewUtils.textEquals(salaryDateInput, "")){
            ViewUtils.showError(this, R.string.salary_date, salaryDateInput);
            salaryDateInput.requestFocus();
        }else{
            salaryAmount = salaryInput.getText().toString();
            deduction = deductionInput.getText().toString();
            fromDate = fromDateInput.getText().toString();
            toDate = toDateInput.getText().toString();
            addedDate = salaryDateInput.getText().toString();
            String remarks = remarksInput.getText().toString();

            if(deduction.equals("")){
                deduction = "0";
            }

            SalaryRegisterDbAdapter salaryRegisterDbAdapter = new SalaryRegisterDbAdapter(this);
            salaryRegisterDbAdapter.open();
            ContentValues newValues = new ContentValues();

            newValues.put("staff_id", staffId);
            newValues.put("staff_name", staffName);
            newValues.put("salary_from_date", fromDate);
            newValues.put("salary_to_date", toDate);
            newValues.put("salary_amount", salaryAmount);
            // Prefixing "0" lets an empty string parse as 0.0 and leaves digits unchanged: "1500"
            // becomes "01500", parsed as 1500.0 and stored as "1500.0", while salary_amount keeps
            // the raw text "1500".
            newValues.put("amount", "" + Double.parseDouble("0" + salaryAmount));
            newValues.put("deduction", "" + Double.parseDouble("0" + deduction));
            newValues.put("payment_mode", paymentModeSpinner.getSelectedItem().toString());
            newValues.put("remarks", remarks);
            // The chosen salary date is joined with the current time from MyFunctions.getTime to
            // form the stored timestamp.
            newValues.put("added_datetime", addedDate + " " + MyFunctions.getTime());

            salaryRegisterDbAdapter.insertSalaryData(newValues);

            // Uses the same "0" prefix parsing, so salary "1500" and deduction "250.5" give 1500.0
            // - 250.5 = 1249.5.
            double payableAmount = Double.parseDouble("0" + salaryAmount) - Double.parseDouble("0" + deduction);

            // The salary adapter is closed before the expense adapter opens, so the two tables are
            // written one after the other.
            salaryRegisterDbAdapter.close();

            //insert data to expense table at the time of inserting salary data
            ExpenseDetailDbAdapter expenseDetailDbAdapter = new ExpenseDetailDbAdapter(this);
            expenseDetailDbAdapter.open();

            ContentValues expenseValues = new ContentValues();
            expenseValues.put("expense_name", staffName + " Salary");
            // Both category fields hold the staff name, so salary expenses are grouped per staff
            // member.
            expenseValues.put("expense_category_id", staffName);
            expenseValues.put("expense_category_name", staffName);
            // The payable amount keeps its fraction: 1249.5 is stored as "1249.5".
            expenseValues.put("expense_amount", "" + payableAmount);
            // The payment mode is placed ahead of the remarks so the expense shows how the salary
            // was paid.
            expenseValues.put("expense_remarks", paymentModeSpinner.getSelectedItem().toString() + " " + remarks);
            // The expense is dated to the salary date, while expense_add_datetime records when it
            // was entered.
            expenseValues.put("expense_date", addedDate);
            expenseValues.put("expense_add_datetime", MyFunctions.getDateTime());

            expenseDetailDbAdapter.insertData(expenseValues);
            expenseDetailDbAdapter.close();

            Toast.makeText(this, "Salary Data Added Successfully", Toast.LENGTH_LONG).show();
            // Returns the launching intent with RESULT_OK so a caller that started this screen for
            // a result can refresh, then leaves the screen right after saving.
            setResult(Activity.RESULT_OK, getIntent());
            finish();
        }
    }
}
