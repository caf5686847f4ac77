/*
 * Collects a table reservation from a form and submits it. The guest count comes from a spinner,
 * and the date and time come from picker dialogs that write formatted text into two TextViews. The
 * form also reads name, email, mobile and message fields. The reserve button builds a
 * CustReservation with getDetails, checks it with validateInput, checks connectivity, then asks
 * for confirmation. After confirmation ReservationTask posts the details. On success it starts
 * ReservationMailTask with the same object and closes the screen.
 */
package in.velrazo.ui.customer;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import in.velrazo.R;
import in.velrazo.entity.CustReservation;
import in.velrazo.entity.ResponseObject;
import in.velrazo.ui.common.ProgressbarLoading;
import in.velrazo.utility.PrefManager;
import in.velrazo.utility.Util;
import in.velrazo.web.WebServiceHelper;

import java.util.ArrayList;
import java.util.Calendar;

public class CustomerReservation extends AppCompatActivity {
    private TextView dateView, timeView;
    private Button reserveBtn;
    private Calendar calendar;
    /**
     * Today's date, set in onCreate and used as the picker's starting date; picking a date does
     * not update these fields, so the picker reopens at today.
     */
    private int year, month, day;
    /**
     * Refreshed to the current time each time setTime runs and used as the time picker's starting
     * value.
     */
    private  int mHour, mMinute;
    /**
     * AM or PM of the last picked time, set inside the time callback before the label is built.
     */
    private String format = "";
    /**
     * Text of the selected spinner item; it stays empty until a selection is reported, and
     * validation then asks for a guest count.
     */
    private String guestNo = "";

    Spinner spGuests;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_reservation);

        spGuests=(Spinner)findViewById(R.id.spnNoguests);

        spGuests.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                guestNo = spGuests.getSelectedItem().toString();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        dateView = (TextView) findViewById(R.id.txtDatePick);
        timeView = (TextView) findViewById(R.id.txtTimePick);
        reserveBtn = (Button) findViewById(R.id.btn_reservation);

        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDate();
            }
        });
        timeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTime();
            }
        });

        reserveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters: build the details, stop with a validation alert on bad input,
                // proceed only if the connectivity check returns true, and only then ask for
                // confirmation.
                CustReservation details = getDetails();
                if (!validateInput(details)) {
                    return;
                }
                if (Util.showInternetAlert(CustomerReservation.this)) {
                    showSubmitAlert(details);
                }
            }
        });
    }

    /**
     * Opens a date picker that starts at the stored day and blocks earlier days.
     */
    public void setDate() {
        DatePickerDialog endDate = new DatePickerDialog(this,
                myDateListener, year, month, day);
        // The minimum is one second before now, so today stays selectable and all earlier days are
        // disabled.
        endDate.getDatePicker().setMinDate(
                System.currentTimeMillis() - 1000);
        endDate.show();

    }

    private void showDate(int year, int month, int day) {
        // Day, month and year joined with dashes and no zero padding, e.g. day 7 of the ninth
        // month becomes 7-9 followed by the year.
        StringBuilder sDate = new StringBuilder().append(day).append("-")
                .append(month).append("-").append(year);

        dateView.setText(sDate);
    }


    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            // month is zero-based
            showDate(year, month+1, dayOfMonth);
        }
    };



    /**
     * Opens a time picker at the current time and writes the choice as hh:mm with AM or PM.
     */
    public void setTime() {
        final Calendar c = Calendar.getInstance();
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);

        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // convert 24-hour time to 12-hour time with AM/PM
                if(hourOfDay == 0){

                    // Midnight hour 0 is shown as 12 AM.
                    hourOfDay += 12;

                    format = "AM";
                }
                else if(hourOfDay == 12){

                    // Noon hour 12 keeps its value and becomes PM.
                    format = "PM";

                }
                else if(hourOfDay > 12){

                    // Afternoon hours drop by 12, e.g. 15 becomes 3 PM.
                    hourOfDay -= 12;

                    format = "PM";

                }
                else{

                    // Hours 1 to 11 stay as they are and are AM.
                    format = "AM";
                }

                String hr="";
                String mn="";
                hr=hr+hourOfDay;
                mn=mn+minute;
                // Single digits get a leading zero, e.g. hour 15 and minute 5 become "03:05 PM",
                // and hour 0 with minute 30 becomes "12:30 AM".
                if(hourOfDay<10)
                {
                    hr="0"+hr;
                }
                if(minute<10)
                {
                    mn="0"+mn;
                }

                StringBuilder str = new StringBuilder().append(hr).append(":").append(mn).append(" ").append(format);
                timeView.setText(str);

            }
        }, mHour, mMinute, false);
        timePickerDialog.show();
    }

    /**
     * Reads the trimmed form values into a new CustReservation; date and time come from the label
     * text, so they are empty until a picker has set them.
     */
    public CustReservation getDetails() {
        EditText etName = (EditText) findViewById(R.id.edit_name);
        EditText etEmail = (EditText) findViewById(R.id.edit_email);
        EditText etMobile = (EditText) findViewById(R.id.edit_mobiumber);
        EditText etQuery = (EditText) findViewById(R.id.edit_query);

        String strName = etName.getText().toString().trim();
        String strDate = dateView.getText().toString().trim();
        String strTime = timeView.getText().toString().trim();
        String strEmail = etEmail.getText().toString().trim();
        String strMobile = etMobile.getText().toString().trim();
        String strQuery = etQuery.getText().toString().trim();

        CustReservation reservation = new CustReservation();
        reservation.setName(strName);
        reservation.setNoofguest(guestNo);
        reservation.setDate(strDate);
        reservation.setTime(strTime);
        reservation.setEmail(strEmail);
        reservation.setMobile(strMobile);
        reservation.setMessage(strQuery);

        return reservation;
    }

    public void showSubmitAlert(final CustReservation details) {
        final AlertDialog.Builder ab = new AlertDialog.Builder(this);
        ab.setMessage("Do you want to Submit?");
        ab.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                // Connectivity is checked again because time may have passed since the first
                // check.
                if (Util.showInternetAlert(CustomerReservation.this)) {
                    // The mail request starts only once the reservation is stored; each task sets
                    // its restaurant id on the shared details object.
                    new ReservationTask(details).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });
        ab.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        ab.show();
    }

    /**
     * Collects every problem into one list and shows them together, returning false if there is at
     * least one.
     */
    public boolean validateInput(CustReservation details) {
        boolean status = true;
        String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";
        ArrayList<String> messages = new ArrayList<String>();
        if (details.getName().trim().length() == 0) {
            messages.add("Enter Name");
        }
        if (details.getNoofguest().trim().length() == 0) {
            messages.add("Enter Number Of Guest");
        }
        if(details.getDate().trim().length() ==0)
        {
            messages.add("Select Date");
        }
        if(details.getTime().trim().length() ==0)
        {
            messages.add("Select Time");
        }
        // An empty email also fails the pattern, so "" adds both "Enter Email id" and "Enter
        // Correct Email id".
        if (details.getEmail().length() == 0 ) {
            messages.add("Enter Email id");
        }
        if (!details.getEmail().matches(emailPattern)) {
            messages.add("Enter Correct Email id");
        }
        // Only the length is checked: empty asks for a number, 1 to 9 characters such as "12345"
        // asks for a valid one, and 10 or more passes.
        if (details.getMobile().trim().length() == 0) {
            messages.add("Enter Mobile Number");
        } else if (details.getMobile().trim().length() < 10) {
            messages.add("Enter Valid Mobile Number");
        }
        if (messages.size() > 0) {
            status = false;
            Util.showValidationAlert(CustomerReservation.this, messages);
        }
        return status;
    }

    /**
     * Sends the reservation mail request without a progress dialog, finishing the screen on
     * success or showing a toast otherwise.
     */
    private class ReservationMailTask extends AsyncTask<String, Void, ResponseObject> {
        CustReservation details;

        ReservationMailTask(CustReservation details) {
            this.details = details;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected ResponseObject doInBackground(String... params) {
            details.setRestoId(PrefManager.getRestroId());
            ResponseObject responseObject = WebServiceHelper.postMailReservationDetails(details);
            return responseObject;
        }

        @Override
        protected void onPostExecute(ResponseObject responseObject) {
            super.onPostExecute(responseObject);

            if (responseObject.getResponseCode() == 200) {
                if (responseObject.getCode() != null && responseObject.getCode().equalsIgnoreCase("200")) {
                    CustomerReservation.this.finish();
                } else {
                    Toast.makeText(getApplicationContext(), responseObject.getMessage(), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), "Oops! Something went wrong. Try again!", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Posts the reservation behind a progress dialog; success shows the server's message, starts
     * the mail task and closes the screen.
     */
    private class ReservationTask extends AsyncTask<String, Void, ResponseObject> {

        ProgressbarLoading dialog = new ProgressbarLoading(CustomerReservation.this);
        CustReservation details;
        ReservationTask(CustReservation details) {
            this.details = details;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected ResponseObject doInBackground(String... params) {
            details.setRestoId(PrefManager.getRestroId());
            ResponseObject responseObject = WebServiceHelper.postReservationDetails(details);
            return responseObject;
        }

        @Override
        protected void onPostExecute(ResponseObject responseObject) {
            super.onPostExecute(responseObject);

            if (dialog != null) {
                dialog.hide();
            }
            // Same two-level check as the mail task: HTTP 200 plus an application code of "200"
            // ignoring case, otherwise a message or generic toast.
            if (responseObject.getResponseCode() == 200) {
                if (responseObject.getCode() != null && responseObject.getCode().equalsIgnoreCase("200")) {
                    Toast.makeText(getApplicationContext(), responseObject.getMessage(), Toast.LENGTH_LONG).show();
                    // The mail task is started before finish, so its request runs after the screen
                    // has started closing.
                    new ReservationMailTask(details).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    CustomerReservation.this.finish();
                } else {
                    Toast.makeText(getApplicationContext(), responseObject.getMessage(), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), "Oops! Something went wrong. Try again!", Toast.LENGTH_LONG).show();
            }

        }
    }

}
