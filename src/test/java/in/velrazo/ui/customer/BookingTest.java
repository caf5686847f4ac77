/*
 * Drives three screens reached from the launcher, under Robolectric: table reservation, catering
 * enquiry and the owner's login. Each test signs in and opens a screen through open, sets views
 * directly, clicks through the screen's dialogs, then checks what the backend recorded and whether
 * the screen finished. Helpers are called in a fixed order: pickDateAndTime, then fillContact and
 * type, then submit to confirm the alert. Calls to idle drain the main looper so that posted work
 * runs before assertions. TOMORROW and DATE are computed once, when the class loads, so the date
 * assertions expect the text that the picker produces.
 */
package in.velrazo.ui.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import in.velrazo.AppTestBase;
import in.velrazo.R;
import in.velrazo.ui.common.RestroHomeActivity;
import in.velrazo.utility.PrefManager;

/** Table reservation, catering enquiry and the owner's login, reached by the launcher's buttons. */
public class BookingTest extends AppTestBase {

    /**
     * Tomorrow rather than today, so a picked date is never in the past; the static block moves it
     * one day ahead once, when the class loads.
     */
    private static final Calendar TOMORROW = Calendar.getInstance();

    static {
        TOMORROW.add(Calendar.DAY_OF_MONTH, 1);
    }

    /**
     * Day-month-year text with no zero padding and a one-based month, because Calendar.MONTH
     * counts from 0: day 5 with MONTH 2 gives "5-3-" followed by the year.
     */
    private static final String DATE = TOMORROW.get(Calendar.DAY_OF_MONTH) + "-"
            + (TOMORROW.get(Calendar.MONTH) + 1) + "-" + TOMORROW.get(Calendar.YEAR);

    /** Taps a button of the signed-in launcher and builds the screen it starts. */
    private Activity open(int button) {
        // The launcher is built as the signed-in user. The click only records an intent, which the
        // shadow hands back so the started screen can be built with that intent's extras.
        signIn();
        RestroHomeActivity home = Robolectric.buildActivity(RestroHomeActivity.class).setup().get();
        home.findViewById(button).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        // setup runs create, start and resume; idle then lets the work the screen posted during
        // creation finish before the test touches it.
        Activity screen = (Activity) Robolectric.buildActivity(classOf(next), next).setup().get();
        idle();
        return screen;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // Finds the intent's target class by name; a missing class becomes an AssertionError,
            // so the test fails instead of throwing a checked exception.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void idle() {
        // Runs the tasks queued on the paused main looper, so callbacks and UI updates happen
        // before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Picks tomorrow and the time in the screen's own picker dialogs, then confirms each. */
    private static void pickDateAndTime(Activity screen, int hourOfDay, int minute) {
        // Each picker is opened by clicking its field and read back as the latest dialog. The date
        // must be confirmed before the time field is clicked, or the cast would hit the wrong
        // dialog.
        screen.findViewById(R.id.txtDatePick).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(TOMORROW.get(Calendar.YEAR), TOMORROW.get(Calendar.MONTH), TOMORROW.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        screen.findViewById(R.id.txtTimePick).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Hours are given on the 24-hour clock; the screen shows them as 12-hour text, so 19 and
        // 30 become "07:30 PM".
        time.updateTime(hourOfDay, minute);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void fillContact(Activity screen, String email, String mobile) {
        type(screen, R.id.edit_name, "Asha Rao");
        type(screen, R.id.edit_email, email);
        type(screen, R.id.edit_mobiumber, mobile);
    }

    private static String alertText() {
        // Reads the message view of the dialog shown last, so call it right after the action that
        // shows the alert.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static void submit(Activity screen, int button) {
        screen.findViewById(button).performClick();
        // The screen must ask before sending; pressing the positive button is what actually
        // submits the form.
        assertEquals("Do you want to Submit?", alertText());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void bookATable() throws Exception {
        Activity screen = open(R.id.btnReservation);
        ((Spinner) screen.findViewById(R.id.spnNoguests)).setSelection(3);
        pickDateAndTime(screen, 19, 30);
        assertEquals(DATE, ((TextView) screen.findViewById(R.id.txtDatePick)).getText().toString());
        assertEquals("07:30 PM", ((TextView) screen.findViewById(R.id.txtTimePick)).getText().toString());
        fillContact(screen, "Asha.Rao@Mail-2.example.co.in", "9123456789");
        type(screen, R.id.edit_query, "Window seat");
        submit(screen, R.id.btn_reservation);
        // Waits for both the reservation and its mail, because the requests finish asynchronously;
        // finishing the screen is awaited separately.
        waitFor(() -> backend.reservations().length() == 1 && backend.reservationMails().length() == 1);
        waitFor(screen::isFinishing);
        JSONObject booked = backend.reservations().getJSONObject(0);
        assertEquals("Asha Rao", booked.getString("name"));
        assertEquals("4", booked.getString("noofguest"));
        assertEquals(DATE, booked.getString("deliverydate"));
        assertEquals("07:30 PM", booked.getString("deliverytime"));
        assertEquals("9123456789", booked.getString("phone"));
        assertEquals("Window seat", booked.getString("message"));
        assertEquals("Asha.Rao@Mail-2.example.co.in", booked.getString("emailid"));
        // The mail subject is built from the name that was entered.
        assertEquals("Table reservation request from Asha Rao", backend.reservationMails().getJSONObject(0).getString("subject"));
    }

    @Test
    public void sendACateringEnquiry() throws Exception {
        Activity screen = open(R.id.btnCatering);
        type(screen, R.id.noguests, "40");
        ((Spinner) screen.findViewById(R.id.spnOccasion)).setSelection(2);
        pickDateAndTime(screen, 12, 5);
        fillContact(screen, "Asha.Rao@Caterers-24.Example.co.uk", "9123456789");
        submit(screen, R.id.btn_book);
        waitFor(screen::isFinishing);
        assertEquals("Your catering enquiry has been sent", ShadowToast.getTextOfLatestToast());
        JSONObject enquiry = backend.caterings().getJSONObject(0);
        assertEquals("Wedding", enquiry.getString("occasionname"));
        assertEquals("40", enquiry.getString("noofguest"));
        assertEquals(DATE, enquiry.getString("deliverydate"));
        // 12:05 is just after noon, so it reads PM, with minutes padded to two digits.
        assertEquals("12:05 PM", enquiry.getString("deliverytime"));
        assertEquals("Asha.Rao@Caterers-24.Example.co.uk", enquiry.getString("emailid"));
    }

    @Test
    public void aRefusedReservationSendsNoMailAndStaysOpen() throws Exception {
        // Running background tasks inline makes each submission finish during the click, so idle
        // alone settles it and the two attempts cannot overlap.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        for (int attempt = 1; attempt <= 2; attempt++) {
            Activity screen = open(R.id.btnReservation);
            pickDateAndTime(screen, 19, 30);
            fillContact(screen, "asha@example.com", "9123456789");
            submit(screen, R.id.btn_reservation);
            idle();
            // The same time and contact are sent twice. Only the first attempt finishes the
            // screen; the second is refused and the screen stays open.
            assertEquals(attempt == 1, screen.isFinishing());
        }
        assertEquals("You have already requested a table for this time", ShadowToast.getTextOfLatestToast());
        // Counts of one show that the refused attempt added neither a reservation nor a mail.
        assertEquals(1, backend.reservations().length());
        assertEquals(1, backend.reservationMails().length());
    }

    @Test
    public void ownerLogsInAndReturnsHome() {
        Activity login = open(R.id.btnAdmin);
        type(login, R.id.username, "admin");
        type(login, R.id.password, "admin");
        login.findViewById(R.id.btnlogin).performClick();
        waitFor(login::isFinishing);
        // A successful login stores the owner's info in preferences, and these credentials yield
        // user id "1".
        assertEquals("1", PrefManager.getBOUserInfo().getUserId());
    }

    @Test
    public void ownerLoginEndsSafelyAfterARotationDuringTheRequest() {
        List<Runnable> held = new ArrayList<>();
        // Background tasks are queued instead of run, so the login request is still pending when
        // the screen is recreated, as on a rotation.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        Activity login = open(R.id.btnAdmin);
        type(login, R.id.username, "admin");
        type(login, R.id.password, "admin");
        login.findViewById(R.id.btnlogin).performClick();
        login.recreate();
        // Running the queued tasks only after recreate delivers the result to the discarded
        // screen; the login must still be stored.
        held.forEach(Runnable::run);
        waitFor(() -> PrefManager.getBOUserInfo() != null);
        assertEquals("1", PrefManager.getBOUserInfo().getUserId());
    }

    @Test
    public void formsListEveryBadFieldAndLoginRefusals() {
        Activity table = open(R.id.btnReservation);
        table.findViewById(R.id.btn_reservation).performClick();
        // With every field empty, each failed check is listed on its own line in field order; an
        // empty email gives both email messages.
        assertEquals("Enter Name\nSelect Date\nSelect Time\nEnter Email id\nEnter Correct Email id\nEnter Mobile Number",
                alertText());
        // Hour 0 shows as 12 AM, since the 12-hour clock has no zero hour.
        pickDateAndTime(table, 0, 7);
        assertEquals("12:07 AM", ((TextView) table.findViewById(R.id.txtTimePick)).getText().toString());
        fillContact(table, "asha@example", "91234");
        table.findViewById(R.id.btn_reservation).performClick();
        // The filled name, date and time drop out of the list, leaving only the email refused by
        // the format check and the five-digit mobile.
        assertEquals("Enter Correct Email id\nEnter Valid Mobile Number", alertText());
        assertFalse(table.isFinishing());
        assertEquals(0, backend.reservations().length());

        Activity catering = open(R.id.btnCatering);
        fillContact(catering, "asha@example.com", "9123456789");
        catering.findViewById(R.id.btn_book).performClick();
        // Catering also requires a guest count, date and time; nothing is recorded while any check
        // fails.
        assertEquals("Enter Number Of Guest\nSelect Date\nSelect Time", alertText());
        assertEquals(0, backend.caterings().length());

        Activity login = open(R.id.btnAdmin);
        login.findViewById(R.id.btnlogin).performClick();
        // Login checks one field at a time through toasts, username first, then password.
        assertEquals("Enter Your UserInfo Name !", ShadowToast.getTextOfLatestToast());
        type(login, R.id.username, "admin");
        login.findViewById(R.id.btnlogin).performClick();
        assertEquals("Enter Your password !", ShadowToast.getTextOfLatestToast());
        type(login, R.id.password, "wrong");
        login.findViewById(R.id.btnlogin).performClick();
        // A wrong password reaches the server, so the refusal is awaited, and no owner info is
        // stored.
        waitFor(() -> "Invalid username or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertNull(PrefManager.getBOUserInfo());
    }
}
