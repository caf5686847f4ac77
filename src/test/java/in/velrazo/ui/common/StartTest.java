/*
 * Drives first-run sign-up through the launcher and the OTP screen against the BackendServer set
 * up by AppTestBase. signUp fills name and mobile on RestroHomeActivity and waits for the
 * OtpVerifyActivity intent carrying the mobile. It builds that screen from the intent and taps
 * btnSOTP. The tests then submit the code the backend last issued for the number, or a different
 * one. A right code stores a verified customer and returns to the home; a wrong one toasts and
 * stays. The last test covers form errors and the redirect of a stored unverified customer.
 */
package in.velrazo.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import in.velrazo.AppTestBase;
import in.velrazo.R;
import in.velrazo.entity.UserInfo;
import in.velrazo.ui.customer.OtpVerifyActivity;
import in.velrazo.utility.PrefManager;

public class StartTest extends AppTestBase {

    /**
     * Ten digits, so the launcher form accepts it, unlike the five-digit value in the validation
     * test.
     */
    private static final String MOBILE = "9123456789";

    /** Signs up on the launcher and returns the OTP screen it opens. */
    private OtpVerifyActivity signUp() {
        RestroHomeActivity home = Robolectric.buildActivity(RestroHomeActivity.class).setup().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.llSignUp).getVisibility());
        ((EditText) home.findViewById(R.id.edtName)).setText("Asha");
        ((EditText) home.findViewById(R.id.edtMobNo)).setText(MOBILE);
        home.findViewById(R.id.btnSignUp).performClick();
        // The next screen is started from work posted to the main looper, hence the wait; peek
        // leaves the intent in place for getNextStartedActivity below.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(OtpVerifyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(MOBILE, next.getStringExtra("MOBILE"));
        // Built from the started intent so the screen receives the MOBILE extra.
        OtpVerifyActivity otpScreen = Robolectric.buildActivity(OtpVerifyActivity.class, next).setup().get();
        otpScreen.findViewById(R.id.btnSOTP).performClick();
        return otpScreen;
    }

    private static void submitOtp(Activity otpScreen, String otp) {
        ((EditText) otpScreen.findViewById(R.id.edtOTP)).setText(otp);
        otpScreen.findViewById(R.id.btnSubmit).performClick();
    }

    @Test
    public void signUpVerifyAndLandOnHome() {
        OtpVerifyActivity otpScreen = signUp();
        submitOtp(otpScreen, backend.lastOtp(MOBILE));
        waitFor(() -> shadowOf(otpScreen).peekNextStartedActivity() != null);
        Intent next = shadowOf(otpScreen).getNextStartedActivity();
        assertEquals(RestroHomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(PrefManager.getCustUserInfo().isMobileVeified());

        // Opened from the returned intent, the home shows llHome instead of the sign-up form.
        RestroHomeActivity home = Robolectric.buildActivity(RestroHomeActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.llHome).getVisibility());
        home.findViewById(R.id.btnReservation).performClick();
        assertEquals("in.velrazo.ui.customer.CustomerReservation",
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedOtpKeepsTheOtpScreen() {
        OtpVerifyActivity otpScreen = signUp();
        // Picks a code that cannot match: "1111" if the issued code is "0000", otherwise "0000".
        String wrong = "0000".equals(backend.lastOtp(MOBILE)) ? "1111" : "0000";
        submitOtp(otpScreen, wrong);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Invalid OTP", ShadowToast.getTextOfLatestToast());
        // A refused code starts no screen, leaves the OTP screen open and the stored customer
        // unverified.
        assertNull(shadowOf(otpScreen).getNextStartedActivity());
        assertFalse(otpScreen.isFinishing());
        assertFalse(PrefManager.getCustUserInfo().isMobileVeified());
    }

    @Test
    public void launcherChecksTheFormAndSendsAnUnverifiedCustomerToTheOtpScreen() {
        RestroHomeActivity home = Robolectric.buildActivity(RestroHomeActivity.class).setup().get();
        ((EditText) home.findViewById(R.id.edtMobNo)).setText("98765");
        home.findViewById(R.id.btnSignUp).performClick();
        // An empty name and a five-digit mobile give both messages, in this order, joined by a
        // newline.
        assertEquals("Enter Name\nEnter Valid Mobile Number",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(home).getNextStartedActivity());

        UserInfo unverified = new UserInfo();
        unverified.fromJson(backend.customer("1"), 1);
        unverified.setMobileVeified(false);
        PrefManager.setCustUserInfo(unverified);
        // With an unverified customer stored, the launcher goes straight to OTP with the stored
        // mobile and finishes itself, with no click and no wait.
        RestroHomeActivity again = Robolectric.buildActivity(RestroHomeActivity.class).setup().get();
        Intent next = shadowOf(again).getNextStartedActivity();
        assertEquals(OtpVerifyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9876543210", next.getStringExtra("MOBILE"));
        assertTrue(again.isFinishing());
    }
}
