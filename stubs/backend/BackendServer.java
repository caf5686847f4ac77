/*
 * BackendServer: a stand-in for the app's backend, so that the app can be run and tested on this
 * machine. It is NOT the real service and knows nothing of it beyond what the app's own code
 * sends and reads. It answers every call the app makes, POSTed as
 * {"Data":[{...}]}, from an in-memory state seeded from backend/seed.json: customers and OTPs,
 * one cart per customer, priced order summaries, orders, addresses, reservations, the owner's
 * zones, suburbs and menu. Each instance has its own fresh state.
 *
 * Replies: always HTTP 200 with a JSON object carrying "code" ("200" = OK) and "message"; all
 * values are strings. Uses only the JDK's HTTP server and org.json basics.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {

    /** One call: gets the request's Data[0], returns the reply object. */
    private interface Handler {
        JSONObject handle(JSONObject req) throws Exception;
    }

    /** Server-side secret mixed into the Paytm checksum (offline stand-in only). */
    private static final String CHECKSUM_SECRET = "stand-in-checksum-secret";
    private static final Pattern TIME = Pattern.compile("^(\\d{1,2}):(\\d{2})\\s*([AaPp][Mm])?$");

    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, Handler> routes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    // ---- state (guarded by this) ----
    private final String restoId;
    private final List<JSONObject> customers, boUsers, categories, subCategories, menu, zones,
            locations, branches, offers, promos, addresses, orders, notifications;
    private final Map<String, List<JSONObject>> sizes = new LinkedHashMap<>();
    private final JSONObject ingredients;
    private final JSONObject trading;
    private final List<JSONObject> reservations = new ArrayList<>();
    private final List<JSONObject> reservationMails = new ArrayList<>();
    private final List<JSONObject> caterings = new ArrayList<>();
    private final Map<String, List<JSONObject>> carts = new HashMap<>();
    private final Map<String, String> otps = new HashMap<>();          // mobile -> last OTP
    private final Map<String, JSONObject> summaries = new HashMap<>(); // cust_id -> last summary
    private final Map<String, String> deviceTokens = new HashMap<>();  // cust_id -> token
    private int nextCartId = 1;

    private BackendServer(int port) throws IOException, JSONException {
        JSONObject seed = loadSeed();
        restoId = seed.optString("resto_id", "1");
        customers = list(seed, "customers");
        boUsers = list(seed, "boUsers");
        categories = list(seed, "categories");
        subCategories = list(seed, "subCategories");
        menu = list(seed, "menu");
        zones = list(seed, "zones");
        locations = list(seed, "locations");
        branches = list(seed, "branches");
        offers = list(seed, "offers");
        promos = list(seed, "promoCodes");
        addresses = list(seed, "addresses");
        orders = list(seed, "orders");
        notifications = list(seed, "notifications");
        JSONObject sz = seed.optJSONObject("sizes");
        if (sz != null) {
            for (Iterator<String> it = sz.keys(); it.hasNext(); ) {
                String k = it.next();
                sizes.put(k, list(sz, k));
            }
        }
        ingredients = orEmpty(seed.optJSONObject("ingredients"));
        trading = orEmpty(seed.optJSONObject("tradingHours"));
        registerRoutes();

        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts a stand-in on 127.0.0.1:port (0 = a free port) with fresh state from the seed. */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (JSONException e) {
            throw new IllegalStateException("bad seed.json: " + e.getMessage(), e);
        }
    }

    /** "http://127.0.0.1:PORT/" */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("Stand-in backend listening on " + s.url());
    }

    private void registerRoutes() {
        // customer, profile, OTP
        route("CustomerService/customerSignUp", this::signUp);
        route("CustomerService/resendOTP", this::resendOtp);
        route("CustomerService/verifyOTP", this::verifyOtp);
        route("CustomerService/geProfileInfo", this::profile);
        route("CustomerService/updateCustProfile", this::updateProfile);
        route("CustomerService/updateCustMobile", this::updateMobile);
        route("CustomerService/getTotalPoints", this::totalPoints);
        route("CustomerService/updatedevice", this::updateDevice);
        route("CustomerService/listofpushnotification", this::notificationList);
        // menu
        route("CustomerService/getMenuCategoryList", this::categoryList);
        route("CustomerService/getSubMenuCategoryList", this::subCategoryList);
        route("CustomerService/getMenuList", this::menuList);
        route("CustomerService/getMenuPriceList", this::priceList);
        route("CustomerService/getpizzaingredient", this::pizzaIngredients);
        route("CustomerService/getPromotionofferMessage", this::flashOffers);
        // cart
        route("CustomerService/getaddToCart", this::addToCart);
        route("CustomerService/getAddedCartList", this::cartList);
        route("CustomerService/updateAddedCartList", this::updateCart);
        route("CustomerService/removeAddedCartList", this::removeCartLine);
        route("CustomerService/removeAllRecordeFromCart", this::clearCart);
        // checkout
        route("CustomerService/getLocationList", this::suburbList);
        route("CustomerService/getBranchInfo", this::branchList);
        route("CustomerService/getShippingDetils", this::addressList);
        route("CustomerService/addShippingDetils", this::addAddress);
        route("CustomerService/getWeekDayOpenCloseHours", this::tradingHours);
        route("CustomerService/listOfDeliveryOption", this::deliveryOptions);
        route("CustomerService/VerifyTradingHours", this::verifyTradingHours);
        route("CustomerService/getSummaryOfOrder", this::orderSummary);
        route("CustomerService/paymentConformation", this::confirmPayment);
        route("CustomerService/orderDeliveryTime", this::deliveryTime);
        route("CustomerService/paytmchecksum", this::paytmChecksum);
        // orders
        route("CustomerService/getListOfOrder", this::orderList);
        route("BusinessOwner/getOrderDetails", this::orderDetails);
        route("ServiceCustomers/reOrderPlace", this::reorder);
        // reservations and catering
        route("WebCustomer/reversavtion", this::reservation);
        route("Pages/sendmailreservation", this::reservationMail);
        route("Pages/sendmailcatring", this::cateringMail);
        // business owner
        route("BusinessOwner/changecurrentPassword", this::changePassword);
        route("BusinessOwner/businessOwnLogin", this::boLogin);
        route("BusinessOwner/geProfileInfo", this::boProfile);
        route("BusinessOwner/getTotalNumberCompleted", this::completedCount);
        route("BusinessOwner/getZoneList", this::zoneList);
        route("BusinessOwner/getSuburbsList", this::locationDetails);
        route("BusinessOwner/getLocationList", this::locationDetails);
        route("BusinessOwner/getaddEditZone", this::upsertZone);
        route("BusinessOwner/getaddEditLocation", this::upsertLocation);
        route("CustomerService/getaddEditMenu", this::upsertMenu);
    }

    private void route(String path, Handler h) {
        routes.put(path.toLowerCase(Locale.ROOT), h);
    }

    // =====================================================================================
    // Transport
    // =====================================================================================

    private void serve(HttpExchange ex) throws IOException {
        JSONObject reply;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            String path = ex.getRequestURI().getPath();
            Handler h = lookup(path);
            JSONObject req = parseRequest(new String(body, StandardCharsets.UTF_8));
            if (h == null) {
                reply = reply("404", "Unknown call: " + path);
            } else if (req == null) {
                reply = reply("400", "Malformed request: expected {\"Data\":[{...}]}");
            } else {
                synchronized (this) {
                    reply = h.handle(req);
                }
            }
        } catch (Exception e) {
            reply = reply("500", "Server error: " + e);
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Matches on the last two path segments, e.g. "CustomerService/getMenuList", ignoring case. */
    private Handler lookup(String path) {
        String p = path == null ? "" : path.replaceAll("^/+|/+$", "");
        String[] seg = p.split("/");
        if (seg.length >= 2) p = seg[seg.length - 2] + "/" + seg[seg.length - 1];
        return routes.get(p.toLowerCase(Locale.ROOT));
    }

    /** Data[0] of the body; an empty body gives {}; null when the body is not JSON. */
    static JSONObject parseRequest(String body) {
        String t = body.replace("\uFEFF", "").trim();
        if (t.isEmpty()) return new JSONObject();
        try {
            JSONObject o = new JSONObject(t);
            JSONArray data = o.optJSONArray("Data");
            if (data != null) return data.length() > 0 && data.optJSONObject(0) != null ? data.optJSONObject(0) : new JSONObject();
            JSONObject d = o.optJSONObject("Data");
            return d != null ? d : o;
        } catch (JSONException e) {
            return null;
        }
    }

    // =====================================================================================
    // Customer, profile, OTP
    // =====================================================================================

    private JSONObject signUp(JSONObject req) throws JSONException {
        String mobile = s(req, "mobile"), name = s(req, "name");
        if (!validMobile(mobile)) return reply("400", "Please enter a valid mobile number");
        JSONObject c = find(customers, "mobile", mobile);
        boolean created = c == null;
        if (created) {
            if (name.isEmpty()) return reply("400", "Please enter your name");
            int sp = name.indexOf(' ');
            c = obj("cust_id", nextId(customers, "cust_id", 1), "firstName", sp < 0 ? name : name.substring(0, sp),
                    "lastName", sp < 0 ? "" : name.substring(sp + 1).trim(), "email", "", "mobile", mobile, "address", "",
                    "mobileVerified", "0", "points", "0", "referralcode", s(req, "referralcode"));
            customers.add(c);
        }
        return reply("200", (created ? "Registered. " : "Welcome back. ") + "OTP sent to " + mobile,
                "otp", issueOtp(mobile), "cust_id", c.getString("cust_id"), "customerProfile", arr(profileOf(c)));
    }

    private JSONObject resendOtp(JSONObject req) throws JSONException {
        JSONObject c = custOrByMobile(req);
        if (c == null) return reply("404", "Customer not found");
        String mobile = s(req, "mobile").isEmpty() ? c.optString("mobile") : s(req, "mobile");
        if (!validMobile(mobile)) return reply("400", "Please enter a valid mobile number");
        return reply("200", "OTP sent to " + mobile, "otp", issueOtp(mobile));
    }

    private JSONObject verifyOtp(JSONObject req) throws JSONException {
        JSONObject c = custOrByMobile(req);
        if (c == null) return reply("404", "Customer not found");
        String mobile = s(req, "mobile").isEmpty() ? c.optString("mobile") : s(req, "mobile");
        String typed = s(req, "OTP").isEmpty() ? s(req, "otp") : s(req, "OTP");
        String expected = otps.get(mobile);
        if (expected == null) return reply("400", "No OTP was sent to " + mobile + ". Please resend");
        if (!expected.equals(typed)) return reply("400", "Invalid OTP");
        otps.remove(mobile);
        c.put("mobile", mobile);
        c.put("mobileVerified", "1");
        return reply("200", "Mobile number verified", "customerProfile", arr(profileOf(c)));
    }

    private JSONObject profile(JSONObject req) throws JSONException {
        JSONObject c = cust(req);
        if (c == null) return reply("404", "Customer not found");
        return reply("200", "", "customerProfile", arr(profileOf(c)));
    }

    private JSONObject updateProfile(JSONObject req) throws JSONException {
        JSONObject c = cust(req);
        if (c == null) return reply("404", "Customer not found");
        if (req.has("firstName") && s(req, "firstName").isEmpty()) return reply("400", "Please enter your name");
        String email = s(req, "email");
        if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return reply("400", "Please enter a valid email");
        String name = s(req, "firstName"), mobile = s(req, "mobile");
        if (req.has("firstName") && !req.has("lastName")) { // the whole name, as the profile shows it
            int sp = name.indexOf(' ');
            req.put("firstName", sp < 0 ? name : name.substring(0, sp));
            req.put("lastName", sp < 0 ? "" : name.substring(sp + 1).trim());
        }
        if (!mobile.isEmpty() && !mobile.equals(c.optString("mobile"))) {
            JSONObject changed = updateMobile(req);
            if (!"200".equals(changed.optString("code"))) return changed;
        }
        for (String k : new String[]{"firstName", "lastName", "email", "address"}) {
            if (req.has(k)) c.put(k, s(req, k));
        }
        return reply("200", "Profile updated", "customerProfile", arr(profileOf(c)));
    }

    private JSONObject updateMobile(JSONObject req) throws JSONException {
        JSONObject c = cust(req);
        if (c == null) return reply("404", "Customer not found");
        String mobile = s(req, "mobile");
        if (!validMobile(mobile)) return reply("400", "Please enter a valid mobile number");
        JSONObject other = find(customers, "mobile", mobile);
        if (other != null && other != c) return reply("409", "This mobile number is already registered");
        if (!mobile.equals(c.optString("mobile"))) {
            c.put("mobile", mobile);
            c.put("mobileVerified", "0");
        }
        return reply("200", "Mobile number updated", "otp", issueOtp(mobile), "customerProfile", arr(profileOf(c)));
    }

    private JSONObject totalPoints(JSONObject req) throws JSONException {
        JSONObject c = cust(req);
        if (c == null) return reply("404", "Customer not found");
        return reply("200", "", "totalPoints", String.valueOf(points(c)));
    }

    private JSONObject updateDevice(JSONObject req) throws JSONException {
        JSONObject c = cust(req);
        if (c == null) return reply("404", "Customer not found");
        String token = s(req, "device_token");
        if (token.isEmpty()) return reply("400", "Missing device token");
        deviceTokens.put(c.getString("cust_id"), token);
        return reply("200", "Device registered");
    }

    private JSONObject notificationList(JSONObject req) throws JSONException {
        String cid = s(req, "cust_id");
        JSONArray out = new JSONArray();
        for (int i = notifications.size() - 1; i >= 0; i--) {
            JSONObject n = notifications.get(i);
            String to = n.optString("cust_id");
            if (to.isEmpty() || to.equals(cid)) {
                out.put(obj("title", n.optString("title"), "description", n.optString("description"), "date", n.optString("date")));
            }
        }
        return reply("200", out.length() == 0 ? "No notifications" : "", "data", out);
    }

    // =====================================================================================
    // Menu
    // =====================================================================================

    private JSONObject categoryList(JSONObject req) throws JSONException {
        return reply("200", "", "categoryList", copies(categories));
    }

    private JSONObject subCategoryList(JSONObject req) throws JSONException {
        String catId = s(req, "cat_id");
        if (find(categories, "cat_id", catId) == null) return reply("404", "Category not found", "categoryList", new JSONArray());
        JSONArray out = new JSONArray();
        for (JSONObject sc : subCategories) if (catId.equals(sc.optString("cat_id"))) out.put(copy(sc));
        return reply("200", out.length() == 0 ? "No sub-categories" : "", "categoryList", out);
    }

    /** All items of cat_id; narrowed to subcat_id only when one is sent (the home tab sends none). */
    private JSONObject menuList(JSONObject req) throws JSONException {
        String catId = s(req, "cat_id"), subId = s(req, "subcat_id");
        JSONArray out = new JSONArray();
        for (JSONObject m : menu) {
            if ("0".equals(m.optString("status"))) continue;
            if (!catId.isEmpty() && !catId.equals(m.optString("cat_id"))) continue;
            if (!subId.isEmpty() && !subId.equals(m.optString("subcat_id"))) continue;
            out.put(copy(m));
        }
        return out.length() == 0 ? reply("404", "No items found", "menulist", out) : reply("200", "", "menulist", out);
    }

    private JSONObject priceList(JSONObject req) throws JSONException {
        String menuId = s(req, "menu_id");
        if (find(menu, "menu_id", menuId) == null) return reply("404", "Menu item not found", "menupricelist", new JSONArray());
        return reply("200", "", "menupricelist", copies(sizesOf(menuId)));
    }

    /** Reply shape fixed by HalfCusomizeActivity: "menulist" is an object here. */
    private JSONObject pizzaIngredients(JSONObject req) throws JSONException {
        String menuId = s(req, "menu_id"), type = s(req, "ing_type");
        JSONObject groups = ingredients.optJSONObject(menuId);
        String code = "200", msg = "";
        JSONArray list = new JSONArray();
        if (find(menu, "menu_id", menuId) == null) {
            code = "404";
            msg = "Menu item not found";
        } else if (!type.matches("(?i)fixed|extra|optional")) {
            code = "400";
            msg = "ing_type must be Fixed, Extra or Optional";
        } else if (groups != null) {
            for (Iterator<String> it = groups.keys(); it.hasNext(); ) {
                String k = it.next();
                if (k.equalsIgnoreCase(type)) list = new JSONArray(groups.getJSONArray(k).toString());
            }
        }
        return reply(code, msg, "menulist", obj("ingredient_list", list));
    }

    private JSONObject flashOffers(JSONObject req) throws JSONException {
        return reply("200", "", "offers", copies(offers));
    }

    // =====================================================================================
    // Cart
    // =====================================================================================

    private JSONObject addToCart(JSONObject req) throws JSONException {
        JSONObject c = cust(req);
        if (c == null) return reply("404", "Customer not found");
        String cid = c.getString("cust_id"), menuId = s(req, "menu_id");
        JSONObject item = find(menu, "menu_id", menuId);
        if (item == null) return reply("404", "Menu item not found");
        List<JSONObject> sz = sizesOf(menuId);
        JSONObject size = find(sz, "size_id", s(req, "size_id"));
        if (size == null && !sz.isEmpty()) {
            if (s(req, "size_id").isEmpty() && sz.size() == 1) size = sz.get(0);
            else return reply("400", "Please choose a size");
        }
        int qty = qty(req.opt("qty"), 1);
        if (qty < 1 || qty > 10) return reply("400", "Quantity must be between 1 and 10");
        double base = num(s(req, "price"));
        if (Double.isNaN(base)) base = num(size != null ? size.optString("price") : item.optString("price"));
        if (Double.isNaN(base) || base < 0) return reply("400", "Invalid price");

        // unit price = posted price + the price of each Extra/Optional ingredient named
        double extras = 0;
        JSONArray lineIngs = new JSONArray();
        JSONArray posted = req.optJSONArray("ingrediant_list");
        Set<String> seen = new HashSet<>();
        for (int i = 0; posted != null && i < posted.length(); i++) {
            JSONObject o = posted.optJSONObject(i);
            String name = o == null ? "" : s(o, "ingname");
            if (name.isEmpty() || !seen.add(name.toLowerCase(Locale.ROOT))) continue;
            double p = extraPrice(menuId, name);
            if (!Double.isNaN(p)) extras += p;
            lineIngs.put(obj("ingid", s(o, "ingid"), "ingname", name, "price", money(Double.isNaN(p) ? 0 : p)));
        }
        JSONObject line = obj(
                "resto_id", s(req, "resto_id").isEmpty() ? restoId : s(req, "resto_id"),
                "cust_id", cid,
                "cadd_id", String.valueOf(nextCartId++),
                "menu_id", menuId,
                "cat_id", s(req, "cat_id").isEmpty() ? item.optString("cat_id") : s(req, "cat_id"),
                "itemname", item.optString("menuname"),
                "size_id", size == null ? "" : size.optString("size_id"),
                "size_name", size == null ? "" : size.optString("size_name"),
                "qty", String.valueOf(qty),
                "unit_price", money(base + extras),
                "ingrediant_list", lineIngs);
        cartOf(cid).add(line);
        return reply("200", "Item added to cart", "CartInformation", cartJson(cid), "cadd_id", line.getString("cadd_id"));
    }

    private JSONObject cartList(JSONObject req) throws JSONException {
        JSONObject c = cust(req);
        if (c == null) return reply("404", "Customer not found", "CartInformation", new JSONArray());
        String cid = c.getString("cust_id");
        return reply("200", cartOf(cid).isEmpty() ? "Your cart is empty" : "", "CartInformation", cartJson(cid));
    }

    private JSONObject updateCart(JSONObject req) throws JSONException {
        JSONObject c = cust(req);
        if (c == null) return reply("404", "Customer not found", "CartInformation", new JSONArray());
        String cid = c.getString("cust_id");
        JSONObject line = find(cartOf(cid), "cadd_id", s(req, "cadd_id"));
        if (line == null) return reply("404", "Cart item not found", "CartInformation", cartJson(cid));
        int qty = qty(req.opt("qty"), -1);
        if (qty < 1 || qty > 10) return reply("400", "Quantity must be between 1 and 10", "CartInformation", cartJson(cid));
        line.put("qty", String.valueOf(qty));
        return reply("200", "Cart updated", "CartInformation", cartJson(cid));
    }

    private JSONObject removeCartLine(JSONObject req) throws JSONException {
        JSONObject c = cust(req);
        if (c == null) return reply("404", "Customer not found", "CartInformation", new JSONArray());
        String cid = c.getString("cust_id");
        JSONObject line = find(cartOf(cid), "cadd_id", s(req, "cadd_id"));
        if (line == null) return reply("404", "Cart item not found", "CartInformation", cartJson(cid));
        cartOf(cid).remove(line);
        return reply("200", "Item removed from cart", "CartInformation", cartJson(cid));
    }

    private JSONObject clearCart(JSONObject req) throws JSONException {
        JSONObject c = cust(req);
        if (c == null) return reply("404", "Customer not found", "CartInformation", new JSONArray());
        String cid = c.getString("cust_id");
        cartOf(cid).clear();
        summaries.remove(cid);
        return reply("200", "Cart cleared", "CartInformation", cartJson(cid));
    }

    // =====================================================================================
    // Checkout
    // =====================================================================================

    private JSONObject suburbList(JSONObject req) throws JSONException {
        return reply("200", "", "locationList", copies(locations));
    }

    private JSONObject branchList(JSONObject req) throws JSONException {
        return reply("200", "", "branchInfo", copies(branches));
    }

    /** Newest first; "404" when there is none (the app shows item 0 of a "200" list). */
    private JSONObject addressList(JSONObject req) throws JSONException {
        JSONObject c = cust(req);
        if (c == null) return reply("404", "Customer not found", "shipingAddress", new JSONArray());
        List<JSONObject> mine = addressesOf(c.getString("cust_id"));
        JSONArray out = new JSONArray();
        for (int i = mine.size() - 1; i >= 0; i--) out.put(copy(mine.get(i)));
        return out.length() == 0 ? reply("404", "No address found", "shipingAddress", out) : reply("200", "", "shipingAddress", out);
    }

    private JSONObject addAddress(JSONObject req) throws JSONException {
        JSONObject c = cust(req);
        if (c == null) return reply("404", "Customer not found");
        String[][] required = {{"cust_name", "name"}, {"houseno", "house number"}, {"streetname", "street"},
                {"suburbname", "suburb"}, {"postcode", "postcode"}, {"phone", "mobile number"}};
        for (String[] f : required) if (s(req, f[0]).isEmpty()) return reply("400", "Please enter the " + f[1]);
        if (!validMobile(s(req, "phone"))) return reply("400", "Please enter a valid mobile number");
        JSONObject a = obj("address_id", nextId(addresses, "address_id", 1), "cust_id", c.getString("cust_id"));
        for (String k : new String[]{"cust_name", "houseno", "streetname", "suburbname", "state", "postcode", "phone", "landlinenum"}) {
            a.put(k, s(req, k));
        }
        addresses.add(a);
        return reply("200", "Address saved", "address_id", a.getString("address_id"));
    }

    private JSONObject tradingHours(JSONObject req) throws JSONException {
        return reply("200", "", "currentDate", today(), "tradingHours", copy(trading));
    }

    private JSONObject deliveryOptions(JSONObject req) throws JSONException {
        return reply("200", "", "currentDate", today(), "deliveryOption", copy(trading));
    }

    /**
     * weekdayid = "1".."7" (1 = Sunday); weekhoursid = a time ("hh:mm a" or "HH:mm") checked
     * against that day's delivery slots (pickup slots when deliveryOption is "0"), or a 1-based
     * slot number, which is open when the day has that slot.
     */
    private JSONObject verifyTradingHours(JSONObject req) throws JSONException {
        String day = s(req, "weekdayid"), hour = s(req, "weekhoursid");
        boolean pickup = "0".equals(s(req, "deliveryOption"));
        JSONArray open = orEmpty(trading.optJSONObject(pickup ? "pDayOpenHourList" : "dDayOpenHourList")).optJSONArray(day);
        JSONArray close = orEmpty(trading.optJSONObject(pickup ? "pDayCloseHourList" : "dDayCloseHourList")).optJSONArray(day);
        if (open == null || close == null) return flag(reply("400", "Unknown week day"), false);
        int m = minutes(hour);
        boolean ok = false;
        if (m >= 0) {
            for (int i = 0; i < open.length() && i < close.length(); i++) {
                if (minutes(open.optString(i)) <= m && m <= minutes(close.optString(i))) ok = true;
            }
        } else if (hour.matches("\\d+")) {
            int n = Integer.parseInt(hour);
            ok = n >= 1 && n <= Math.min(open.length(), close.length());
        } else {
            return flag(reply("400", "Unknown time"), false);
        }
        return flag(reply("200", ok ? "Open at this time" : "Closed at this time"), ok);
    }

    private JSONObject orderSummary(JSONObject req) throws JSONException {
        JSONObject c = cust(req);
        if (c == null) return reply("404", "Customer not found");
        String cid = c.getString("cust_id");
        Quote q = quote(c, s(req, "deliveryOption"), s(req, "locationId"), s(req, "promotionalcode"),
                "1".equals(s(req, "isusedloylty")));
        JSONObject sum = q.json(s(req, "resto_id").isEmpty() ? restoId : s(req, "resto_id"), cid);
        summaries.put(cid, obj("deliveryOption", s(req, "deliveryOption"), "locationId", s(req, "locationId"),
                "promotionalcode", q.coupon, "isusedloylty", s(req, "isusedloylty"), "OrderSummary", copy(sum)));
        String msg = q.promoError != null ? q.promoError : (!q.coupon.isEmpty() ? "Promo code applied" : "");
        return reply("200", msg, "OrderSummary", sum);
    }

    /**
     * Turns the cart into an order. The price is worked out again from the cart; the promo code
     * (always "" from the app) falls back to the one of the last summary.
     */
    private JSONObject confirmPayment(JSONObject req) throws JSONException {
        JSONObject c = cust(req);
        if (c == null) return reply("404", "Customer not found");
        String cid = c.getString("cust_id");
        List<JSONObject> cart = cartOf(cid);
        if (cart.isEmpty()) return reply("400", "Your cart is empty");
        String mode = s(req, "paymode");
        if (!mode.matches("[123]")) return reply("400", "Please choose a payment mode");
        JSONObject last = summaries.get(cid);
        String option = s(req, "deliveryOption").isEmpty() && last != null ? last.optString("deliveryOption") : s(req, "deliveryOption");
        if (!option.matches("[01]")) return reply("400", "Please choose delivery or pickup");
        String locId = s(req, "locationId").isEmpty() && last != null ? last.optString("locationId") : s(req, "locationId");
        String code = s(req, "promotionalcode").isEmpty() && last != null ? last.optString("promotionalcode") : s(req, "promotionalcode");
        Quote q = quote(c, option, locId, code, "1".equals(s(req, "isusedloylty")));

        String shipping, addressId = "", name = (c.optString("firstName") + " " + c.optString("lastName")).trim();
        if (option.equals("1")) {
            List<JSONObject> mine = addressesOf(cid);
            JSONObject a = find(mine, "address_id", s(req, "deliveryaddid"));
            if (a == null && !mine.isEmpty()) a = mine.get(mine.size() - 1);
            if (a == null) return reply("400", "Please add a delivery address");
            addressId = a.optString("address_id");
            shipping = join(a.optString("houseno"), a.optString("streetname"), a.optString("suburbname"),
                    (a.optString("state") + " " + a.optString("postcode")).trim());
            if (!a.optString("cust_name").isEmpty()) name = a.optString("cust_name");
        } else {
            JSONObject b = find(branches, "branch_id", locId);
            if (b == null && !branches.isEmpty()) b = branches.get(0);
            shipping = b == null ? "Pickup" : "Pickup at " + join(b.optString("branch_name"), b.optString("address"));
        }
        String orderId = nextId(orders, "orderid", 1001), transId = "TXN" + orderId;
        for (int n = 2; find(orders, "transid", transId) != null; n++) transId = "TXN" + orderId + "-" + n;
        long now = System.currentTimeMillis();
        JSONArray items = new JSONArray();
        for (JSONObject line : cart) items.put(copy(line));
        JSONObject order = obj("orderid", orderId, "transid", transId, "cust_id", cid, "cust_name", name.isEmpty() ? "Customer" : name,
                "mobile", c.optString("mobile"), "email", c.optString("email"),
                "billing_address", c.optString("address").isEmpty() ? shipping : c.optString("address"),
                "shipping_address", shipping, "order_date", fmt("dd-MM-yyyy hh:mm a", new Date(now)),
                "status", "Pending", "deliveryOption", option, "deliveryTime", s(req, "deliveryTime"),
                "paymode", mode, "comment", s(req, "comment"), "locationId", locId, "address_id", addressId,
                "subtotal", money(q.total), "subcharge", q.sur > 0 ? money(q.sur) : "",
                "promoDiscount", q.promo > 0 ? money(q.promo) : "", "coupon", q.coupon,
                "loyaltyUsed", q.loyal > 0 ? money(q.loyal) : "", "totalAmount", money(q.net()),
                "placedAt", String.valueOf(now), "items", items);
        orders.add(order);
        c.put("points", String.valueOf(points(c) - (int) q.loyal));
        cart.clear();
        summaries.remove(cid);
        notifications.add(obj("cust_id", cid, "title", "Order placed",
                "description", "Your order " + orderId + " of " + money(q.net()) + " has been placed", "date", today()));

        String modeName = mode.equals("1") ? "Cash on Delivery" : mode.equals("3") ? "Paytm" : "Card";
        String paid = mode.equals("1") ? (option.equals("1") ? "Pay " + money(q.net()) + " on delivery" : "Pay " + money(q.net()) + " at pickup")
                : "Paid " + money(q.net()) + " online";
        return reply("200", "Order placed successfully", "description", "Your order " + orderId + " has been placed. " + paid + ".",
                "transactionDetails", obj("txn_id", transId, "order_id", orderId, "paymode", modeName, "paidmsg", paid,
                        "amount", money(q.net())));
    }

    private JSONObject deliveryTime(JSONObject req) throws JSONException {
        JSONObject o = find(orders, "orderid", s(req, "order_id"));
        if (o == null) return reply("404", "Order not found");
        boolean pickup = "0".equals(o.optString("deliveryOption"));
        int asked = minutes(o.optString("deliveryTime"));
        String time;
        if (asked >= 0) {
            time = String.format(Locale.US, "%02d:%02d %s", (asked / 60 + 11) % 12 + 1, asked % 60, asked < 720 ? "AM" : "PM");
        } else {
            time = fmt("hh:mm a", new Date(placedAt(o) + (pickup ? 20 : 45) * 60_000L));
        }
        return reply("200", "", "description", pickup ? "Estimated pickup time" : "Estimated delivery time", "orderTime", time);
    }

    private JSONObject paytmChecksum(JSONObject req) throws JSONException {
        for (String k : new String[]{"MID", "ORDER_ID", "TXN_AMOUNT", "CUST_ID"}) {
            if (s(req, k).isEmpty()) return reply("400", "Missing " + k, "CHECKSUMHASH", "");
        }
        return reply("200", "Checksum generated", "CHECKSUMHASH", checksumOf(req), "ORDER_ID", s(req, "ORDER_ID"), "payt_STATUS", "1");
    }

    /** SHA-256 hex of the fields sorted by name as "K=V" joined by "|", then "|" + the server secret. */
    private static String checksumOf(JSONObject fields) {
        List<String> keys = new ArrayList<>();
        for (Iterator<String> it = fields.keys(); it.hasNext(); ) {
            String k = it.next();
            if (!k.equals("CHECKSUMHASH")) keys.add(k);
        }
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String k : keys) sb.append(k).append('=').append(s(fields, k)).append('|');
        sb.append(CHECKSUM_SECRET);
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : d) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // =====================================================================================
    // Orders
    // =====================================================================================

    private JSONObject orderList(JSONObject req) throws JSONException {
        JSONObject c = cust(req);
        if (c == null) return reply("404", "Customer not found", "details", new JSONArray());
        JSONArray out = new JSONArray();
        for (int i = orders.size() - 1; i >= 0; i--) {
            JSONObject o = orders.get(i);
            if (!o.optString("cust_id").equals(c.getString("cust_id"))) continue;
            out.put(obj("orderid", o.optString("orderid"), "transid", o.optString("transid"),
                    "cust_name", o.optString("cust_name"), "order_date", o.optString("order_date"),
                    "status", o.optString("status"), "deliveryOption", o.optString("deliveryOption"),
                    "totalAmount", o.optString("totalAmount")));
        }
        return reply("200", out.length() == 0 ? "No orders yet" : "", "details", out);
    }

    private JSONObject orderDetails(JSONObject req) throws JSONException {
        JSONObject o = find(orders, "orderid", s(req, "order_id"));
        if (o == null) return reply("404", "Order not found");
        return reply("200", "", "details", detailOf(o));
    }

    private JSONObject reorder(JSONObject req) throws JSONException {
        JSONObject c = cust(req);
        if (c == null) return reply("404", "Customer not found");
        String cid = c.getString("cust_id");
        JSONObject o = find(orders, "transid", s(req, "tran_id"));
        if (o == null) o = find(orders, "orderid", s(req, "order_id"));
        if (o == null) return reply("404", "Order not found");
        JSONArray items = o.optJSONArray("items");
        int added = 0;
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject line = copy(items.getJSONObject(i));
            if (find(menu, "menu_id", line.optString("menu_id")) == null) continue; // no longer sold
            line.put("cadd_id", String.valueOf(nextCartId++));
            line.put("cust_id", cid);
            line.put("resto_id", s(req, "resto_id").isEmpty() ? restoId : s(req, "resto_id"));
            if (line.optJSONArray("ingrediant_list") == null) line.put("ingrediant_list", new JSONArray());
            cartOf(cid).add(line);
            added++;
        }
        if (added == 0) return reply("404", "The items of this order are no longer available");
        return reply("200", added + (added == 1 ? " item" : " items") + " added to your cart",
                "details", detailOf(o), "CartInformation", cartJson(cid));
    }

    // =====================================================================================
    // Reservations and catering
    // =====================================================================================

    private JSONObject reservation(JSONObject req) throws JSONException {
        String bad = checkBooking(req);
        if (bad != null) return reply("400", bad);
        for (JSONObject r : reservations) {
            if (r.optString("phone").equals(s(req, "phone")) && r.optString("deliverydate").equals(s(req, "deliverydate"))
                    && r.optString("deliverytime").equals(s(req, "deliverytime"))) return reply("409", "You have already requested a table for this time");
        }
        JSONObject b = bookingOf(req);
        b.put("reservation_id", nextId(reservations, "reservation_id", 1));
        b.put("status", "Requested");
        reservations.add(b);
        return reply("200", "Your table request has been received", "reservation_id", b.getString("reservation_id"));
    }

    private JSONObject reservationMail(JSONObject req) throws JSONException {
        String bad = checkBooking(req);
        if (bad != null) return reply("400", bad);
        JSONObject m = bookingOf(req);
        m.put("subject", "Table reservation request from " + s(req, "name"));
        m.put("body", "Table for " + s(req, "noofguest") + " on " + s(req, "deliverydate") + " at " + s(req, "deliverytime")
                + ". Contact: " + s(req, "phone") + " " + s(req, "emailid") + ". " + s(req, "message"));
        reservationMails.add(m);
        return reply("200", "Reservation mail sent");
    }

    private JSONObject cateringMail(JSONObject req) throws JSONException {
        String bad = checkBooking(req);
        if (bad != null) return reply("400", bad);
        JSONObject m = bookingOf(req);
        m.put("occasionname", s(req, "occasionname"));
        m.put("subject", "Catering enquiry from " + s(req, "name"));
        m.put("body", (s(req, "occasionname").isEmpty() ? "Catering" : s(req, "occasionname")) + " for "
                + s(req, "noofguest") + " guests on " + s(req, "deliverydate") + " at " + s(req, "deliverytime")
                + ". Contact: " + s(req, "phone") + " " + s(req, "emailid") + ". " + s(req, "message"));
        caterings.add(m);
        return reply("200", "Your catering enquiry has been sent");
    }

    private static String checkBooking(JSONObject req) {
        if (s(req, "name").isEmpty()) return "Please enter your name";
        if (!s(req, "noofguest").matches("\\d+") || Integer.parseInt(s(req, "noofguest")) < 1) return "Please enter the number of guests";
        SimpleDateFormat f = new SimpleDateFormat("d-M-yyyy", Locale.US);
        f.setLenient(false);
        try {
            f.parse(s(req, "deliverydate"));
        } catch (ParseException e) {
            return "Please choose a date";
        }
        if (minutes(s(req, "deliverytime")) < 0) return "Please choose a time";
        if (!validMobile(s(req, "phone"))) return "Please enter a valid mobile number";
        String email = s(req, "emailid");
        if (!email.isEmpty() && !email.contains("@")) return "Please enter a valid email";
        return null;
    }

    private JSONObject bookingOf(JSONObject req) throws JSONException {
        JSONObject b = new JSONObject();
        for (String k : new String[]{"resto_id", "name", "noofguest", "deliverydate", "deliverytime", "emailid", "phone", "message"}) {
            b.put(k, s(req, k));
        }
        b.put("received", fmt("dd-MM-yyyy hh:mm a", new Date()));
        return b;
    }

    // =====================================================================================
    // Business owner
    // =====================================================================================

    private JSONObject boLogin(JSONObject req) throws JSONException {
        JSONObject u = find(boUsers, "username", s(req, "username"));
        if (u == null || !u.optString("password").equals(s(req, "password"))) return reply("401", "Invalid username or password");
        return boUserReply(reply("200", "Login successful"), u);
    }

    private JSONObject boProfile(JSONObject req) throws JSONException {
        JSONObject u = find(boUsers, "user_id", s(req, "user_id"));
        if (u == null) return reply("404", "User not found");
        return boUserReply(reply("200", ""), u);
    }

    private JSONObject changePassword(JSONObject req) throws JSONException {
        JSONObject u = find(boUsers, "user_id", s(req, "user_id"));
        if (u == null) return reply("404", "User not found");
        if (!u.optString("password").equals(s(req, "oldpassword"))) return reply("400", "Old password is incorrect");
        if (s(req, "newpassword").length() < 4) return reply("400", "The new password must have at least 4 characters");
        u.put("password", s(req, "newpassword"));
        return reply("200", "Password changed");
    }

    private JSONObject completedCount(JSONObject req) throws JSONException {
        int n = 0;
        for (JSONObject o : orders) if (o.optString("status").matches("(?i)completed|delivered")) n++;
        return reply("200", "", "totalCompleted", String.valueOf(n), "totalOrders", String.valueOf(orders.size()));
    }

    private JSONObject zoneList(JSONObject req) throws JSONException {
        return reply("200", "", "details", copies(zones));
    }

    private JSONObject locationDetails(JSONObject req) throws JSONException {
        return reply("200", "", "details", copies(locations));
    }

    private JSONObject upsertZone(JSONObject req) throws JSONException {
        if (find(boUsers, "user_id", s(req, "user_id")) == null) return reply("401", "Please log in as the restaurant owner");
        String name = s(req, "zone_name"), id = s(req, "zone_id");
        double fixed = num(s(req, "pre_fixied").isEmpty() ? "0" : s(req, "pre_fixied"));
        if (name.isEmpty()) return reply("400", "Please enter the zone name");
        if (Double.isNaN(fixed) || fixed < 0) return reply("400", "Invalid fixed rate");
        JSONObject z;
        if (id.isEmpty()) {
            z = obj("resto_id", restoId, "zone_id", nextId(zones, "zone_id", 1));
            zones.add(z);
        } else if ((z = find(zones, "zone_id", id)) == null) {
            return reply("404", "Zone not found");
        }
        z.put("zone_name", name);
        z.put("pre_fixied", money(fixed));
        return reply("200", id.isEmpty() ? "Zone added" : "Zone updated", "zone_id", z.getString("zone_id"), "details", copies(zones));
    }

    private JSONObject upsertLocation(JSONObject req) throws JSONException {
        if (find(boUsers, "user_id", s(req, "user_id")) == null) return reply("401", "Please log in as the restaurant owner");
        String name = s(req, "name"), id = s(req, "location_id");
        JSONObject zone = find(zones, "zone_id", s(req, "zone_id"));
        if (zone == null) return reply("404", "Zone not found");
        if (name.isEmpty()) return reply("400", "Please enter the suburb name");
        double sur = num(s(req, "surcharge"));
        JSONObject l;
        if (id.isEmpty()) {
            l = obj("resto_id", restoId, "location_id", nextId(locations, "location_id", 1));
            if (Double.isNaN(sur)) sur = num(zone.optString("pre_fixied"));
            locations.add(l);
        } else if ((l = find(locations, "location_id", id)) == null) {
            return reply("404", "Suburb not found");
        }
        l.put("location_name", name);
        l.put("zone_id", zone.getString("zone_id"));
        if (!Double.isNaN(sur)) l.put("surcharge", money(sur));
        return reply("200", id.isEmpty() ? "Suburb added" : "Suburb updated",
                "location_id", l.getString("location_id"), "details", copies(locations));
    }

    /** Upsert by menu_id ("" = new). Optional cat_id/subcat_id place a new item in the menu. */
    private JSONObject upsertMenu(JSONObject req) throws JSONException {
        if (find(boUsers, "user_id", s(req, "user_id")) == null) return reply("401", "Please log in as the restaurant owner");
        String id = s(req, "menu_id"), title = s(req, "title");
        double price = num(s(req, "price"));
        if (title.isEmpty()) return reply("400", "Please enter the item name");
        if (Double.isNaN(price) || price <= 0) return reply("400", "Please enter a valid price");
        JSONObject m;
        if (id.isEmpty()) {
            String catId = s(req, "cat_id");
            JSONObject cat = find(categories, "cat_id", catId);
            m = obj("menu_id", nextId(menu, "menu_id", 101), "cat_id", catId, "subcat_id", s(req, "subcat_id"),
                    "category", cat == null ? "" : cat.optString("name"), "status", "1", "ingrediant_list", new JSONArray());
            menu.add(m);
            int sizeId = 1;
            for (List<JSONObject> l : sizes.values()) for (JSONObject z : l) sizeId = Math.max(sizeId, intOf(z.optString("size_id")) + 1);
            sizesOf(m.getString("menu_id")).add(obj("size_id", String.valueOf(sizeId), "size_name", "Regular",
                    "price", money(price), "price_option", "n", "price_other_option", ""));
        } else if ((m = find(menu, "menu_id", id)) == null) {
            return reply("404", "Menu item not found");
        } else {
            List<JSONObject> sz = sizesOf(id);
            if (sz.size() == 1 && "n".equals(sz.get(0).optString("price_option"))) sz.get(0).put("price", money(price));
        }
        m.put("menuname", title);
        m.put("price", money(price));
        if (req.has("description")) m.put("description", s(req, "description"));
        else if (!m.has("description")) m.put("description", "");
        return reply("200", id.isEmpty() ? "Menu item added" : "Menu item updated", "menu_id", m.getString("menu_id"));
    }

    // =====================================================================================
    // Test-facing reads (copies of the live state)
    // =====================================================================================

    /** The customer's cart as the app receives it (price = line total). */
    public synchronized JSONArray cart(String custId) { return cartJson(custId); }

    /** The last OTP issued for a mobile and not yet used, or null. */
    public synchronized String lastOtp(String mobile) { return otps.get(mobile); }

    /** The stored customer (incl. "points", "mobileVerified", "referralcode"), or null. */
    public synchronized JSONObject customer(String custId) {
        JSONObject c = find(customers, "cust_id", custId);
        return c == null ? null : copy(c);
    }

    /** The customer's stored orders, oldest first (incl. "items", "subtotal", "loyaltyUsed"...). */
    public synchronized JSONArray orders(String custId) {
        JSONArray out = new JSONArray();
        for (JSONObject o : orders) if (o.optString("cust_id").equals(custId)) out.put(copy(o));
        return out;
    }

    /** The customer's addresses, oldest first. */
    public synchronized JSONArray addresses(String custId) { return copies(addressesOf(custId)); }

    /** The last OrderSummary given to the customer, or null. */
    public synchronized JSONObject lastSummary(String custId) {
        JSONObject s = summaries.get(custId);
        return s == null ? null : copy(s.optJSONObject("OrderSummary"));
    }

    public synchronized JSONArray reservations() { return copies(reservations); }

    public synchronized JSONArray reservationMails() { return copies(reservationMails); }

    public synchronized JSONArray caterings() { return copies(caterings); }

    /** Test set-up: the day ("1".."7", 1 = Sunday) gets no delivery slots. */
    public synchronized void closeDelivery(String day) throws JSONException {
        trading.getJSONObject("dDayOpenHourList").put(day, new JSONArray());
        trading.getJSONObject("dDayCloseHourList").put(day, new JSONArray());
    }

    public synchronized String deviceToken(String custId) { return deviceTokens.get(custId); }

    public synchronized String boPassword(String username) {
        JSONObject u = find(boUsers, "username", username);
        return u == null ? null : u.optString("password");
    }

    public synchronized JSONArray zones() { return copies(zones); }

    public synchronized JSONArray locations() { return copies(locations); }

    public synchronized JSONObject menuItem(String menuId) {
        JSONObject m = find(menu, "menu_id", menuId);
        return m == null ? null : copy(m);
    }

    // =====================================================================================
    // Pricing
    // =====================================================================================

    private final class Quote {
        int items, points;
        double total, sur, promo, loyal;
        boolean useLoyalty;
        String coupon = "", promoError;

        double net() {
            return Math.max(0, total + sur - promo - loyal);
        }

        /** PaymentDetail keys; "" (not "0.00") means none. */
        JSONObject json(String resto, String cid) {
            String lp = useLoyalty && loyal > 0 ? money(loyal) : points > 0 ? String.valueOf(points) : "";
            return obj("resto_id", resto, "cust_id", cid, "totalItems", String.valueOf(items),
                    "subcharge", sur > 0 ? money(sur) : "", "coupon", coupon, "totalAmount", money(total),
                    "netAmount", money(net()), "promoDiscount", promo > 0 ? money(promo) : "", "loyalityPoint", lp);
        }
    }

    private Quote quote(JSONObject c, String option, String locId, String code, boolean useLoyalty) {
        Quote q = new Quote();
        for (JSONObject line : cartOf(c.optString("cust_id"))) {
            int n = intOf(line.optString("qty"));
            q.items += n;
            q.total += n * num(line.optString("unit_price"));
        }
        q.total = round(q.total);
        if ("1".equals(option)) {
            JSONObject loc = find(locations, "location_id", locId);
            double sur = loc == null ? Double.NaN : num(loc.optString("surcharge"));
            if (!Double.isNaN(sur) && sur > 0) q.sur = sur;
        }
        if (!code.isEmpty()) {
            JSONObject p = activePromo(code);
            if (p == null) q.promoError = "Invalid or expired promo code";
            else if (q.total <= 0) q.promoError = "Add items to your cart to use a promo code";
            else {
                double amount = num(p.optString("disamount"));
                boolean percent = "percent".equalsIgnoreCase(p.optString("pro_type_name")) || "1".equals(p.optString("pro_type"));
                q.promo = round(Math.min(q.total, percent ? q.total * amount / 100 : amount));
                q.coupon = p.optString("pcode");
            }
        }
        q.points = points(c);
        q.useLoyalty = useLoyalty;
        if (useLoyalty && q.points > 0) q.loyal = Math.min(q.points, Math.floor(Math.max(0, q.total + q.sur - q.promo)));
        return q;
    }

    private JSONObject activePromo(String code) {
        for (JSONObject p : promos) {
            if (!p.optString("pcode").equalsIgnoreCase(code) || !"1".equals(p.optString("status"))) continue;
            try {
                SimpleDateFormat f = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                Date today = f.parse(today());
                if (!p.optString("startdate").isEmpty() && today.before(f.parse(p.optString("startdate")))) continue;
                if (!p.optString("enddate").isEmpty() && today.after(f.parse(p.optString("enddate")))) continue;
            } catch (ParseException e) {
                continue;
            }
            return p;
        }
        return null;
    }

    /** Price of an Extra/Optional ingredient of the item by name, NaN when it is none of them. */
    private double extraPrice(String menuId, String name) {
        JSONObject groups = ingredients.optJSONObject(menuId);
        if (groups == null) return Double.NaN;
        for (String type : new String[]{"Extra", "Optional"}) {
            JSONArray gs = groups.optJSONArray(type);
            for (int i = 0; gs != null && i < gs.length(); i++) {
                JSONArray ings = orEmpty(gs.optJSONObject(i)).optJSONArray("ingredients");
                for (int j = 0; ings != null && j < ings.length(); j++) {
                    JSONObject ing = ings.optJSONObject(j);
                    if (ing != null && name.equalsIgnoreCase(ing.optString("ingredient_name"))) return num(ing.optString("price"));
                }
            }
        }
        return Double.NaN;
    }

    // =====================================================================================
    // Helpers
    // =====================================================================================

    private List<JSONObject> cartOf(String cid) {
        return carts.computeIfAbsent(cid, k -> new ArrayList<>());
    }

    private JSONArray cartJson(String cid) {
        JSONArray out = new JSONArray();
        for (JSONObject line : cartOf(cid)) {
            JSONObject l = copy(line);
            l.remove("unit_price");
            set(l, "price", money(intOf(line.optString("qty")) * num(line.optString("unit_price"))));
            out.put(l);
        }
        return out;
    }

    private List<JSONObject> sizesOf(String menuId) {
        return sizes.computeIfAbsent(menuId, k -> new ArrayList<>());
    }

    private List<JSONObject> addressesOf(String cid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : addresses) if (a.optString("cust_id").equals(cid)) out.add(a);
        return out;
    }

    private JSONObject detailOf(JSONObject o) throws JSONException {
        JSONArray products = new JSONArray();
        JSONArray items = o.optJSONArray("items");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject it = items.getJSONObject(i);
            products.put(obj("productname", it.optString("itemname"), "size_name", it.optString("size_name"),
                    "qty", it.optString("qty"), "amount", money(intOf(it.optString("qty")) * num(it.optString("unit_price")))));
        }
        JSONObject d = new JSONObject();
        for (String k : new String[]{"orderid", "transid", "cust_name", "mobile", "email", "billing_address", "shipping_address",
                "order_date", "status", "deliveryOption", "deliveryTime", "comment", "subtotal", "subcharge", "promoDiscount"}) {
            d.put(k, o.optString(k));
        }
        d.put("total_amount", o.optString("totalAmount"));
        d.put("paymode", o.optString("paymode"));
        d.put("productinfo", products);
        return d;
    }

    private long placedAt(JSONObject o) {
        if (!o.optString("placedAt").isEmpty()) return Long.parseLong(o.optString("placedAt"));
        try {
            return new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US).parse(o.optString("order_date")).getTime();
        } catch (ParseException e) {
            return System.currentTimeMillis();
        }
    }

    private JSONObject boUserReply(JSONObject r, JSONObject u) throws JSONException {
        for (String k : new String[]{"user_id", "username", "name", "email", "mobile"}) r.put(k, u.optString(k));
        return r;
    }

    private JSONObject cust(JSONObject req) {
        return find(customers, "cust_id", s(req, "cust_id"));
    }

    private JSONObject custOrByMobile(JSONObject req) {
        JSONObject c = cust(req);
        return c != null || s(req, "mobile").isEmpty() ? c : find(customers, "mobile", s(req, "mobile"));
    }

    private static JSONObject profileOf(JSONObject c) {
        JSONObject p = new JSONObject();
        for (String k : new String[]{"cust_id", "firstName", "lastName", "email", "mobile", "address", "mobileVerified"}) {
            set(p, k, c.optString(k));
        }
        set(p, "totalPoints", c.optString("points", "0"));
        return p;
    }

    private static int points(JSONObject c) {
        return Math.max(0, intOf(c.optString("points")));
    }

    private String issueOtp(String mobile) {
        String otp = String.valueOf(1000 + random.nextInt(9000));
        otps.put(mobile, otp);
        return otp;
    }

    private static boolean validMobile(String m) {
        return m.matches("\\+?[0-9 ]+") && m.replaceAll("[^0-9]", "").length() >= 10 && m.replaceAll("[^0-9]", "").length() <= 13;
    }

    private static JSONObject flag(JSONObject r, boolean ok) throws JSONException {
        r.put("tradingHours", obj("response", ok ? "1" : "0"));
        return r;
    }

    /** Minutes since midnight of "hh:mm AM" / "h:mm pm" / "HH:mm"; -1 when not a time. */
    static int minutes(String t) {
        Matcher m = TIME.matcher(t == null ? "" : t.trim());
        if (!m.matches()) return -1;
        int h = Integer.parseInt(m.group(1)), min = Integer.parseInt(m.group(2));
        if (min > 59) return -1;
        if (m.group(3) != null) {
            if (h < 1 || h > 12) return -1;
            h = h % 12 + (m.group(3).equalsIgnoreCase("PM") ? 12 : 0);
        } else if (h > 23) {
            return -1;
        }
        return h * 60 + min;
    }

    /** Request value as trimmed text; missing or null gives "". */
    static String s(JSONObject o, String k) {
        Object v = o.opt(k);
        return v == null || v == JSONObject.NULL ? "" : String.valueOf(v).trim();
    }

    /** qty may come as an int or as text ("2", "2.0"); def when absent, -1 when not a number. */
    private static int qty(Object v, int def) {
        if (v == null || v == JSONObject.NULL || String.valueOf(v).trim().isEmpty()) return def;
        double d = num(String.valueOf(v));
        return Double.isNaN(d) || d != Math.floor(d) ? -1 : (int) d;
    }

    /** Money text ("₹ 1,249.00", "249") to a number; NaN when it is none. */
    static double num(String s) {
        String t = s == null ? "" : s.replace("\u20b9", "").replace("Rs.", "").replace("Rs", "").replace(",", "").trim();
        if (t.isEmpty()) return Double.NaN;
        try {
            return Double.parseDouble(t);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    private static int intOf(String s) {
        double d = num(s);
        return Double.isNaN(d) ? 0 : (int) d;
    }

    static String money(double d) {
        return String.format(Locale.US, "%.2f", round(d));
    }

    private static double round(double d) {
        return Math.round(d * 100) / 100.0;
    }

    private static String today() {
        return fmt("dd-MM-yyyy", new Date());
    }

    private static String fmt(String pattern, Date d) {
        return new SimpleDateFormat(pattern, Locale.US).format(d);
    }

    private static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String p : parts) {
            if (p == null || p.trim().isEmpty()) continue;
            if (sb.length() > 0) sb.append(", ");
            sb.append(p.trim());
        }
        return sb.toString();
    }

    /** Next numeric id of a list: max + 1, at least floor. */
    private static String nextId(List<JSONObject> list, String key, int floor) {
        int max = floor - 1;
        for (JSONObject o : list) max = Math.max(max, intOf(o.optString(key)));
        return String.valueOf(max + 1);
    }

    private static JSONObject find(List<JSONObject> list, String key, String value) {
        if (list == null || value == null || value.isEmpty()) return null;
        for (JSONObject o : list) if (value.equals(o.optString(key))) return o;
        return null;
    }

    /** {"code":code, "message":message, k1:v1, ...}; "code" is always sent. */
    static JSONObject reply(String code, String message, Object... kv) {
        JSONObject o = obj("code", code, "message", message);
        for (int i = 0; i + 1 < kv.length; i += 2) set(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    /** obj("k1", v1, "k2", v2, ...) */
    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject();
        for (int i = 0; i + 1 < kv.length; i += 2) set(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    private static void set(JSONObject o, String k, Object v) {
        try {
            o.put(k, v);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static JSONArray arr(JSONObject... items) {
        JSONArray a = new JSONArray();
        for (JSONObject o : items) a.put(o);
        return a;
    }

    private static JSONObject copy(JSONObject o) {
        try {
            return o == null ? null : new JSONObject(o.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONArray copies(List<JSONObject> list) {
        JSONArray a = new JSONArray();
        for (JSONObject o : list) a.put(copy(o));
        return a;
    }

    private static JSONObject orEmpty(JSONObject o) {
        return o == null ? new JSONObject() : o;
    }

    private static List<JSONObject> list(JSONObject o, String key) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = o.optJSONArray(key);
        for (int i = 0; a != null && i < a.length(); i++) if (a.optJSONObject(i) != null) out.add(a.optJSONObject(i));
        return out;
    }

    private static JSONObject loadSeed() throws IOException, JSONException {
        InputStream in = BackendServer.class.getResourceAsStream("/backend/seed.json");
        if (in == null) {
            File f = new File("stubs/backend/seed.json");
            if (!f.isFile()) throw new FileNotFoundException("seed: no resource /backend/seed.json and no " + f.getAbsolutePath());
            in = new FileInputStream(f);
        }
        try (InputStream s = in) {
            return new JSONObject(new String(s.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
