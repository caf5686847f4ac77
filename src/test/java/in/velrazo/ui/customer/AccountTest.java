/*
 * Tests the signed-in customer's account screens on CustomerHomeActivity against the backend set
 * up by AppTestBase. openTab signs in seeded customer 1, builds the home and clicks a child of the
 * BottomBar found by walking the view tree. Tests read list rows straight from each ListView's
 * adapter, answer alerts through the latest dialog, and wait on the main looper for loaded data.
 * Covered: orders, details and reorder; profile display, edit and validation; on settings, the
 * weekly hours, the mobile change (including one finishing after settings is left) and clearing
 * the cart with its badge.
 */
package in.velrazo.ui.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.roughike.bottombar.BottomBar;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import in.velrazo.AppTestBase;
import in.velrazo.R;
import in.velrazo.utility.PrefManager;
import in.velrazo.utility.Util;
import in.velrazo.web.WebServiceHelper;

/** My Orders, order details and reorder, profile and settings, reached by the home's bottom bar. */
public class AccountTest extends AppTestBase {

    /**
     * Kept after openTab so the profile test can pause and resume the same home.
     */
    private ActivityController<CustomerHomeActivity> home;

    /** Opens the home and taps the bottom bar's tab (2 My Orders, 3 Profile, 4 Settings). */
    private CustomerHomeActivity openTab(int position) {
        signIn();
        home = Robolectric.buildActivity(CustomerHomeActivity.class).setup();
        bottomBar(home.get().findViewById(android.R.id.content)).getChildAt(position).performClick();
        // Runs whatever the tab click posted to the main looper before the screen is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return home.get();
    }

    /**
     * Depth-first search returning the first BottomBar found, or null; the instanceof check in the
     * loop condition stops leaf views before any cast.
     */
    private static BottomBar bottomBar(View view) {
        if (view instanceof BottomBar) {
            return (BottomBar) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            BottomBar bar = bottomBar(((ViewGroup) view).getChildAt(i));
            if (bar != null) {
                return bar;
            }
        }
        return null;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return text(screen.findViewById(android.R.id.content), id);
    }

    private static View row(ListView list, int position) {
        // A null convertView makes the adapter build a fresh row, so it reflects the adapter's
        // current data whether or not the list has laid it out.
        return list.getAdapter().getView(position, null, list);
    }

    private static void clickYes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String alertText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void myOrdersDetailsAndReorder() {
        Activity screen = openTab(2);
        ListView list = (ListView) screen.findViewById(R.id.list);
        // The order list fills only after the backend reply, so this waits for its single row.
        waitFor(() -> list.getAdapter().getCount() == 1);
        View first = row(list, 0);
        assertEquals("1001", text(first, R.id.tvorder_id));
        // The tvname view of an order row holds the order total.
        assertEquals("328.00", text(first, R.id.tvname));
        assertEquals("15-01-2025 07:30 PM", text(first, R.id.tvdate));
        assertEquals("Delivery", text(first, R.id.tvstatus));

        list.performItemClick(first, 0, 0);
        // The row click is expected to start OrderDetailsActivity at once; getNextStartedActivity
        // consumes that intent.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), next.getComponent().getClassName());
        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class, next).setup().get();
        // lay_orderditail turns visible only once the details have loaded.
        waitFor(() -> details.findViewById(R.id.lay_orderditail).getVisibility() == View.VISIBLE);
        assertEquals("1001", text(details, R.id.tvorderid));
        assertEquals("Test User", text(details, R.id.tvcusto_id));
        assertEquals("328.00", text(details, R.id.tvamount));
        ListView products = (ListView) details.findViewById(R.id.list);
        assertEquals(2, products.getAdapter().getCount());
        assertEquals("PUNJABI VEG THALI", text(row(products, 0), R.id.tvproductname));
        assertEquals("Garlic Naan", text(row(products, 1), R.id.tvproductname));

        details.findViewById(R.id.btnReorder).performClick();
        // After reorder, the cart screen is started, the details screen finishes and customer 1's
        // backend cart holds two lines.
        waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
        Intent cartIntent = shadowOf(details).getNextStartedActivity();
        assertEquals(CustomerItemDetailsActivity.class.getName(), cartIntent.getComponent().getClassName());
        assertTrue(details.isFinishing());
        assertEquals(2, backend.cart("1").length());
        Activity cart = Robolectric.buildActivity(CustomerItemDetailsActivity.class, cartIntent).setup().get();
        ListView lines = (ListView) cart.findViewById(R.id.list);
        // The cart's adapter can still be null before its load completes, hence the null check.
        waitFor(() -> lines.getAdapter() != null && lines.getAdapter().getCount() == 2);
        assertEquals("Garlic Naan", text(row(lines, 1), R.id.tvMenuName));
    }

    @Test
    public void profileShowsAndSavesItsEdit() throws Exception {
        Activity screen = openTab(3);
        waitFor(() -> screen.findViewById(R.id.lay_profiledital).getVisibility() == View.VISIBLE);
        assertEquals("Test User", text(screen, R.id.cust_name));
        assertEquals("9876543210", text(screen, R.id.phone));
        // Loyalty points arrive separately from the profile, so they get their own wait.
        waitFor(() -> text(screen, R.id.profile_loyalty).equals("Loyalty Points: 120"));

        screen.findViewById(R.id.btnEditProfile).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        ProfileCustomerActivity edit = Robolectric.buildActivity(ProfileCustomerActivity.class, next).setup().get();
        assertEquals("test.user@example.com", text(edit, R.id.editemail_id));
        ((EditText) edit.findViewById(R.id.editusername)).setText("Asha Rao");
        ((EditText) edit.findViewById(R.id.editmobile_number)).setText("9123456780");
        ((EditText) edit.findViewById(R.id.editaddress)).setText("4 Hill Road, Bandra");
        edit.findViewById(R.id.btnupdate).performClick();
        // The update asks for confirmation before anything is sent.
        assertEquals("Do you want to submit", alertText());
        clickYes();
        waitFor(edit::isFinishing);
        JSONObject stored = backend.customer("1");
        // "Asha Rao" is expected to be split at the space into firstName and lastName.
        assertEquals("Asha", stored.getString("firstName"));
        assertEquals("Rao", stored.getString("lastName"));
        assertEquals("9123456780", stored.getString("mobile"));
        assertEquals("4 Hill Road, Bandra", stored.getString("address"));
        // The stored login keeps the same user id after the edit.
        assertEquals("1", PrefManager.getCustUserInfo().getUserId());

        // Pausing and resuming the home is expected to reload the profile tab with the saved
        // values.
        home.pause().resume();
        waitFor(() -> text(screen, R.id.address).equals("4 Hill Road, Bandra"));
        assertEquals("Asha Rao", text(screen, R.id.cust_name));
        assertEquals("9123456780", text(screen, R.id.phone));
    }

    @Test
    public void settingsShowHoursChangeMobileAndClearCart() throws Exception {
        // Expected to make day 2, Monday in Util.getDayName, show "Close" in the hours list.
        backend.closeDelivery("2");
        WebServiceHelper.getReorderDetails("1", "1", "TXN1001");
        // Saved before the home is built, so tab 1's badge shows "2" when it opens.
        PrefManager.setCartCount(2);
        Activity screen = openTab(4);
        // The badge is the second child of the bottom bar's tab at index 1.
        TextView badge = (TextView) ((ViewGroup) bottomBar(screen.findViewById(android.R.id.content)).getChildAt(1)).getChildAt(1);
        assertEquals("2", badge.getText().toString());

        ListView list = (ListView) screen.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() == 7);
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        for (int day = 1; day <= 7; day++) {
            View row = row(list, day - 1);
            assertEquals(Util.getDayName(day), text(row, R.id.tvDay));
            assertEquals(day == 2 ? "Close" : "11:00 AM - 03:00 PM\n06:00 PM - 10:30 PM", text(row, R.id.tvOpenHours));
            assertEquals("10:00 AM - 11:00 PM", text(row, R.id.tvCloseHours));
            // Only the row whose day equals today's Calendar.DAY_OF_WEEK (1 Sunday to 7 Saturday)
            // gets the colour 0xFF60DD8F.
            assertEquals(day == today, ((ColorDrawable) row.getBackground()).getColor() == 0xFF60DD8F);
        }

        assertEquals("9876543210", text(screen, R.id.tvMobile));
        screen.findViewById(R.id.ivMobileEdit).performClick();
        // Confirming opens a second dialog, where edtPromoCode takes the new mobile and
        // btnApplyPromo sends it.
        clickYes();
        Dialog change = ShadowDialog.getLatestDialog();
        ((EditText) change.findViewById(R.id.edtPromoCode)).setText("912345");
        change.findViewById(R.id.btnApplyPromo).performClick();
        // Six digits are refused with a toast, and the dialog stays open.
        assertEquals("Enter valid mobile number !", ShadowToast.getTextOfLatestToast());
        assertTrue(change.isShowing());
        ((EditText) change.findViewById(R.id.edtPromoCode)).setText("9123456780");
        change.findViewById(R.id.btnApplyPromo).performClick();
        // The shown number changes only after the backend has stored it.
        waitFor(() -> text(screen, R.id.tvMobile).equals("9123456780"));
        assertEquals("9123456780", backend.customer("1").getString("mobile"));

        screen.findViewById(R.id.ivClearCart).performClick();
        clickYes();
        // Clearing must empty both the backend cart and the stored count; the badge then shows "0"
        // and turns invisible.
        waitFor(() -> backend.cart("1").length() == 0 && PrefManager.getCartCount() == 0);
        assertEquals("0", badge.getText().toString());
        assertEquals(View.INVISIBLE, badge.getVisibility());
    }

    @Test
    public void mobileChangeEndsSafelyAfterLeavingSettings() {
        Activity screen = openTab(4);
        waitFor(() -> ((ListView) screen.findViewById(R.id.list)).getAdapter().getCount() == 7);
        screen.findViewById(R.id.ivMobileEdit).performClick();
        clickYes();
        Dialog change = ShadowDialog.getLatestDialog();
        ((EditText) change.findViewById(R.id.edtPromoCode)).setText("9123456780");
        List<Runnable> held = new ArrayList<>();
        // Collects the dialog's AsyncTask work instead of running it; null restores the normal
        // executor right after the click.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        change.findViewById(R.id.btnApplyPromo).performClick();
        ShadowPausedAsyncTask.overrideExecutor(null);
        // Switches to tab 0, so the held work runs only after the settings tab has been left.
        bottomBar(screen.findViewById(android.R.id.content)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        held.forEach(Runnable::run);
        // The new mobile must still reach the stored login.
        waitFor(() -> "9123456780".equals(PrefManager.getCustUserInfo().getMobile()));
    }

    @Test
    public void profileEditListsEveryEmptyFieldAndSendsNothing() throws Exception {
        Activity screen = openTab(3);
        waitFor(() -> screen.findViewById(R.id.lay_profiledital).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.btnEditProfile).performClick();
        ProfileCustomerActivity edit = Robolectric.buildActivity(ProfileCustomerActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        ((EditText) edit.findViewById(R.id.editusername)).setText(" ");
        ((EditText) edit.findViewById(R.id.editemail_id)).setText("");
        ((EditText) edit.findViewById(R.id.editaddress)).setText("");
        edit.findViewById(R.id.btnupdate).performClick();
        // A name of only a space counts as empty, and all three errors come in one alert.
        assertEquals("Enter Name\nEnter Email Id\nEnter Address", alertText());
        assertFalse(edit.isFinishing());
        // Nothing was sent: the backend still has the first name "Test".
        assertEquals("Test", backend.customer("1").getString("firstName"));
    }
}
