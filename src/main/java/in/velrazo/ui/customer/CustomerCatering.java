/*
 * Collects a catering request: name, guest count, an occasion from a spinner, a date and a time
 * from picker dialogs, email, mobile number and a free-text query. The book button reads every
 * field into a CustReservation through getDetails and checks it with validateInput. After a
 * connectivity check and a Yes in the confirmation dialog, ReservationTask adds
 * PrefManager.getRestroId() and posts the request through WebServiceHelper.postCateringDetails.
 * Date and time are sent as the display strings that the pickers wrote into their TextViews. A
 * successful reply shows the server message and closes the activity; any failure leaves the form
 * open and shows a toast.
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

public class CustomerCatering extends AppCompatActivity {
    Spinner spOcation;

    private TextView dateView;
    private TextView timeView;
    private int year;
    private int month;
    private int day;
    private Button bookBtn;
    private Calendar calendar;
    private int mHour;
    private int mMinute;
    /**
     * AM or PM of the most recently picked time, written by the time picker callback before the
     * label is built.
     */
    private String format = "";
    /**
     * Stays empty until the spinner listener reports a selection; validateInput flags it if it is
     * still empty.
     */
    private String OcassionName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_catering);
        spOcation = (Spinner) findViewById(R.id.spnOccasion);
        bookBtn = (Button) findViewById(R.id.btn_book);
        spOcation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the selected item's text, which getDetails copies into the reservation.
                OcassionName = spOcation.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        dateView = (TextView) findViewById(R.id.txtDatePick);
        timeView = (TextView) findViewById(R.id.txtTimePick);


        // These values seed the date dialog. onDateSet does not write them back, so the dialog
        // always opens at the date taken here.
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

        bookBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The steps run in order: read the fields, validate them, check connectivity, and
                // only then ask for confirmation. A failed step shows its own alert and stops.
                CustReservation details = getDetails();
                    if (validateInput(details)) {
                    if (Util.showInternetAlert(CustomerCatering.this)) {
                        showSubmitAlert(details);
                         }
                     }
            }
        });

    }

    public void setDate() {
        //To show current date in the datepicker
        DatePickerDialog endDate = new DatePickerDialog(this, myDateListener, year, month, day);
        // Days before today cannot be picked. The minimum is one second before the current
        // instant.
        endDate.getDatePicker().setMinDate(System.currentTimeMillis()- 1000);
        endDate.show();
    }

    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            // The DatePicker's month is zero-based, so 1 is added for display. For example, day 7
            // with month index 2 shows as "7-3-" followed by the year, with no zero padding.
            showDate(year, month + 1, dayOfMonth);
        }
    };

    private void showDate(int year, int month, int day) {
        StringBuilder sDate = new StringBuilder().append(day).append("-")
                .append(month).append("-").append(year);
        dateView.setText(sDate);
    }

    public void setTime() {

        final Calendar c = Calendar.getInstance();
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);


        // The false argument requests a 12-hour dialog, and it opens at the current hour and
        // minute read just above.
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                // Converts the 24-hour value to 12-hour form: 0 becomes 12 AM, 12 stays 12 PM, 13
                // to 23 lose 12 and become PM, and 1 to 11 stay AM. For example, 14:05 gives
                // "02:05 PM" and 0:30 gives "12:30 AM".
                if (hourOfDay == 0) {
                    hourOfDay += 12;
                    format = "AM";
                } else if (hourOfDay == 12) {
                    format = "PM";
                } else if (hourOfDay > 12) {
                    hourOfDay -= 12;
                    format = "PM";
                } else {
                    format = "AM";
                }
                String hr = "" + hourOfDay;
                String mn = "" + minute;
                // Padding is applied after the conversion, so hours 1 to 9 in 12-hour form gain a
                // leading zero.
                if (hourOfDay < 10)
                    hr = "0" + hr;
                if (minute < 10)
                    mn = "0" + mn;

                StringBuilder str = new StringBuilder().append(hr).append(":").append(mn).append(" ").append(format);
                timeView.setText(str);


            }
        }, mHour, mMinute, false);

        timePickerDialog.show();
    }

    /**
     * Yes closes the dialog, checks connectivity again because time may have passed since the
     * button press, and then starts ReservationTask; No only closes the dialog.
     */
    public void showSubmitAlert(final CustReservation details) {
        AlertDialog.Builder ab = new AlertDialog.Builder(this);
        ab.setMessage("Do you want to Submit?");
        ab.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                if (Util.showInternetAlert(CustomerCatering.this)) {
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
     * Every value is trimmed text read from the form at the moment of the press. Date and time
     * come from the picker TextViews, so they carry the formats built by showDate and onTimeSet.
     */
    public CustReservation getDetails() {
        EditText etName = (EditText) findViewById(R.id.edit_name);
        EditText etGuests = (EditText) findViewById(R.id.noguests);
        EditText etEmail = (EditText) findViewById(R.id.edit_email);
        EditText etMobile = (EditText) findViewById(R.id.edit_mobiumber);
        EditText etQuery = (EditText) findViewById(R.id.edit_query);
        String strName = etName.getText().toString().trim();
        String strGuests = etGuests.getText().toString().trim();
        String strEmail = etEmail.getText().toString().trim();
        String strMobile = etMobile.getText().toString().trim();
        String strQuery = etQuery.getText().toString().trim();
        String strDate = dateView.getText().toString().trim();
        String strTime = timeView.getText().toString().trim();
        CustReservation reservation = new CustReservation();
        reservation.setName(strName);
        reservation.setOccassion(OcassionName);
        reservation.setNoofguest(strGuests);
        reservation.setDate(strDate);
        reservation.setTime(strTime);
        reservation.setEmail(strEmail);
        reservation.setMobile(strMobile);
        reservation.setMessage(strQuery);
        return reservation;
    }

    /**
     * Collects every failed rule before alerting, so the user sees all problems in one list. It
     * returns true only when the list is empty.
     */
    public boolean validateInput(CustReservation details) {
        boolean isValid;
        String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";
        ArrayList<String> messages = new ArrayList<>();
        if (details.getName().trim().length() == 0) {
            messages.add("Enter Name");
        }

        if (details.getNoofguest().trim().length() == 0) {
            messages.add("Enter Number Of Guest");
        }

        if (details.getOccassion().trim().length() == 0) {
            messages.add("Enter Occasion name");
        }

        if (details.getDate().trim().length() == 0) {
            messages.add("Select Date");
        }

        if (details.getTime().trim().length() == 0) {
            messages.add("Select Time");
        }
        // An empty email fails both this check and the pattern check below, so it adds two
        // messages.
        if (details.getEmail().length() == 0) {
            messages.add("Enter Email id");
        }
        if (!details.getEmail().matches(emailPattern)) {
            messages.add("Enter Correct Email id");
        }

        // Only the trimmed length is checked: an empty value gets one message, and 1 to 9
        // characters get another. Any 10 or more characters pass.
        if (details.getMobile().trim().length() == 0) {
            messages.add("Enter Mobile Number");
        } else if (details.getMobile().trim().length() < 10) {
            messages.add("Enter Valid Mobile Number");
        }

        if (messages.size() > 0) {
            isValid = false;
            Util.showValidationAlert(this, messages);
        } else {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Posts one CustReservation. The loading dialog is created with the task, shown before the
     * request and hidden once the reply arrives.
     */
    private class ReservationTask extends AsyncTask<String, Void, ResponseObject> {
        ProgressbarLoading dialog = new ProgressbarLoading(CustomerCatering.this);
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
            // The id is set on the same details object that the confirmation dialog passed in,
            // just before posting.
            details.setRestoId(PrefManager.getRestroId());
            ResponseObject responseObject = WebServiceHelper.postCateringDetails(details);
            return responseObject;
        }

        @Override
        protected void onPostExecute(ResponseObject responseObject) {
            super.onPostExecute(responseObject);
            if (dialog != null) {
                dialog.hide();
            }
            if (responseObject.getResponseCode() == 200) {
                // A fully successful reply shows the server message and finishes the activity. A
                // reply with a different string code shows the message but keeps the form open for
                // another try.
                if (responseObject.getCode() != null && responseObject.getCode().equalsIgnoreCase("200")) {
                    Toast.makeText(getApplicationContext(), responseObject.getMessage(), Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), responseObject.getMessage(), Toast.LENGTH_LONG).show();
                }
            } else {
                // The response code is not 200, so the generic error text is shown and the form
                // stays open.
                Toast.makeText(getApplicationContext(), "Oops! Something went wrong. Try again!", Toast.LENGTH_LONG).show();
            }
        }
    }

}
