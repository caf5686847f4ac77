/*
 * Drives the customer ordering screens end to end under Robolectric. Each test signs in, walks
 * from the launcher's order button through the home, category, sub-category and item screens by
 * clicking list rows, and follows every started activity by building it from the intent that
 * started it. The helpers lay lists out at a fixed size so their row views exist before they are
 * read or clicked, and they read texts from the window's decor view. Results are checked on
 * screen, in toasts and dialogs, in PrefManager's stored cart count, and in the cart the backend
 * object holds for customer 1. Two tests point the velrazo.backend system property at a delayed
 * relay or at a closed local port, to check screens whose replies come late or fail.
 */
package in.velrazo.ui.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import in.velrazo.AppTestBase;
import in.velrazo.R;
import in.velrazo.entity.Food;
import in.velrazo.ui.common.RestroHomeActivity;
import in.velrazo.utility.BadgeDrawable;
import in.velrazo.utility.PrefManager;
import in.velrazo.web.WebServiceHelper;

/** Home tabs, menu, thali choice, size and cart add, pizza customising, cart. */
public class OrderingTest extends AppTestBase {

    /** Signs in, opens the launcher and its order button: the customer home. */
    private CustomerHomeActivity openHome() {
        signIn();
        RestroHomeActivity start = Robolectric.buildActivity(RestroHomeActivity.class).setup().get();
        // The click only records a started intent, because Robolectric does not launch activities
        // by itself; next() builds the home from that intent.
        start.findViewById(R.id.btnOrder).performClick();
        return next(start, CustomerHomeActivity.class);
    }

    /** Opens, from the home, the items of a sub-category (row) of a category (row). */
    private MenuSubItemActivity openItems(int category, int subCategory) {
        // Rows are zero-based positions in each list: openItems(1, 0) is the first sub-category of
        // the second category, which browseTheMenu shows to be Pizzas.
        CustomerHomeActivity home = openHome();
        clickRow(list(home), category);
        MenuSubCatActivity subCategories = next(home, MenuSubCatActivity.class);
        clickRow(list(subCategories), subCategory);
        return next(subCategories, MenuSubItemActivity.class);
    }

    /** Selects a bottom bar tab and waits for its fragment in the frame. */
    private static void tab(CustomerHomeActivity home, int position, Class<?> fragment) {
        // The child at position is that tab's view, so positions follow the bar's order; the tests
        // below use 0 home, 1 cart, 2 order history, 3 profile and 4 settings.
        home.bottomBar.getChildAt(position).performClick();
        // The test waits for the fragment in R.id.frame, not just for the click, so later lookups
        // such as list(home) do not read the previous tab's list.
        waitFor(() -> fragment.isInstance(home.getSupportFragmentManager().findFragmentById(R.id.frame)));
    }

    /** Builds the activity the given one has started, after checking its class. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // The peek leaves the intent queued while the test waits; getNextStartedActivity then
        // removes it, so a later next() on the same activity sees the start after it.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Comparing class names fails at once when a click opened a different screen than the one
        // expected.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The intent is passed on so the new activity sees the extras the app put in it, such as
        // the MENU_ITEM that customiseAPizza reads.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The row at pos, laid out, once the list has that many rows. */
    private static View row(ListView list, int pos) {
        waitFor(() -> list.getCount() > pos);
        // Robolectric does not lay out views by itself, so the list is measured and laid out by
        // hand at 480 by 4000 pixels to create its row views. A row below that height would not
        // exist, and getChildAt would give null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        // Children are indexed from the first visible row, so pos is made relative to it; with
        // nothing scrolled, row 2 is child 2.
        return list.getChildAt(pos - list.getFirstVisiblePosition());
    }

    private static void clickRow(ListView list, int pos) {
        // Runs the list's item-click listener with the laid-out row, as a tap would, passing the
        // adapter's id for that position.
        list.performItemClick(row(list, pos), pos, list.getItemIdAtPosition(pos));
    }

    private static void tick(ListView list, int pos) {
        // Clicks only the row's checkbox, not the row, so the box's own listener runs instead of
        // the list's item click.
        row(list, pos).findViewById(R.id.checkBox1).performClick();
    }

    private static ListView list(Activity activity) {
        return (ListView) activity.findViewById(R.id.list);
    }

    /**
     * The cast and getText fail the test if the id is missing or is not a TextView.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Searching from the decor view also finds views inside the activity's fragments, such as the
     * cart fragment's textCount.
     */
    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Puts a line in the stand-in's cart of customer 1 through the app's web client. */
    private static void addLine(String menuId, String sizeId, String price) {
        // Restaurant and customer are both "1", the customer whose cart the other tests read
        // through backend.cart("1"), so the signed-in customer's cart tab lists the line.
        Food food = new Food();
        food.setRestoId("1");
        food.setCustomerId("1");
        food.setMenuId(menuId);
        // getFoodSizePrice() is written into directly, so a new Food must already hold that
        // object.
        food.getFoodSizePrice().setSizeId(sizeId);
        food.getFoodSizePrice().setPrice(price);
        // A reply code other than "200" fails here, during setup, instead of later among the cart
        // assertions.
        assertEquals("200", WebServiceHelper.addToCart(food).getCode());
    }

    @Test
    public void homeTabsBadgeAndPoints() {
        // The count is stored before the home opens, and the badge is checked against it straight
        // after.
        PrefManager.setCartCount(2);
        CustomerHomeActivity home = openHome();
        assertEquals("2", CustomerHomeActivity.cartBadge.getText().toString());
        assertEquals(View.VISIBLE, CustomerHomeActivity.cartBadge.getVisibility());
        // The points are waited for rather than asserted at once, since the stored value can
        // change only after the home's reply arrives.
        waitFor(() -> "120".equals(PrefManager.getLoyaltyPoint()));

        // Tabs are visited out of order, ending on the cart, and each count below belongs to the
        // fragment just shown: 7 days of hours, 1 past order, 3 home categories.
        tab(home, 4, SettingsFragment.class);
        waitFor(() -> list(home).getCount() == 7); // the week's trading hours
        tab(home, 3, ProfileCustFragment.class);
        waitFor(() -> home.findViewById(R.id.lay_profiledital).getVisibility() == View.VISIBLE);
        tab(home, 2, OrderHistoryCustFragment.class);
        waitFor(() -> list(home).getCount() == 1);
        tab(home, 0, CustHomeFragment.class);
        waitFor(() -> list(home).getCount() == 3);
        // the cart tab reads the stand-in's cart, empty: the stored count and the badge follow
        tab(home, 1, CartFragment.class);
        waitFor(() -> PrefManager.getCartCount() == 0);
        // With the count at 0 the badge is hidden as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, CustomerHomeActivity.cartBadge.getVisibility());
    }

    @Test
    public void browseTheMenu() {
        CustomerHomeActivity home = openHome();
        ListView categories = list(home);
        // openItems(1, 0) in the pizza tests relies on this second category row being Pizzas.
        assertEquals("Pizzas", text(row(categories, 1), R.id.tvMenuName));
        ViewPager pager = (ViewPager) home.findViewById(R.id.reviewpager);
        // Two pager children means two offer pages; on the page checked, the second page marker
        // shows and the third is gone.
        waitFor(() -> pager.getChildCount() == 2);
        assertEquals(View.VISIBLE, pager.getVisibility());
        View page = pager.getChildAt(pager.getChildCount() - 1); // added first: page 1
        assertEquals("10% off with WELCOME10", text(page, R.id.tvMsg));
        assertEquals(View.VISIBLE, page.findViewById(R.id.pagenumber2).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.pagenumber3).getVisibility());

        // Category 0 holds the thalis, and its sub-category 1 is the non-veg one, with two items.
        clickRow(categories, 0);
        MenuSubCatActivity subCategories = next(home, MenuSubCatActivity.class);
        assertEquals("Non-Veg Thalis", text(row(list(subCategories), 1), R.id.tvMenuName));
        clickRow(list(subCategories), 1);
        MenuSubItemActivity items = next(subCategories, MenuSubItemActivity.class);
        waitFor(() -> list(items).getCount() == 2);
        assertEquals("NON VEG TIFFIN", text(row(list(items), 1), R.id.tvMenuName));
    }

    @Test
    public void chooseAThali() {
        // openItems(0, 0) opens the first sub-category of the first category, whose first item, a
        // thali, needs ingredients chosen before it can go on.
        MenuSubItemActivity items = openItems(0, 0);
        View punjabi = row(list(items), 0);
        assertEquals("PUNJABI VEG THALI", text(punjabi, R.id.tvMenuName));
        // Clicking the item before choosing ingredients only shows a toast; the peek confirms that
        // no screen started and leaves the queue as it was.
        clickRow(list(items), 0);
        assertEquals("Select Ingredient", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(items).peekNextStartedActivity() == null);

        punjabi.findViewById(R.id.btnIngredient).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View content = dialog.getWindow().getDecorView();
        assertEquals("PUNJABI VEG THALI Ingredients", text(content, R.id.tvTtl));
        ListView choices = (ListView) content.findViewById(R.id.lvIngredients);
        assertEquals("NAAN", text(row(choices, 1), R.id.tvIngrdName));
        // Pressing OK with nothing ticked repeats the toast and leaves the dialog open.
        content.findViewById(R.id.btnOk).performClick();
        assertEquals("Select Ingredient", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // Rows are clicked, not their boxes, and the outcome is read back from each row's
        // checkbox.
        clickRow(choices, 1); // NAAN
        clickRow(choices, 2); // ROTI: refused
        assertEquals("You can select either NAAN or ROTI", ShadowToast.getTextOfLatestToast());
        // The refused ROTI row stays unticked, so NAAN remains the only bread.
        assertFalse(((CheckBox) row(choices, 2).findViewById(R.id.checkBox1)).isChecked());
        clickRow(choices, 0); // RICE
        // Rows 3 and 4 are the two curries, MALAI KOFTA and SHAHI PANEER as the size screen lists
        // them, so row 5 would be a third.
        clickRow(choices, 3);
        clickRow(choices, 4);
        clickRow(choices, 5); // a third curry: refused
        assertEquals("Curries can not be more than 2", ShadowToast.getTextOfLatestToast());
        // With a valid choice, OK closes the dialog and starts the size screen for the thali.
        content.findViewById(R.id.btnOk).performClick();

        ItemSizeActivity size = next(items, ItemSizeActivity.class);
        assertFalse(dialog.isShowing());
        // The ingredients appear in the order they were ticked, NAAN before RICE, and not in row
        // order, where RICE is row 0.
        assertEquals("Ingredients: NAAN, RICE, MALAI KOFTA, SHAHI PANEER", text(size, R.id.tvIngredient));
        assertEquals(View.VISIBLE, size.findViewById(R.id.llIngrd).getVisibility());
        // The price is waited for because it arrives after the screen opens.
        waitFor(() -> "249.00".equals(text(size, R.id.tvSizePrice)));
    }

    @Test
    public void okWithNothingTickedKeepsTheThaliIngredients() {
        MenuSubItemActivity items = openItems(0, 0);
        row(list(items), 0).findViewById(R.id.btnIngredient).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // dialog.findViewById searches the dialog's own window, so the OK button is found without
        // going through the decor view.
        dialog.findViewById(R.id.btnOk).performClick();
        // The dialog has to be cancelled by hand, because OK with nothing ticked keeps it open, as
        // chooseAThali shows.
        dialog.cancel();
        clickRow(list(items), 0);
        // The refused OK must not have stored an empty choice, so clicking the item still starts
        // nothing.
        assertTrue(shadowOf(items).peekNextStartedActivity() == null);
        row(list(items), 0).findViewById(R.id.btnIngredient).performClick();
        // A different dialog object shows that the button builds a new dialog rather than
        // reshowing the cancelled one.
        assertTrue(ShadowDialog.getLatestDialog() != dialog);
    }

    @Test
    public void addToCartFromTheSizes() throws Exception {
        // Category 2, sub-category 0, row 0 is Garlic Naan, an item added straight from the size
        // screen, whose button reads ADD CART where the pizza's reads Continue.
        MenuSubItemActivity items = openItems(2, 0);
        clickRow(list(items), 0); // Garlic Naan
        ItemSizeActivity size = next(items, ItemSizeActivity.class);
        // llPay turning visible marks the sizes as loaded, so price and label are read only after
        // it.
        waitFor(() -> size.findViewById(R.id.llPay).getVisibility() == View.VISIBLE);
        assertEquals("49.00", text(size, R.id.tvSizePrice));
        assertEquals("ADD CART", text(size, R.id.btnCustomize));
        size.findViewById(R.id.btnCustomize).performClick();

        CustomerItemDetailsActivity cart = next(size, CustomerItemDetailsActivity.class);
        // Adding goes straight to the cart screen and finishes the size screen.
        assertTrue(size.isFinishing());
        JSONArray stored = backend.cart("1");
        assertEquals(1, stored.length());
        // The backend holds exactly one line, with size_id 6, the same size id that addLine uses
        // for menu 301 in changeAndRemoveCartLines.
        assertEquals("6", stored.getJSONObject(0).getString("size_id"));
        assertEquals("Garlic Naan", text(row(list(cart), 0), R.id.tvMenuName));
        waitFor(() -> PrefManager.getCartCount() == 1);

        // the next item's size screen shows the count on its cart icon
        ItemSizeActivity again = Robolectric.buildActivity(ItemSizeActivity.class).setup().get();
        waitFor(() -> again.findViewById(R.id.llPay).getVisibility() == View.VISIBLE);
        // The cart item's icon is a LayerDrawable whose ic_badge layer is the BadgeDrawable
        // drawing the count.
        LayerDrawable icon = (LayerDrawable) shadowOf(again).getOptionsMenu().findItem(R.id.cust_cart).getIcon();
        BadgeDrawable badge = (BadgeDrawable) icon.findDrawableByLayerId(R.id.ic_badge);
        // The count sits in a private field of BadgeDrawable and is read through reflection;
        // assertEquals with the string "1" passes only when the field holds that text.
        Field count = BadgeDrawable.class.getDeclaredField("count");
        count.setAccessible(true);
        assertEquals("1", count.get(badge));
        // clickMenuItem runs the activity's options-item handling, and the cart it opens shows the
        // same single line.
        shadowOf(again).clickMenuItem(R.id.cust_cart);
        CustomerItemDetailsActivity cartAgain = next(again, CustomerItemDetailsActivity.class);
        assertEquals("Garlic Naan", text(row(list(cartAgain), 0), R.id.tvMenuName));
    }

    @Test
    public void customiseAPizza() throws Exception {
        MenuSubItemActivity items = openItems(1, 0);
        clickRow(list(items), 0); // Margherita
        ItemSizeActivity size = next(items, ItemSizeActivity.class);
        GridView grid = (GridView) size.findViewById(R.id.grid);
        // The grid has three sizes, and the first, SMALL, is selected when the screen opens.
        waitFor(() -> grid.getCount() == 3);
        assertEquals("SMALL", text(size, R.id.tvSizeName));
        // A null view is enough here; position 2 is the third size, LARGE, at 399.00.
        grid.performItemClick(null, 2, 0);
        waitFor(() -> "LARGE".equals(text(size, R.id.tvSizeName)));
        assertEquals("399.00", text(size, R.id.tvSizePrice));
        // A pizza's button reads Continue and leads to the customising screen instead of the cart.
        assertEquals("Continue", text(size, R.id.btnCustomize));
        size.findViewById(R.id.btnCustomize).performClick();

        HalfCusomizeActivity pizza = next(size, HalfCusomizeActivity.class);
        assertEquals("\u20b9399.00", text(pizza, R.id.tvTotalPrice));
        ListView fixed = (ListView) pizza.findViewById(R.id.lvIngredients);
        // Row 0 is a section header, so the first ingredient, Mozzarella, is row 1, and it starts
        // ticked.
        assertEquals("Base", text(row(fixed, 0), R.id.section_header));
        assertTrue(((CheckBox) row(fixed, 1).findViewById(R.id.checkBox1)).isChecked());
        tick(fixed, 1); // no Mozzarella
        // Three ticks leave Mozzarella unticked (off, on, off), yet the posted list below holds
        // "No Mozzarella" only once.
        tick(fixed, 1);
        tick(fixed, 1); // on and off again: still one "No Mozzarella"
        tick(fixed, 2);
        tick(fixed, 2); // Tomato Sauce off and on again
        pizza.findViewById(R.id.btn_optional).performClick();
        // The optional group loads when its button is pressed; its two rows are waited for, but
        // none is ticked, so no optional price is added.
        waitFor(() -> ((ListView) pizza.findViewById(R.id.lvoptionalInggredients)).getCount() == 2);
        pizza.findViewById(R.id.btn_extra).performClick();
        // The extra group's layout shows as soon as its button is pressed, so it is checked
        // without waiting.
        assertEquals(View.VISIBLE, pizza.findViewById(R.id.llextra).getVisibility());
        ListView extra = (ListView) pizza.findViewById(R.id.lvExtraIngredients);
        assertEquals("Extra Cheese", text(row(extra, 1), R.id.tvMenuName));
        tick(extra, 1);
        // Ticking Extra Cheese adds its price to the total: 439.00 - 399.00 = 40.00.
        assertEquals("\u20b9439.00", text(pizza, R.id.tvTotalPrice));
        // OK posts the customised item and opens the cart.
        pizza.findViewById(R.id.btnOk).performClick();

        CustomerItemDetailsActivity cart = next(pizza, CustomerItemDetailsActivity.class);
        assertEquals("Margherita", text(row(list(cart), 0), R.id.tvMenuName));
        // the item as posted: "No Mozzarella" once
        assertEquals(3, ((Food) cart.getIntent().getSerializableExtra("MENU_ITEM")).getIngredients().size());
        JSONObject line = backend.cart("1").getJSONObject(0);
        assertEquals("5", line.getString("size_id"));
        // size_id 5 is the LARGE size chosen above, and with qty 1 the line price equals the
        // screen total of 439.00.
        assertEquals("439.00", line.getString("price"));
        JSONArray chosen = line.getJSONArray("ingrediant_list");
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < chosen.length(); i++) {
            names.append(chosen.getJSONObject(i).getString("ingname")).append(';');
        }
        // The order of the names is part of the assertion: the ticked fixed and extra ingredients
        // first, then the "No" entry for the removed one.
        assertEquals("Tomato Sauce;Extra Cheese;No Mozzarella;", names.toString());
    }

    @Test
    public void pizzaScreenOpensBeforeItsIngredientsArrive() throws Exception {
        MenuSubItemActivity items = openItems(1, 0);
        clickRow(list(items), 0);
        ItemSizeActivity size = next(items, ItemSizeActivity.class);
        // The sizes load through the usual backend, before the relay exists, so only the calls
        // made after Continue go through the relay.
        waitFor(() -> size.findViewById(R.id.llPay).getVisibility() == View.VISIBLE);
        // The latch holds every relayed call until the pizza screen has been built, and 30 seconds
        // caps the hold if the test fails before countDown.
        CountDownLatch opened = new CountDownLatch(1);
        // Port 0 picks a free local port, which is read back from getAddress() below.
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        slow.createContext("/", exchange -> { // the stand-in's answer, once the screen is open
            try {
                opened.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            // The request path starts with a slash and backend.url() ends with one, so the first
            // character is dropped: "/a/b" becomes url + "a/b".
            URL url = new URL(backend.url() + exchange.getRequestURI().getPath().substring(1));
            HttpURLConnection real = (HttpURLConnection) url.openConnection();
            // With setDoOutput and a body written, HttpURLConnection sends a POST carrying the
            // app's request body unchanged.
            real.setDoOutput(true);
            real.getOutputStream().write(exchange.getRequestBody().readAllBytes());
            byte[] body = real.getInputStream().readAllBytes();
            // The backend's body goes back with status 200 and its exact length, whatever it
            // holds.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        slow.start();
        try {
            // The app's web client takes its base URL from this property, as
            // pizzaWithTheServerDown also shows by pointing it at a closed port.
            System.setProperty("velrazo.backend", "http://127.0.0.1:" + slow.getAddress().getPort() + "/");
            size.findViewById(R.id.btnCustomize).performClick();
            HalfCusomizeActivity pizza = next(size, HalfCusomizeActivity.class);
            // The latch is released only after next() has built the pizza screen, so the screen
            // opened before any ingredient reply could arrive.
            opened.countDown();
            ListView fixed = (ListView) pizza.findViewById(R.id.lvIngredients);
            // The Base header can show only once the held reply has come through the relay.
            assertEquals("Base", text(row(fixed, 0), R.id.section_header));
        } finally {
            // stop(0) closes the relay without a grace delay, also after a failed assertion.
            slow.stop(0);
        }
    }

    @Test
    public void pizzaWithTheServerDown() {
        // Nothing is taken to listen on local port 1, so every call sent there fails.
        String down = "http://127.0.0.1:1/", oops = "Oops! Something went wrong. Try again!";
        // The working base URL is kept so that the test can switch back to it halfway through.
        String server = System.getProperty("velrazo.backend");
        MenuSubItemActivity items = openItems(1, 0);
        // The item list has already loaded from the working backend; only the size screen's calls
        // go to the closed port.
        System.setProperty("velrazo.backend", down);
        clickRow(list(items), 0); // Margherita, with no sizes loaded
        ItemSizeActivity size = next(items, ItemSizeActivity.class);
        waitFor(() -> oops.equals(ShadowToast.getTextOfLatestToast()));
        size.findViewById(R.id.btnCustomize).performClick();
        // With no sizes loaded, the size screen shows the error toast and its button starts
        // nothing.
        assertTrue(shadowOf(size).peekNextStartedActivity() == null);

        // Switching back lets the second size screen load its sizes.
        System.setProperty("velrazo.backend", server);
        clickRow(list(items), 0);
        ItemSizeActivity again = next(items, ItemSizeActivity.class);
        waitFor(() -> again.findViewById(R.id.llPay).getVisibility() == View.VISIBLE);
        System.setProperty("velrazo.backend", down);
        // The backend goes down again just before Continue: the pizza screen still opens, and then
        // its own ingredient call fails with the same toast.
        again.findViewById(R.id.btnCustomize).performClick();
        next(again, HalfCusomizeActivity.class);
        waitFor(() -> oops.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void changeAndRemoveCartLines() throws Exception {
        // Both lines go to the backend before the home opens, so the cart tab has two to show:
        // menu 301 at 49.00, then menu 101 at 249.00.
        addLine("301", "6", "49.00");
        addLine("101", "1", "249.00");
        CustomerHomeActivity home = openHome();
        tab(home, 1, CartFragment.class);
        // Loading the cart tab sets the stored count to the two lines.
        waitFor(() -> PrefManager.getCartCount() == 2);
        ListView lines = list(home);
        // textCount is padded with one space on each side.
        assertEquals(" 2 ", text(home, R.id.textCount));
        // Lines keep the order in which they were added, so the thali, added second, is row 1.
        assertEquals("PUNJABI VEG THALI", text(row(lines, 1), R.id.tvMenuName));
        assertEquals("2", CustomerHomeActivity.cartBadge.getText().toString());

        ((Spinner) row(lines, 0).findViewById(R.id.spnQuantity)).setSelection(2);
        // Spinner index 2 is quantity 3, as the stored qty shows, and the row shows the line
        // total: 3 x 49.00 = 147.00.
        waitFor(() -> "147.00".equals(text(row(lines, 0), R.id.tvPrice)));
        assertEquals("3", backend.cart("1").getJSONObject(0).getString("qty"));

        // Removal asks first: the negative button keeps the line, and the positive one below
        // deletes it.
        row(lines, 1).findViewById(R.id.ivRemove).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Declining leaves the backend's cart at two lines.
        assertEquals(2, backend.cart("1").length());
        row(lines, 1).findViewById(R.id.ivRemove).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> lines.getCount() == 1);
        // After the delete, the list, the backend's cart, the count text and the badge all drop to
        // one, and the line left is menu 301.
        assertEquals(1, backend.cart("1").length());
        assertEquals("301", backend.cart("1").getJSONObject(0).getString("menu_id"));
        assertEquals(" 1 ", text(home, R.id.textCount));
        assertEquals("1", CustomerHomeActivity.cartBadge.getText().toString());

        // Pay is checked only through the intent it starts; the payment screen itself is not
        // built.
        home.findViewById(R.id.btnPay).performClick();
        assertEquals(PaymentDetailActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Continue shopping puts the home fragment back in the frame, and its first category row
        // reads Thalis.
        home.findViewById(R.id.btnContinue_shop).performClick();
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof CustHomeFragment);
        assertEquals("Thalis", text(row(list(home), 0), R.id.tvMenuName));
    }
}
