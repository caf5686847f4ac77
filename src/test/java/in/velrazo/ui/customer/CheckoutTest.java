/*
 * Walks a customer from a filled cart through the checkout details, payment mode and payment
 * result screens, under Robolectric. Tests put items in the cart with WebServiceHelper.addToCart;
 * openCheckout then waits until the summary, the suburb list and the trading hours have loaded.
 * pickTime, choose, promo and pay drive the screen, and pay returns the intent that the next
 * screen is built from. Amounts are checked as text: two items at 249.00 give 498.00, which the
 * surcharge, promo and loyalty discount then reprice. The After hook puts the payment gateway back
 * to its unpaid answer.
 */
package in.velrazo.ui.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.paytm.pgsdk.PaytmPGService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import in.velrazo.AppTestBase;
import in.velrazo.R;
import in.velrazo.entity.Food;
import in.velrazo.entity.FoodSizePrice;
import in.velrazo.entity.PaymentDetail;
import in.velrazo.entity.UserInfo;
import in.velrazo.payment.PaymentResultActivity;
import in.velrazo.paytm.PaytmMerchantActivity;
import in.velrazo.ui.common.RestroHomeActivity;
import in.velrazo.utility.PrefManager;
import in.velrazo.web.WebServiceHelper;

import java.util.HashSet;
import java.util.Set;

public class CheckoutTest extends AppTestBase {

    @After
    public void unpaid() {
        // Resets the gateway after each test, so a test that switched it to paid cannot make a
        // later test pay.
        PaytmPGService.answerPaidForTests(false);
    }

    /** Two regular thalis (2 x 249.00) put in the signed-in customer's cart through the stand-in's call. */
    private static void fillCart() {
        Food food = new Food();
        food.setRestoId(PrefManager.getRestroId());
        food.setCustomerId(PrefManager.getCustUserInfo().getUserId());
        food.setMenuId("101");
        food.setCategoryId("1");
        FoodSizePrice size = new FoodSizePrice();
        size.setSizeId("1");
        size.setPrice("249.00");
        food.setFoodSizePrice(size);
        food.setQuantity(2);
        // "200" is the success code of the cart call; any other code fails the setup before a
        // screen opens.
        assertEquals("200", WebServiceHelper.addToCart(food).getCode());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int spinnerCount(Activity a, int id) {
        Spinner s = a.findViewById(id);
        // An unset adapter counts as zero items, so waits can poll before the list has loaded.
        return s.getAdapter() == null ? 0 : s.getAdapter().getCount();
    }

    /** The checkout screen once its summary, suburbs and trading hours have come. */
    private ActivityController<PaymentDetailActivity> openCheckout() {
        ActivityController<PaymentDetailActivity> c = Robolectric.buildActivity(PaymentDetailActivity.class).setup();
        PaymentDetailActivity a = c.get();
        // These three arrive separately, so all are awaited: the net amount text, more than one
        // suburb entry, and the trading label.
        waitFor(() -> !text(a, R.id.netAmnt).isEmpty() && spinnerCount(a, R.id.spnLocation) > 1
                && text(a, R.id.txtTradingMsg).contains("Trading Hours"));
        return c;
    }

    /** Picks a time in the dialog; true when it was accepted (no "Select Valid Time !"). */
    private static boolean pickTime(PaymentDetailActivity a, int hour, int minute) {
        a.findViewById(R.id.txtTimePick).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        TimePicker picker = d.findViewById(R.id.timePicker1);
        // Hour values are on the 24-hour clock, so 19 means 7 PM.
        picker.setCurrentHour(hour);
        picker.setCurrentMinute(minute);
        // Compares toast counts across the OK click: any new toast, such as the invalid-time one,
        // means the time was refused.
        int toasts = ShadowToast.shownToastCount();
        d.findViewById(R.id.btnOk).performClick();
        return ShadowToast.shownToastCount() == toasts;
    }

    private static void choose(Activity a, int spinnerId, String name) {
        Spinner s = a.findViewById(spinnerId);
        for (int i = 0; i < s.getAdapter().getCount(); i++) {
            // Matches an item that equals the name, so the adapter must hold Strings; idle lets
            // the selection's follow-up work run.
            if (name.equals(s.getAdapter().getItem(i))) {
                s.setSelection(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no " + name);
    }

    /** Pay: returns the next screen's intent, or null with the refusal left as the latest toast. */
    private static Intent pay(Activity a) {
        a.findViewById(R.id.btnPay).performClick();
        // Null means the click started nothing, which is how a refused pay shows.
        return shadowOf(a).getNextStartedActivity();
    }

    /** The first slot of the label "Day's Trading Hours\nhh:mm a - hh:mm a, ..." in minutes. */
    private static int[] firstSlot(Activity a) throws Exception {
        // Takes the second line and its first comma-separated range: "...\n11:00 AM - 03:00 PM,
        // 06:00 PM - 10:30 PM" gives "11:00 AM - 03:00 PM".
        String slot = text(a, R.id.txtTradingMsg).split("\n")[1].split(",")[0];
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("hh:mm a", java.util.Locale.US);
        int[] out = new int[2];
        for (int i = 0; i < 2; i++) {
            java.util.Calendar c = java.util.Calendar.getInstance();
            // The US locale keeps AM/PM parsing fixed whatever the default locale is.
            c.setTime(f.parse(slot.split("-")[i].trim()));
            // Minutes of day: 03:00 PM gives 15 * 60 = 900.
            out[i] = c.get(java.util.Calendar.HOUR_OF_DAY) * 60 + c.get(java.util.Calendar.MINUTE);
        }
        return out;
    }

    @Test
    public void checkoutDetailsGoOnToThePaymentMode() throws Exception {
        signIn();
        fillCart();
        PaymentDetailActivity a = openCheckout().get();
        assertEquals("2", text(a, R.id.tvTotalItems));
        assertEquals("498.00", text(a, R.id.netAmnt));
        assertEquals("Test User", text(a, R.id.tvName));
        assertTrue(text(a, R.id.txtTradingMsg).endsWith("'s Trading Hours\n11:00 AM - 03:00 PM, 06:00 PM - 10:30 PM"));

        // Pay is refused first for the missing time, then for the missing suburb; each refusal is
        // a toast and starts nothing.
        assertNull(pay(a));
        assertEquals("Trading hours not valid. Select valid Time", ShadowToast.getTextOfLatestToast());
        assertTrue(pickTime(a, 19, 30));
        assertEquals("07:30 PM", text(a, R.id.txtTimePick));
        assertNull(pay(a));
        assertEquals("Select Suburb", ShadowToast.getTextOfLatestToast());
        choose(a, R.id.spnLocation, "Bandra");
        // Choosing Bandra reprices the order: 498.00 + 50.00 surcharge = 548.00.
        waitFor(() -> "50.00".equals(text(a, R.id.surchargeAmnt)));
        assertEquals("548.00", text(a, R.id.netAmnt));
        Intent next = pay(a);
        assertEquals(PaymentModeActivity.class.getName(), next.getComponent().getClassName());
        PaymentDetail sent = (PaymentDetail) next.getSerializableExtra("PAYMENT");
        assertEquals("548.00", sent.getNetAmount());
        // Delivery sends option "1" with the suburb's id; pickup below sends option "0" with the
        // branch's id.
        assertEquals("2", sent.getLocationId());
        assertEquals("1", sent.getDeliveryOption());
        assertEquals("07:30 PM", sent.getDeliveryTime());
        assertEquals("1", sent.getAddressId());

        // Pickup reloads branches and hours, clears the picked time and drops the surcharge, so
        // the net falls back to 498.00.
        a.findViewById(R.id.radioPickup).performClick();
        waitFor(() -> spinnerCount(a, R.id.spnBranch) > 1 && text(a, R.id.txtTradingMsg).endsWith("\n10:00 AM - 11:00 PM")
                && "498.00".equals(text(a, R.id.netAmnt))); // the pickup price has come
        assertEquals(View.VISIBLE, a.findViewById(R.id.llPickup).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.llDelivery).getVisibility());
        assertEquals("Select Time", text(a, R.id.txtTimePick));
        assertEquals(View.GONE, a.findViewById(R.id.llSurchargeAmnt).getVisibility());
        // 10:30 AM lies inside the pickup hours of 10:00 AM - 11:00 PM.
        assertTrue(pickTime(a, 10, 30));
        assertNull(pay(a));
        assertEquals("Select Branch", ShadowToast.getTextOfLatestToast());
        choose(a, R.id.spnBranch, "Main Branch");
        next = pay(a);
        sent = (PaymentDetail) next.getSerializableExtra("PAYMENT");
        assertEquals("0", sent.getDeliveryOption());
        assertEquals("1", sent.getLocationId());
        assertEquals("498.00", sent.getNetAmount());
    }

    @Test
    public void deliveryAddressIsCheckedSavedAndShown() {
        // A newly signed-up customer has no saved address, so pay is refused until one is added.
        UserInfo newcomer = (UserInfo) WebServiceHelper.signUpRequest("Ravi Kumar", "9000000001", "").getObject();
        PrefManager.setCustUserInfo(newcomer);
        String custId = newcomer.getUserId();
        fillCart();
        ActivityController<PaymentDetailActivity> c = openCheckout();
        PaymentDetailActivity a = c.get();
        assertTrue(pickTime(a, 19, 30));
        choose(a, R.id.spnLocation, "Andheri");
        assertNull(pay(a));
        assertEquals("Add Delivery Address", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.btnAddAddress).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DeliveryAddressActivity.class.getName(), next.getComponent().getClassName());
        DeliveryAddressActivity form = Robolectric.buildActivity(DeliveryAddressActivity.class, next).setup().get();
        form.findViewById(R.id.btnSave).performClick();
        // An empty form lists every missing field in one alert.
        assertEquals("Enter Name\nEnter House Number\nEnter Street Name\nEnter Suburb Name\nEnter State\n"
                + "Enter Pin Code\nEnter Mobile Number", dialogMessage());

        int[] ids = {R.id.edtName, R.id.edtHouseNo, R.id.edtStreet, R.id.edtSuburbname, R.id.edtState, R.id.edtPostCode};
        String[] values = {"Ravi Kumar", "7", "Hill Road", "Bandra", "Maharashtra", "400050"};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) form.findViewById(ids[i])).setText(values[i]);
        }
        ((EditText) form.findViewById(R.id.edtPhone)).setText("98765");
        form.findViewById(R.id.btnSave).performClick();
        // Both a five-digit and an eleven-digit mobile are refused; the ten-digit number then
        // passes.
        assertEquals("Enter Valid Mobile Number", dialogMessage());
        ((EditText) form.findViewById(R.id.edtPhone)).setText("90000000011");
        form.findViewById(R.id.btnSave).performClick();
        assertEquals("Enter Valid Mobile Number", dialogMessage());
        ((EditText) form.findViewById(R.id.edtPhone)).setText("9000000001");
        form.findViewById(R.id.btnSave).performClick();
        assertEquals("Do you want to Submit?", dialogMessage());
        clickPositive();
        waitFor(form::isFinishing);
        // The backend holds exactly one address for this customer, with the street that was
        // entered.
        JSONArray saved = backend.addresses(custId);
        assertEquals(1, saved.length());
        assertEquals("Hill Road", saved.optJSONObject(0).optString("streetname"));

        // Pausing and resuming makes the checkout reload the customer and address, which is how
        // the new address appears.
        c.pause().resume();
        waitFor(() -> "Ravi Kumar".equals(text(a, R.id.tvName)));
        assertTrue(text(a, R.id.tvAddress).startsWith("7, Hill Road, Bandra\nMaharashtra - 400050\nM- 9000000001"));
        assertEquals(PaymentModeActivity.class.getName(), pay(a).getComponent().getClassName());
    }

    private static void clickPositive() {
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets work posted by the button, such as a request callback, run before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Checking isShowing prevents reading a message from a dialog that was already dismissed.
        assertTrue(d.isShowing());
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /** Customer 1 with a full cart through checkout (delivery to Andheri at 07:30 PM) to the payment mode screen. */
    private PaymentModeActivity paymentMode() {
        signIn();
        fillCart();
        PaymentDetailActivity a = openCheckout().get();
        assertTrue(pickTime(a, 19, 30));
        choose(a, R.id.spnLocation, "Andheri");
        // Andheri adds 30.00: 498.00 + 30.00 = 528.00. Waiting for this total makes pay send the
        // repriced amount.
        waitFor(() -> "528.00".equals(text(a, R.id.netAmnt)));
        return Robolectric.buildActivity(PaymentModeActivity.class, pay(a)).setup().get();
    }

    private static Set<Thread> timerThreads() {
        Set<Thread> out = new HashSet<>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // "Timer-" is the prefix of java.util.Timer's default thread names; the set is a
            // snapshot to compare against later.
            if (t.getName().startsWith("Timer-")) {
                out.add(t);
            }
        }
        return out;
    }

    /** The result screen started by intent, once the order is confirmed. */
    private PaymentResultActivity result(Intent intent) {
        assertEquals(PaymentResultActivity.class.getName(), intent.getComponent().getClassName());
        PaymentResultActivity r = Robolectric.buildActivity(PaymentResultActivity.class, intent).setup().get();
        // An order id appears only once the order is confirmed, so its text is what the test waits
        // for.
        waitFor(() -> !text(r, R.id.tvOrderId).isEmpty());
        return r;
    }

    @Test
    public void cashOnDeliveryPlacesTheOrder() {
        PaymentModeActivity mode = paymentMode();
        // A nonzero count is set first, so its reset to 0 after ordering can be seen.
        PrefManager.setCartCount(1);
        Set<Thread> timers = timerThreads();
        mode.findViewById(R.id.btnPlaceOrderCOD).performClick();
        PaymentResultActivity r = result(shadowOf(mode).getNextStartedActivity());

        JSONArray orders = backend.orders("1");
        // The newest order is the last one in the list.
        JSONObject order = orders.optJSONObject(orders.length() - 1);
        assertEquals(order.optString("orderid"), text(r, R.id.tvOrderId));
        assertEquals(order.optString("transid"), text(r, R.id.tvTxnId));
        assertEquals("528.00", order.optString("totalAmount"));
        assertEquals("07:30 PM", order.optString("deliveryTime"));
        assertEquals(1, order.optJSONArray("items").length());
        assertEquals("Cash on Delivery", text(r, R.id.tvPayMode));
        assertEquals("Pay 528.00 on delivery", text(r, R.id.tvPaidStaitus));
        assertEquals("Order placed successfully", text(r, R.id.tvMsg));
        // Placing the order empties both the server cart and the stored count.
        assertEquals(0, backend.cart("1").length());
        assertEquals(0, PrefManager.getCartCount());

        waitFor(() -> r.findViewById(R.id.tvOrderTime).getVisibility() == View.VISIBLE);
        assertEquals("Estimated delivery time: 07:30 PM", text(r, R.id.tvOrderTime));
        // Passes once every live Timer thread already existed before the order, meaning the result
        // screen's polling timer has ended.
        waitFor(() -> timers.containsAll(timerThreads())); // polling stops once the time is known
        r.findViewById(R.id.btn_home).performClick();
        Intent home = shadowOf(r).getNextStartedActivity();
        assertTrue(r.isFinishing());
        RestroHomeActivity launcher = Robolectric.buildActivity(RestroHomeActivity.class, home).setup().get();
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.llHome).getVisibility());
    }

    @Test
    public void paytmIsRefusedUnpaidAndPlacesTheOrderOnlyWhenPaid() {
        PaymentModeActivity mode = paymentMode();
        // Choosing this mode shows the pay button that opens the gateway screen.
        mode.findViewById(R.id.radiopaytm).performClick();
        assertEquals(View.VISIBLE, mode.findViewById(R.id.btnPayCC).getVisibility());
        mode.findViewById(R.id.btnPayCC).performClick();
        Intent next = shadowOf(mode).getNextStartedActivity();
        assertEquals(PaytmMerchantActivity.class.getName(), next.getComponent().getClassName());
        PaytmMerchantActivity paytm = Robolectric.buildActivity(PaytmMerchantActivity.class, next).setup().get();
        assertEquals("528.00", text(paytm, R.id.tv_pay_amt));
        EditText mobile = (EditText) paytm.findViewById(R.id.etcustmobile);

        mobile.setText("98765");
        paytm.findViewById(R.id.btn_pay_confirm).performClick();
        // A five-digit mobile is rejected on the screen, before any payment request.
        assertEquals("Please enter correct mobile number", ShadowToast.getTextOfLatestToast());

        mobile.setText("9876543210");
        paytm.findViewById(R.id.btn_pay_confirm).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        // While the gateway answers unpaid, the alert's OK leads back to checkout details; the
        // order count stays at 1 and the cart keeps its item.
        assertEquals("Service Unavailable,due to Server error or downtime.", dialogMessage());
        clickPositive();
        assertEquals(PaymentDetailActivity.class.getName(), shadowOf(paytm).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, backend.orders("1").length());
        assertEquals(1, backend.cart("1").length());

        // With the paid answer on, the same confirm places a second order with pay mode "3" and
        // empties the cart.
        PaytmPGService.answerPaidForTests(true);
        paytm.findViewById(R.id.btn_pay_confirm).performClick();
        // peek waits for a started screen without consuming it, so result can still take it.
        waitFor(() -> shadowOf(paytm).peekNextStartedActivity() != null);
        PaymentResultActivity r = result(shadowOf(paytm).getNextStartedActivity());
        assertEquals("Paytm", text(r, R.id.tvPayMode));
        assertEquals("Paid 528.00 online", text(r, R.id.tvPaidStaitus));
        assertEquals(2, backend.orders("1").length());
        assertEquals("3", backend.orders("1").optJSONObject(1).optString("paymode"));
        assertEquals(0, backend.cart("1").length());
    }

    private static String hhmm(int minutes) {
        // 12-hour text from minutes of day: 0 gives "12:00 AM", 750 gives "12:30 PM", 1170 gives
        // "07:30 PM".
        int h = minutes / 60 % 12 == 0 ? 12 : minutes / 60 % 12;
        return String.format(java.util.Locale.US, "%02d:%02d %s", h, minutes % 60, minutes < 720 ? "AM" : "PM");
    }

    /** Picks minutes-of-day; asserts the shown text and whether it verified. */
    private static void check(PaymentDetailActivity a, int minutes, boolean inside) {
        // The expected time text is the assertion message, so a failure names the time that was
        // tried.
        assertEquals(hhmm(minutes), inside, pickTime(a, minutes / 60, minutes % 60));
        assertEquals(hhmm(minutes), text(a, R.id.txtTimePick));
        // A refused time is still shown in the field, but a toast reports it.
        if (!inside) {
            assertEquals("Select Valid Time !", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void timeCheckAcceptsTheTradingHoursWithTheirEdgesOnly() throws Exception {
        signIn();
        fillCart();
        PaymentDetailActivity a = openCheckout().get();
        int[] slot = firstSlot(a);
        // With a slot of 11:00 AM - 03:00 PM, the times 660, 900 and 780 pass, while 659, 901 and
        // midnight fail: both edges are inclusive.
        check(a, slot[0], true);
        check(a, slot[1], true);
        check(a, (slot[0] + slot[1]) / 2, true);
        check(a, slot[0] - 1, false);
        check(a, slot[1] + 1, false);
        check(a, 0, false);
        choose(a, R.id.spnLocation, "Andheri");
        // The refused pick leaves the time invalid, so pay still refuses after a suburb is chosen.
        assertNull(pay(a));
        assertEquals("Trading hours not valid. Select valid Time", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.radioPickup).performClick();
        waitFor(() -> text(a, R.id.txtTradingMsg).endsWith("\n10:00 AM - 11:00 PM"));
        int[] pickup = firstSlot(a);
        check(a, pickup[0] - 1, false);
        // One minute past the delivery slot is inside the pickup hours, so the check follows the
        // chosen mode.
        check(a, slot[1] + 1, true); // closed for delivery, open for pickup
        check(a, pickup[1], true);
        check(a, pickup[1] + 1, false);

        // The OK of the time-select dialog fills the field with the first slot of the current
        // hours.
        a.findViewById(R.id.txtTimeSelect).performClick();
        clickPositive();
        assertEquals(text(a, R.id.txtTradingMsg).split("\n")[1].split(",")[0], text(a, R.id.txtTimeSelect));
    }

    @Test
    @Config(qualifiers = "ko")
    public void timeIsCheckedInAnyLocaleAndPayWaitsForAPricedSummary() {
        UserInfo stranger = signIn();
        stranger.setUserId("99"); // not known to the server: its summary is refused
        PrefManager.setCustUserInfo(stranger);
        PaymentDetailActivity a = Robolectric.buildActivity(PaymentDetailActivity.class).setup().get();
        // The refused summary shows a toast, while the trading hours still load.
        waitFor(() -> "Customer not found".equals(ShadowToast.getTextOfLatestToast())
                && text(a, R.id.txtTradingMsg).contains("Trading Hours"));
        a.findViewById(R.id.radioPickup).performClick();
        waitFor(() -> spinnerCount(a, R.id.spnBranch) > 1 && text(a, R.id.txtTradingMsg).endsWith("\n10:00 AM - 11:00 PM"));
        assertTrue(pickTime(a, 10, 30));
        choose(a, R.id.spnBranch, "Main Branch");
        // The time and branch are valid, but without a priced summary pay refuses with a generic
        // toast.
        assertNull(pay(a));
        assertEquals("Oops! Something went wrong. Try again!", ShadowToast.getTextOfLatestToast());
    }

    private static void promo(PaymentDetailActivity a, String code) {
        a.findViewById(R.id.txtPromo).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edtPromoCode)).setText(code);
        d.findViewById(R.id.btnApplyPromo).performClick();
    }

    private static void waitForNet(PaymentDetailActivity a, String net) {
        waitFor(() -> net.equals(text(a, R.id.netAmnt)));
    }

    @Test
    public void summaryIsRepricedForSurchargePromoAndLoyalty() {
        signIn();
        fillCart();
        PaymentDetailActivity a = openCheckout().get();
        assertEquals("498.00", text(a, R.id.amnt));
        assertEquals(View.GONE, a.findViewById(R.id.llSurchargeAmnt).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.llPromo).getVisibility());
        // Points start unchecked and are shown as a count of 120.
        assertEquals("Loyalty Points: 120", text(a, R.id.chkLoyalty));
        assertEquals(View.VISIBLE, a.findViewById(R.id.chkLoyalty).getVisibility());

        choose(a, R.id.spnLocation, "Andheri");
        waitForNet(a, "528.00");
        assertEquals("30.00", text(a, R.id.surchargeAmnt));
        choose(a, R.id.spnLocation, "Bandra");
        waitForNet(a, "548.00");
        assertEquals("50.00", text(a, R.id.surchargeAmnt));
        assertEquals(View.VISIBLE, a.findViewById(R.id.llSurchargeAmnt).getVisibility());

        promo(a, "AB");
        // A two-character code is refused on the screen, and the dialog stays open.
        assertEquals("Enter valid promo code !", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        promo(a, " welcome 10 ");
        // The padded lower-case code is still accepted: 10% of the 498.00 items is 49.80, and
        // 548.00 - 49.80 = 498.20.
        waitForNet(a, "498.20");
        assertEquals("49.80", text(a, R.id.promoDiscount));
        assertEquals(View.VISIBLE, a.findViewById(R.id.llPromo).getVisibility());
        promo(a, "NOPE10");
        // An unknown code removes the earlier discount, so the net returns to 548.00.
        waitForNet(a, "548.00");
        assertEquals(View.GONE, a.findViewById(R.id.llPromo).getVisibility());
        promo(a, "FLAT50");
        // FLAT50 takes 50.00 off: 548.00 - 50.00 = 498.00.
        waitForNet(a, "498.00");
        assertEquals("50.00", text(a, R.id.promoDiscount));

        a.findViewById(R.id.chkLoyalty).performClick();
        // Checking loyalty takes 120.00 more: 498.00 - 120.00 = 378.00. The server's last summary
        // holds the same net, and unchecking restores 498.00.
        waitForNet(a, "378.00");
        assertEquals("Loyalty Discount: 120.00", text(a, R.id.chkLoyalty));
        assertEquals("378.00", backend.lastSummary("1").optString("netAmount"));
        a.findViewById(R.id.chkLoyalty).performClick();
        waitForNet(a, "498.00");
        assertEquals("Loyalty Points: 120", text(a, R.id.chkLoyalty));
    }
}
