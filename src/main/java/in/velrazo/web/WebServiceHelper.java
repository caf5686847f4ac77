/*
 * Static client for the ordering backend. Each request method wraps its parameters as one JSON
 * object inside a one-element array under "Data", POSTs that body as UTF-8 to an address passed
 * through backend(), and reads the whole reply with convertInputStreamToString. It then loads the
 * reply into a fresh ResponseObject through fromJson. Many methods also pull a named array or
 * object out of the same reply and turn it into entities such as Order, Food, Location or Trading,
 * stored in the object list or as the single object. Several calls read the restaurant id and the
 * signed-in customer or business-owner user from PrefManager, so those must be stored before such
 * calls are made. Failures inside a request method are caught and only printed, so callers get a
 * ResponseObject back and must judge success from its response code and whichever fields were
 * filled before the failure.
 */
package in.velrazo.web;

import android.util.Log;

import in.velrazo.entity.BranchInfo;
import in.velrazo.entity.CAddress;
import in.velrazo.entity.CustReservation;
import in.velrazo.entity.FlashMsg;
import in.velrazo.entity.Food;
import in.velrazo.entity.FoodSizePrice;
import in.velrazo.entity.Ingredient;
import in.velrazo.entity.Location;
import in.velrazo.entity.MenuCategory;
import in.velrazo.entity.NotificationObj;
import in.velrazo.entity.Order;
import in.velrazo.entity.Payment;
import in.velrazo.entity.PaymentDetail;
import in.velrazo.entity.PaytmPayment;
import in.velrazo.entity.ResponseObject;
import in.velrazo.entity.Trading;
import in.velrazo.entity.UserInfo;
import in.velrazo.entity.Zone;
import in.velrazo.utility.PrefManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no state of its own. Every method is static and each opens its own HttpURLConnection, so
 * calls share no connection or buffer. Every request method does blocking network I/O with
 * timeouts of up to 15 seconds per phase, so it has to run off Android's main thread. The platform
 * rejects network access there, and that rejection would only end up in the method's catch block
 * and be printed.
 */
public class WebServiceHelper {


    /**
     * Registers a customer under the restaurant id stored in PrefManager, sending the name, mobile
     * and referral code given by the caller. The reply is read only through
     * ResponseObject.fromJson; no entity is extracted, so the caller checks the response code and
     * the fields fromJson fills.
     */
    public static ResponseObject signUpRequest(String name, String phone, String refcode) {

        // Created before the try so the method can still return it when the request fails part way
        // through. Whatever was set before the failure, such as the response code, stays set, so a
        // non-default code with otherwise empty fields points to a reply that could not be parsed.
        ResponseObject responeObject = new ResponseObject();

        try {
            // backend() leaves this address unchanged unless the velrazo.backend system property
            // is set, in which case only the scheme and host are replaced and the path is kept.
            URL url = new URL(backend("https://api.ordering.example/CustomerService/customerSignUp"));

            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            // The finished body has the shape
            // {"Data":[{"resto_id":…,"name":…,"mobile":…,"referralcode":…}]}. That is a single
            // parameter object inside a one-element array, and every request in this class wraps
            // its parameters the same way.
            JSONObject postDataParams = new JSONObject();
            System.out.println("userid-----ccc--" + name + " " + phone + " " + refcode);
            postDataParams.put("resto_id", PrefManager.getRestroId());
            postDataParams.put("name", name);
            postDataParams.put("mobile", phone);
            postDataParams.put("referralcode", refcode);

            jsonArray.put(postDataParams);
            jsonObject.put("Data", jsonArray);
            String reqString = jsonObject.toString();

            // openConnection only prepares the connection. The actual connect happens when the
            // output stream is first requested below, and that is where the connect timeout
            // applies.
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Both values are in milliseconds. A connect that stalls, or a read that waits more
            // than 15 seconds for data, throws, and the exception goes to the catch block below.
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            // Output has to be enabled before getOutputStream is called, otherwise that call
            // throws instead of returning a stream for the request body.
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            // The body is encoded explicitly as UTF-8, so names or messages with non-ASCII
            // characters are sent intact whatever the device's default charset is.
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            writer.write(reqString);
            writer.flush();
            // Closing the BufferedWriter flushes it and closes the OutputStreamWriter and stream
            // beneath it, which ends the request body before the response is requested.
            writer.close();
            os.close();
            // getResponseCode blocks until the status line arrives, subject to the read timeout.
            int responseCode = conn.getResponseCode();
            // The status is stored before the body is read. For an error status,
            // HttpURLConnection's getInputStream throws, so the caller still sees the code even
            // though fromJson is never reached.
            responeObject.setResponseCode(responseCode);
            String responseString = convertInputStreamToString(conn.getInputStream());
            // A body that is not a JSON object throws here and lands in the catch block. That
            // includes an HTML error page or an empty reply, which becomes an empty string.
            JSONObject resJsonObject = new JSONObject(responseString);
            responeObject.fromJson(resJsonObject);

        } catch (Exception ex) {
            // Failures are only printed. The ResponseObject is returned with whatever was set
            // before the exception.
            ex.printStackTrace();
        }
        return responeObject;
    }

    /**
     * Changes a business owner's password. The user id comes from PrefManager.getBOUserInfo(), so
     * a business owner has to be signed in first. If that returns null, the NullPointerException
     * is thrown while the body is built and is caught before any connection is opened.
     */
    public static ResponseObject changepasswordRequest(String oldpwd, String currentpwd) {

        ResponseObject responeObject = new ResponseObject();

        try {
            URL url = new URL(backend("https://api.ordering.example/BusinessOwner/changecurrentPassword"));

            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            JSONObject postDataParams = new JSONObject();
            postDataParams.put("resto_id", PrefManager.getRestroId());
            postDataParams.put("user_id", PrefManager.getBOUserInfo().getUserId());
            // The argument oldpwd goes out as "oldpassword" and the argument named currentpwd goes
            // out as "newpassword". Swapping the arguments at a call site would swap the two on
            // the server.
            postDataParams.put("oldpassword", oldpwd);
            postDataParams.put("newpassword", currentpwd);
            jsonArray.put(postDataParams);
            jsonObject.put("Data", jsonArray);
            String reqString = jsonObject.toString();

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            writer.write(reqString);
            writer.flush();
            writer.close();
            os.close();
            int responseCode = conn.getResponseCode();
            responeObject.setResponseCode(responseCode);
            String responseString = convertInputStreamToString(conn.getInputStream());
            JSONObject resJsonObject = new JSONObject(responseString);
            responeObject.fromJson(resJsonObject);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return responeObject;
    }

    /**
     * Fetches a customer's order history. Unlike the calls that read ids from PrefManager, both
     * the restaurant id and the customer id come from the caller, so any stored values are ignored
     * here.
     */
    public static ResponseObject getorderList_cust(String restoid, String custid) {

        ResponseObject responeObject = new ResponseObject();

        try {
            URL url = new URL(backend("https://api.ordering.example/CustomerService/getListOfOrder"));


            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            JSONObject postDataParams = new JSONObject();

            postDataParams.put("resto_id", restoid);
            postDataParams.put("cust_id", custid);
            // The country code is fixed to "IND" here and in every other call in this class that
            // sends one; callers cannot choose another.
            postDataParams.put("country_code", "IND");


            jsonArray.put(postDataParams);
            jsonObject.put("Data", jsonArray);
            String reqString = jsonObject.toString();

            // Only the inner parameter object is logged, not the wrapped body that is actually
            // sent.
            Log.e("params", postDataParams.toString());

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            writer.write(reqString);
            writer.flush();
            writer.close();
            os.close();
            int responseCode = conn.getResponseCode();
            responeObject.setResponseCode(responseCode);
            String responseString = convertInputStreamToString(conn.getInputStream());
            JSONObject resJsonObject = new JSONObject(responseString);
            responeObject.fromJson(resJsonObject);

            // The list is parsed in its own try so that a missing "details" array or a malformed
            // entry does not discard the status fields fromJson has already read. Orders parsed
            // before a bad entry stay in the list, and parsing stops at that entry.
            try {
                // getJSONArray throws when the key is absent or holds something other than an
                // array. For the caller that shows up as an empty object list alongside a normal
                // response code.
                JSONArray jArray = resJsonObject.getJSONArray("details");

                // Orders are appended in the order the server sends them, with no sorting or
                // de-duplication. For example, three entries produce a list of three Orders at
                // indices 0, 1 and 2.
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jObject = jArray.getJSONObject(i);
                    Order orderList = new Order();
                    orderList.fromJson(jObject);
                    responeObject.getObjectList().add(orderList);
                }
            } catch (Exception e) {
                Log.e("JSONException", "Error: " + e.toString());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return responeObject;
    }

    /**
     * Fetches push notifications for a customer. The entries sit under "data" rather than
     * "details", and each one is parsed with NotificationObj.fromJson(jObject, true) before being
     * appended to the object list.
     */
    public static ResponseObject getNotiList(String restroId, String custId) {

        ResponseObject responeObject = new ResponseObject();

        try {
            URL url = new URL(backend("https://api.ordering.example/CustomerService/listofpushnotification"));

            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            JSONObject postDataParams = new JSONObject();
            postDataParams.put("resto_id", restroId);
            postDataParams.put("cust_id", custId);

            jsonArray.put(postDataParams);
            jsonObject.put("Data", jsonArray);
            String reqString = jsonObject.toString();

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            writer.write(reqString);
            writer.flush();
            writer.close();
            os.close();
            int responseCode = conn.getResponseCode();
            responeObject.setResponseCode(responseCode);
            String responseString = convertInputStreamToString(conn.getInputStream());
            JSONObject resJsonObject = new JSONObject(responseString);
            responeObject.fromJson(resJsonObject);
            // The raw reply is logged after it has parsed as JSON, so nothing is logged for a body
            // that failed to parse.
            Log.e("data", responseString);

            try {
                // A missing "data" array leaves the list empty but keeps the response code and
                // top-level fields.
                JSONArray jArray = resJsonObject.getJSONArray("data");

                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jObject = jArray.getJSONObject(i);
                    NotificationObj notification = new NotificationObj();
                    notification.fromJson(jObject, true);
                    responeObject.getObjectList().add(notification);

                }
            } catch (Exception e) {
                Log.e("JSONException", "Error: " + e.toString());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return responeObject;
    }

    /**
     * Fetches one order. The whole top-level reply, not a nested key, goes to Order.fromJson with
     * the true flag. The resulting Order is set as the single object whenever that call returns
     * without throwing.
     */
    public static ResponseObject getorderDetails(String orderid) {

        ResponseObject responeObject = new ResponseObject();

        try {
            URL url = new URL(backend("https://api.ordering.example/BusinessOwner/getOrderDetails"));

            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            JSONObject postDataParams = new JSONObject();
            // The restaurant id comes from PrefManager while the order id comes from the caller,
            // so the stored restaurant must be the one the order belongs to.
            postDataParams.put("resto_id", PrefManager.getRestroId());
            postDataParams.put("order_id", orderid);
            postDataParams.put("country_code", "IND");

            jsonArray.put(postDataParams);
            jsonObject.put("Data", jsonArray);
            String reqString = jsonObject.toString();

            Log.e("params", reqString);

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            writer.write(reqString);
            writer.flush();
            writer.close();
            os.close();
            int responseCode = conn.getResponseCode();
            responeObject.setResponseCode(responseCode);
            String responseString = convertInputStreamToString(conn.getInputStream());
            JSONObject resJsonObject = new JSONObject(responseString);
            responeObject.fromJson(resJsonObject);

            Log.e("params", responseString);

            Order orderdetail = new Order();
            // If fromJson throws, setObject is skipped; the caller keeps the response code and
            // top-level fields but gets no Order.
            orderdetail.fromJson(resJsonObject, true);

            responeObject.setObject(orderdetail);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return responeObject;
    }

    /**
     * Posts the restaurant, customer and transaction ids to the reorder endpoint. It reads the
     * reply the same way as getorderDetails: the top-level JSON goes to Order.fromJson(…, true),
     * and the result becomes the single object.
     */
    public static ResponseObject getReorderDetails(String restoid, String custid, String transid) {

        ResponseObject responeObject = new ResponseObject();

        try {
            URL url = new URL(backend("https://api.ordering.example/ServiceCustomers/reOrderPlace"));

            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            JSONObject postDataParams = new JSONObject();
            postDataParams.put("resto_id", restoid);
            postDataParams.put("cust_id", custid);
            // The transaction id is sent under "tran_id", not "order_id" as in getorderDetails, so
            // the two ids are not interchangeable between these calls.
            postDataParams.put("tran_id", transid);

            jsonArray.put(postDataParams);
            jsonObject.put("Data", jsonArray);
            String reqString = jsonObject.toString();

            Log.e("params", reqString);

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            writer.write(reqString);
            writer.flush();
            writer.close();
            os.close();
            int responseCode = conn.getResponseCode();
            responeObject.setResponseCode(responseCode);
            String responseString = convertInputStreamToString(conn.getInputStream());
            JSONObject resJsonObject = new JSONObject(responseString);
            responeObject.fromJson(resJsonObject);


            Order orderdetail = new Order();
            orderdetail.fromJson(resJsonObject, true);

            responeObject.setObject(orderdetail);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return responeObject;
    }

    /**
     * Posts a device token for push messages under the given restaurant and customer ids. The
     * reply is read only through fromJson.
     */
    public static ResponseObject getUpdateDevice(String restroId, String custId, String tok) {

        // This value is always "android"; the client never reports any other device type.
        String DeviceType = "android";

        ResponseObject responeObject = new ResponseObject();

        try {
            URL url = new URL(backend("https://api.ordering.example/CustomerService/updatedevice"));

            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            JSONObject postDataParams = new JSONObject();
            postDataParams.put("resto_id", restroId);
            postDataParams.put("cust_id", custId);
            postDataParams.put("type", DeviceType);
            // tok is sent as is. A null or stale token is passed to the server without any check
            // here.
            postDataParams.put("device_token", tok);

            jsonArray.put(postDataParams);
            jsonObject.put("Data", jsonArray);
            String reqString = jsonObject.toString();

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            writer.write(reqString);
            writer.flush();
            writer.close();
            os.close();
            int responseCode = conn.getResponseCode();
            responeObject.setResponseCode(responseCode);
            String responseString = convertInputStreamToString(conn.getInputStream());
            JSONObject resJsonObject = new JSONObject(responseString);

            // The raw reply is logged before fromJson runs, so it appears in the log even if
            // fromJson throws.
            Log.e("response params", responseString);
            responeObject.fromJson(resJsonObject);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return responeObject;
    }

    /**
     * Reads a customer profile. Entries under "customerProfile" are each parsed with
     * UserInfo.fromJson(jObject, 1) and appended to the object list. By contrast,
     * Updatecust_Profiledetails stores the same kind of entry as the single object.
     */
    public static ResponseObject getprofile_cust(String restoid, String custid) {

        ResponseObject responeObject = new ResponseObject();

        try {
            URL url = new URL(backend("https://api.ordering.example/CustomerService/geProfileInfo"));


            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            JSONObject postDataParams = new JSONObject();

            postDataParams.put("resto_id", restoid);
            postDataParams.put("cust_id", custid);


            jsonArray.put(postDataParams);
            jsonObject.put("Data", jsonArray);
            String reqString = jsonObject.toString();

            // The logged parameters contain the restaurant and customer ids only; no profile data
            // is sent with this request.
            Log.e("paramsprofile", postDataParams.toString());

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            writer.write(reqString);
            writer.flush();
            writer.close();
            os.close();
            int responseCode = conn.getResponseCode();
            responeObject.setResponseCode(responseCode);
            String responseString = convertInputStreamToString(conn.getInputStream());
            JSONObject resJsonObject = new JSONObject(responseString);
            responeObject.fromJson(resJsonObject);

            Log.e("resprofile", String.valueOf(resJsonObject));

            try {
                // When "customerProfile" is missing or not an array, the list stays empty while
                // the response code and top-level fields are kept.
                JSONArray jArray = resJsonObject.getJSONArray("customerProfile");

                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jObject = jArray.getJSONObject(i);
                    UserInfo profileCust = new UserInfo();
                    profileCust.fromJson(jObject, 1);
                    responeObject.getObjectList().add(profileCust);
                }
            } catch (Exception e) {
                Log.e("JSONException", "Error: " + e.toString());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return responeObject;
    }

    /**
     * Updates the signed-in customer's profile. The restaurant id and customer id come from
     * PrefManager rather than from parameters, so a customer must be stored there before the call.
     */
    public static ResponseObject Updatecust_Profiledetails(String name, String emailid, String mobile_no,String address) {

        ResponseObject responeObject = new ResponseObject();

        try {
            URL url = new URL(backend("https://api.ordering.example/CustomerService/updateCustProfile"));

            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            JSONObject postDataParams = new JSONObject();
            postDataParams.put("resto_id", PrefManager.getRestroId());
            postDataParams.put("cust_id", PrefManager.getCustUserInfo().getUserId());
            // The name argument goes out as "firstName"; no separate last name is sent.
            postDataParams.put("firstName", name);
            postDataParams.put("email", emailid);
            postDataParams.put("mobile", mobile_no);
            // The address travels as a single string, unlike postShhipingAddress, which sends
            // separate house, street, suburb, state and postcode fields.
            postDataParams.put("address",address);

            jsonArray.put(postDataParams);
            jsonObject.put("Data", jsonArray);
            String reqString = jsonObject.toString();

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            writer.write(reqString);
            writer.flush();
            writer.close();
            os.close();
            int responseCode = conn.getResponseCode();
            responeObject.setResponseCode(responseCode);
            String responseString = convertInputStreamToString(conn.getInputStream());
            JSONObject resJsonObject = new JSONObject(responseString);
            responeObject.fromJson(resJsonObject);

            try {
                // The updated profile is expected under the same "customerProfile" key that
                // getprofile_cust reads.
                JSONArray jArray = resJsonObject.getJSONArray("customerProfile");

                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jObject = jArray.getJSONObject(i);
                    UserInfo userInfo = new UserInfo();
                    userInfo.fromJson(jObject, 1);
                    // Each entry replaces the single object, so with several entries the last one
                    // wins. With no entries, setObject is never called.
                    responeObject.setObject(userInfo);
                }
            } catch (Exception e) {
                Log.e("JSONException", "Error: " + e.toString());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return responeObject;
    }

    /**
     * Sends only a new mobile number for the signed-in customer, whose restaurant and customer ids
     * come from PrefManager. The reply is read solely through fromJson.
     */
    public static ResponseObject UpdateCustMobile(String mobile_no) {

        ResponseObject responeObject = new ResponseObject();

        try {
            URL url = new URL(backend("https://api.ordering.example/CustomerService/updateCustMobile"));

            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            JSONObject postDataParams = new JSONObject();
            postDataParams.put("resto_id", PrefManager.getRestroId());
            postDataParams.put("cust_id", PrefManager.getCustUserInfo().getUserId());
            postDataParams.put("mobile", mobile_no);

            jsonArray.put(postDataParams);
            jsonObject.put("Data", jsonArray);
            String reqString = jsonObject.toString();

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            writer.write(reqString);
            writer.flush();
            writer.close();
            os.close();
            int responseCode = conn.getResponseCode();
            responeObject.setResponseCode(responseCode);
            String responseString = convertInputStreamToString(conn.getInputStream());
            JSONObject resJsonObject = new JSONObject(responseString);
            responeObject.fromJson(resJsonObject);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return responeObject;
    }

    /**
     * Fetches a customer's point total. Only cust_id is sent, with no restaurant id, unlike the
     * other customer calls.
     */
    public static ResponseObject getLoyaltyPoint(String custId) {

        ResponseObject responeObject = new ResponseObject();

        try {
            URL url = new URL(backend("https://api.ordering.example/CustomerService/getTotalPoints"));

            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            JSONObject postDataParams = new JSONObject();

            postDataParams.put("cust_id", custId);

            jsonArray.put(postDataParams);
            jsonObject.put("Data", jsonArray);
            String reqString = jsonObject.toString();

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            writer.write(reqString);
            writer.flush();
            writer.close();
            os.close();
            int responseCode = conn.getResponseCode();
            responeObject.setResponseCode(responseCode);
            String responseString = convertInputStreamToString(conn.getInputStream());
            JSONObject resJsonObject = new JSONObject(responseString);

            responeObject.fromJson(resJsonObject);
            // The total is returned in the description field. optString does not throw when
            // "totalPoints" is missing, and it returns a numeric value in string form, so 120
            // arrives as "120". The caller has to parse it before doing any arithmetic.
            responeObject.setDescription(resJsonObject.optString("totalPoints"));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return responeObject;
    }

    /**
     * Lists top-level menu categories. Each entry under "categoryList" becomes a MenuCategory,
     * appended in server order.
     */
    public static ResponseObject getMenuCategoryList(String restroId) {

        ResponseObject responeObject = new ResponseObject();

        try {
            URL url = new URL(backend("https://api.ordering.example/CustomerService/getMenuCategoryList"));

            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            JSONObject postDataParams = new JSONObject();
            postDataParams.put("resto_id", restroId);

            jsonArray.put(postDataParams);
            jsonObject.put("Data", jsonArray);
            String reqString = jsonObject.toString();

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            writer.write(reqString);
            writer.flush();
            writer.close();
            os.close();
            int responseCode = conn.getResponseCode();
            responeObject.setResponseCode(responseCode);
            String responseString = convertInputStreamToString(conn.getInputStream());
            JSONObject resJsonObject = new JSONObject(responseString);

            responeObject.fromJson(resJsonObject);
            // The parsed reply is logged after fromJson has read it and before the category list
            // is extracted.
            Log.e("res_params", resJsonObject.toString());

            try {
                JSONArray jArray = resJsonObject.getJSONArray("categoryList");

                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jObject = jArray.getJSONObject(i);
                    MenuCategory category = new MenuCategory();
                    category.fromJson(jObject);
                    responeObject.getObjectList().add(category);
                }
            } catch (Exception e) {
                Log.e("JSONException", "Error: " + e.toString());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return responeObject;
    }

    /**
     * Lists the subcategories of catID. They arrive under the same "categoryList" key and are
     * parsed into the same MenuCategory type as top-level categories. Callers can only tell the
     * two apart by which call produced them.
     */
    public static ResponseObject getSubCategoryList(String restroId, String catID) {

        ResponseObject responeObject = new ResponseObject();

        try {
            URL url = new URL(backend("https://api.ordering.example/CustomerService/getSubMenuCategoryList"));

            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            JSONObject postDataParams = new JSONObject();

            postDataParams.put("resto_id", restroId);
            // cat_id is the caller's top-level category id, as returned by getMenuCategoryList.
            postDataParams.put("cat_id", catID);
            postDataParams.put("country_code", "IND");

            jsonArray.put(postDataParams);
            jsonObject.put("Data", jsonArray);
            String reqString = jsonObject.toString();

            Log.e("params", postDataParams.toString());

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            writer.write(reqString);
            writer.flush();
            writer.close();
            os.close();
            int responseCode = conn.getResponseCode();
            responeObject.setResponseCode(responseCode);
            String responseString = convertInputStreamToString(conn.getInputStream());
            JSONObject resJsonObject = new JSONObject(responseString);

            responeObject.fromJson(resJsonObject);
            Log.e("res_params", resJsonObject.toString());

            try {
                JSONArray jArray = resJsonObject.getJSONArray("categoryList");

                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jObject = jArray.getJSONObject(i);
                    MenuCategory category = new MenuCategory();
                    category.fromJson(jObject);
                    responeObject.getObjectList().add(category);
                }
            } catch (Exception e) {
                Log.e("JSONException", "Error: " + e.toString());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return responeObject;
    }

    /**
     * Lists dishes for one category and subcategory under "menulist". Each becomes a Food through
     * the one-argument fromJson, whereas cart entries go through fromJson(jObject, true).
     */
    public static ResponseObject getMenuList(String restroId, String catId, String sub_catId) {

        ResponseObject responeObject = new ResponseObject();

        try {
            URL url = new URL(backend("https://api.ordering.example/CustomerService/getMenuList"));

            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            JSONObject postDataParams = new JSONObject();

            postDataParams.put("resto_id", restroId);
            postDataParams.put("cat_id", catId);
            // Both category and subcategory ids are sent; they come from getMenuCategoryList and
            // getSubCategoryList respectively.
            postDataParams.put("subcat_id", sub_catId);
            postDataParams.put("country_code", "IND");

            jsonArray.put(postDataParams);
            jsonObject.put("Data", jsonArray);
            String reqString = jsonObject.toString();

            Log.e("params", postDataParams.toString());

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            writer.write(reqString);
            writer.flush();
            writer.close();
            os.close();
            int responseCode = conn.getResponseCode();
            responeObject.setResponseCode(responseCode);
            String responseString = convertInputStreamToString(conn.getInputStream());
            JSONObject resJsonObject = new JSONObject(responseString);

            responeObject.fromJson(resJsonObject);
            Log.e("res_params", resJsonObject.toString());

            try {
                JSONArray jArray = resJsonObject.getJSONArray("menulist");

                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jObject = jArray.getJSONObject(i);
                    Food food = new Food();
                    food.fromJson(jObject);
                    responeObject.getObjectList().add(food);
                }
            } catch (Exception e) {
                Log.e("JSONException", "Error: " + e.toString());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return responeObject;
    }

    /**
     * Lists the size and price options for one menu item under "menupricelist" as FoodSizePrice
     * objects. The option a user picks is what addToCart and postAddToCart later read through
     * getFoodSizePrice().
     */
    public static ResponseObject getMenuSizePriceList(String restoId, String menuId) {

        ResponseObject responeObject = new ResponseObject();

        try {
            URL url = new URL(backend("https://api.ordering.example/CustomerService/getMenuPriceList"));

            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            JSONObject postDataParams = new JSONObject();

            postDataParams.put("resto_id", restoId);
            postDataParams.put("menu_id", menuId);
            postDataParams.put("country_code", "IND");

            jsonArray.put(postDataParams);
            jsonObject.put("Data", jsonArray);
            String reqString = jsonObject.toString();

            Log.e("params", postDataParams.toString());

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            writer.write(reqString);
            writer.flush();
            writer.close();
            os.close();
            int responseCode = conn.getResponseCode();
            responeObject.setResponseCode(responseCode);
            String responseString = convertInputStreamToString(conn.getInputStream());
            JSONObject resJsonObject = new JSONObject(responseString);

            responeObject.fromJson(resJsonObject);

            try {
                // A missing "menupricelist" leaves the list empty, so a caller cannot tell an item
                // with no sizes from a reply without the key.
                JSONArray jArray = resJsonObject.getJSONArray("menupricelist");

                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jObject = jArray.getJSONObject(i);
                    FoodSizePrice foodSizePrice = new FoodSizePrice();
                    foodSizePrice.fromJson(jObject);
                    responeObject.getObjectList().add(foodSizePrice);
                }
            } catch (Exception e) {
                Log.e("JSONException", "Error: " + e.toString());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return responeObject;
    }

    /**
     * Reads the customer's cart under "CartInformation". removeCartItem, removeAllCartItem and
     * postAddToCart parse the same key the same way, so after any of those calls the caller holds
     * the cart as the server reported it in that reply.
     */
    public static ResponseObject getCartItemList(String restoId, String custId) {

        ResponseObject responeObject = new ResponseObject();

        try {
            URL url = new URL(backend("https://api.ordering.example/CustomerService/getAddedCartList"));

            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            JSONObject postDataParams = new JSONObject();

            postDataParams.put("resto_id", restoId);
            postDataParams.put("cust_id", custId);
            postDataParams.put("country_code", "IND");

            jsonArray.put(postDataParams);
            jsonObject.put("Data", jsonArray);
            String reqString = jsonObject.toString();

            Log.e("params", postDataParams.toString());

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            writer.write(reqString);
            writer.flush();
            writer.close();
            os.close();
            int responseCode = conn.getResponseCode();
            responeObject.setResponseCode(responseCode);
            String responseString = convertInputStreamToString(conn.getInputStream());
            JSONObject resJsonObject = new JSONObject(responseString);

            responeObject.fromJson(resJsonObject);

            try {
                JSONArray jArray = resJsonObject.getJSONArray("CartInformation");

                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jObject = jArray.getJSONObject(i);
                    Food food = new Food();
                    // The two-argument fromJson with true is used for every CartInformation entry
                    // in this class, while menu listings use the one-argument form.
                    food.fromJson(jObject, true);
                    responeObject.getObjectList().add(food);
                }
            } catch (Exception e) {
                Log.e("JSONException", "Error: " + e.toString());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return responeObject;
    }

    /**
     * Lists delivery locations under "locationList" with the one-argument Location.fromJson. The
     * business-owner getLocationList reads a different key, "details", from another endpoint.
     */
    public static ResponseObject getSuburbList(String restoId) {

        ResponseObject responeObject = new ResponseObject();

        try {
            URL url = new URL(backend("https://api.ordering.example/CustomerService/getLocationList"));

            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            JSONObject postDataParams = new JSONObject();
            postDataParams.put("resto_id", restoId);
            // This lookup is scoped by restaurant and country only; no customer id is sent.
            postDataParams.put("country_code", "IND");

            jsonArray.put(postDataParams);
            jsonObject.put("Data", jsonArray);
            String reqString = jsonObject.toString();

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            writer.write(reqString);
            writer.flush();
            writer.close();
            os.close();
            int responseCode = conn.getResponseCode();
            responeObject.setResponseCode(responseCode);
            String responseString = convertInputStreamToString(conn.getInputStream());
            JSONObject resJsonObject = new JSONObject(responseString);

            responeObject.fromJson(resJsonObject);

            try {
                JSONArray jArray = resJsonObject.getJSONArray("locationList");

                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jObject = jArray.getJSONObject(i);
                    Location location = new Location();
                    location.fromJson(jObject);
                    responeObject.getObjectList().add(location);
                }
            } catch (Exception e) {
                Log.e("JSONException", "Error: " + e.toString());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return responeObject;
    }

    /**
     * Removes one cart line, identified by the Food's cart id sent as "cadd_id". The restaurant id
     * comes from the Food itself, while the customer id is passed separately.
     */
    public static ResponseObject removeCartItem(Food cartItem, String userId) {

        ResponseObject responeObject = new ResponseObject();

        try {
            URL url = new URL(backend("https://api.ordering.example/CustomerService/removeAddedCartList"));

            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            JSONObject postDataParams = new JSONObject();
            postDataParams.put("resto_id", cartItem.getRestoId());
            postDataParams.put("cust_id", userId);
            postDataParams.put("country_code", "IND");
            // cadd_id names the cart line, not the menu item, so two lines for the same dish with
            // different sizes or ingredients are removed one at a time.
            postDataParams.put("cadd_id", cartItem.getCartId());

            jsonArray.put(postDataParams);
            jsonObject.put("Data", jsonArray);
            String reqString = jsonObject.toString();

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            writer.write(reqString);
            writer.flush();
            writer.close();
            os.close();
            int responseCode = conn.getResponseCode();
            responeObject.setResponseCode(responseCode);
            String responseString = convertInputStreamToString(conn.getInputStream());
            JSONObject resJsonObject = new JSONObject(responseString);

            responeObject.fromJson(resJsonObject);

            try {
                // The reply carries the remaining cart, parsed exactly as in getCartItemList, so
                // callers can refresh their view without a second request.
                JSONArray jArray = resJsonObject.getJSONArray("CartInformation");

                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jObject = jArray.getJSONObject(i);
                    Food food = new Food();
                    food.fromJson(jObject, true);
                    responeObject.getObjectList().add(food);
                }
            } catch (Exception e) {
                Log.e("JSONException", "Error: " + e.toString());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return responeObject;
    }

    /**
     * Clears the customer's whole cart. The returned list holds whatever the server still reports
     * under "CartInformation", and it is empty when that key is missing or holds no entries.
     */
    public static ResponseObject removeAllCartItem(String restroId, String custId) {

        ResponseObject responeObject = new ResponseObject();

        try {
            URL url = new URL(backend("https://api.ordering.example/CustomerService/removeAllRecordeFromCart"));

            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            JSONObject postDataParams = new JSONObject();
            postDataParams.put("resto_id", restroId);
            postDataParams.put("cust_id", custId);

            jsonArray.put(postDataParams);
            jsonObject.put("Data", jsonArray);
            String reqString = jsonObject.toString();

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            writer.write(reqString);
            writer.flush();
            writer.close();
            os.close();
            int responseCode = conn.getResponseCode();
            responeObject.setResponseCode(responseCode);
            String responseString = convertInputStreamToString(conn.getInputStream());
            JSONObject resJsonObject = new JSONObject(responseString);

            responeObject.fromJson(resJsonObject);

            try {
                JSONArray jArray = resJsonObject.getJSONArray("CartInformation");

                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jObject = jArray.getJSONObject(i);
                    Food food = new Food();
                    food.fromJson(jObject, true);
                    responeObject.getObjectList().add(food);
                }
            } catch (Exception e) {
                Log.e("JSONException", "Error: " + e.toString());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return responeObject;
    }

    /**
     * Updates an existing cart line, identified by cadd_id, with the Food's current size, quantity
     * and ingredient choices, then reads back the refreshed cart. If the Food's FoodSizePrice or
     * ingredient collection is null, the calls on them throw before any connection is opened.
     */
    public static ResponseObject postAddToCart(Food cartItem) {

        ResponseObject responeObject = new ResponseObject();

        try {
            URL url = new URL(backend("https://api.ordering.example/CustomerService/updateAddedCartList"));

            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            JSONObject postDataParams = new JSONObject();
            postDataParams.put("resto_id", cartItem.getRestoId());
            postDataParams.put("cust_id", cartItem.getCustomerId());
            postDataParams.put("menu_id", cartItem.getMenuId());
            postDataParams.put("cadd_id", cartItem.getCartId());
            // The size id is read from the Food's chosen FoodSizePrice, so a size must have been
            // picked before this call.
            postDataParams.put("size_id", cartItem.getFoodSizePrice().getSizeId());
            postDataParams.put("qty", cartItem.getQuantity());
            postDataParams.put("country_code", "IND");

            // Only ingredients flagged as selected are sent. With none selected, an empty array
            // still goes out, so "ingrediant_list" is present in every body this method sends.
            JSONArray jsonArrayIngrd = new JSONArray();
            // For example, with three ingredients of which only the second is selected, the array
            // holds one object with that ingredient's "ingid" and "ingname".
            for (Ingredient ingredient : cartItem.getIngredients()) {
                if (ingredient.isSelected()) {
                    JSONObject IngrdDataParams = new JSONObject();
                    IngrdDataParams.put("ingid", ingredient.getId());
                    IngrdDataParams.put("ingname", ingredient.getName());
                    jsonArrayIngrd.put(IngrdDataParams);
                }
            }
            postDataParams.put("ingrediant_list", jsonArrayIngrd);

            jsonArray.put(postDataParams);
            jsonObject.put("Data", jsonArray);
            String reqString = jsonObject.toString();

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            writer.write(reqString);
            writer.flush();
            writer.close();
            os.close();
            int responseCode = conn.getResponseCode();
            responeObject.setResponseCode(responseCode);
            String responseString = convertInputStreamToString(conn.getInputStream());
            JSONObject resJsonObject = new JSONObject(responseString);

            responeObject.fromJson(resJsonObject);

            try {
                // The updated cart comes back under "CartInformation" and is parsed like
                // getCartItemList; a missing key leaves the list empty but keeps the status.
                JSONArray jArray = resJsonObject.getJSONArray("CartInformation");

                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jObject = jArray.getJSONObject(i);
                    Food food = new Food();
                    food.fromJson(jObject, true);
                    responeObject.getObjectList().add(food);
                }
            } catch (Exception e) {
                Log.e("JSONException", "Error: " + e.toString());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return responeObject;
    }

    /**
     * Confirms payment for the signed-in customer. It combines the payment token with the totals,
     * delivery choices, promotion and address held in the Payment's PaymentDetail, usually the
     * summary from getPaymentDetailsInfo.
     */
    public static ResponseObject paymentGateway(Payment payment) {

        ResponseObject responeObject = new ResponseObject();

        try {
            URL url = new URL(backend("https://api.ordering.example/CustomerService/paymentConformation"));

            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            JSONObject postDataParams = new JSONObject();
            postDataParams.put("resto_id", PrefManager.getRestroId());
            postDataParams.put("cust_id", PrefManager.getCustUserInfo().getUserId());
            // The restaurant and customer ids come from PrefManager; everything else comes from
            // the Payment passed in.
            postDataParams.put("paymode", payment.getPaymentDetail().getPayMode());
            postDataParams.put("tokenId", payment.getToken());
            postDataParams.put("amount", payment.getPaymentDetail().getNetAmount().replace("\u20b9", ""));
            postDataParams.put("loyltypointamount", payment.getPaymentDetail().getLoyalityPoint());
            // The loyalty flag is read from PrefManager, not from the PaymentDetail, so it
            // reflects whatever choice was last stored there.
            postDataParams.put("isusedloylty", PrefManager.getLoyaltyCheck());
            postDataParams.put("deliveryOption", payment.getPaymentDetail().getDeliveryOption());
            postDataParams.put("deliveryTime", payment.getPaymentDetail().getDeliveryTime());
            postDataParams.put("locationId", payment.getPaymentDetail().getLocationId());
            postDataParams.put("promotionalcode", payment.getPaymentDetail().getPromoCode());
            // Promo discount and surcharge get the same rupee-sign removal as the amount. A null
            // string from either getter would throw here and the request would never be sent.
            postDataParams.put("promoDiscount", payment.getPaymentDetail().getPromoDiscount().replace("\u20b9", ""));
            postDataParams.put("subcharge", payment.getPaymentDetail().getSubcharge().replace("\u20b9", ""));
            postDataParams.put("deliveryaddid", payment.getPaymentDetail().getAddressId());
            postDataParams.put("comment", payment.getPaymentDetail().getComment());
            postDataParams.put("country_code", "IND");


            jsonArray.put(postDataParams);
            jsonObject.put("Data", jsonArray);
            String reqString = jsonObject.toString();

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            writer.write(reqString);
            writer.flush();
            writer.close();
            os.close();
            int responseCode = conn.getResponseCode();
            responeObject.setResponseCode(responseCode);
            String responseString = convertInputStreamToString(conn.getInputStream());
            JSONObject resJsonObject = new JSONObject(responseString);

            responeObject.fromJson(resJsonObject);

            Payment pay = new Payment();
            // The transaction result is nested under "transactionDetails" and parsed with
            // Payment.fromJson(…, true). If that object is missing, getJSONObject throws and the
            // caller gets the response code and top-level fields with no Payment set.
            pay.fromJson(resJsonObject.getJSONObject("transactionDetails"), true);
            responeObject.setObject(pay);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return responeObject;
    }

    /**
     * Asks for an order's delivery time. Nothing beyond what fromJson reads is extracted, so the
     * time has to be taken from the fields ResponseObject fills.
     */
    public static ResponseObject getOrderDeliveryTime(String orderId) {

        ResponseObject responeObject = new ResponseObject();

        try {
            URL url = new URL(backend("https://api.ordering.example/CustomerService/orderDeliveryTime"));

            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            JSONObject postDataParams = new JSONObject();
            // The restaurant id comes from PrefManager while the order id is the caller's.
            postDataParams.put("resto_id", PrefManager.getRestroId());
            postDataParams.put("order_id", orderId);

            jsonArray.put(postDataParams);
            jsonObject.put("Data", jsonArray);
            String reqString = jsonObject.toString();


            Log.e("Pay: ", reqString);

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            writer.write(reqString);
            writer.flush();
            writer.close();
            os.close();
            int responseCode = conn.getResponseCode();
            responeObject.setResponseCode(responseCode);
            String responseString = convertInputStreamToString(conn.getInputStream());
            JSONObject resJsonObject = new JSONObject(responseString);

            responeObject.fromJson(resJsonObject);


        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return responeObject;
    }

    /**
     * Lists the restaurant's branches under "branchInfo" as BranchInfo objects, appended in server
     * order.
     */
    public static ResponseObject getBranchs(String restoId) {

        ResponseObject responeObject = new ResponseObject();

        try {
            URL url = new URL(backend("https://api.ordering.example/CustomerService/getBranchInfo"));

            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            JSONObject postDataParams = new JSONObject();
            postDataParams.put("resto_id", restoId);

            jsonArray.put(postDataParams);
            jsonObject.put("Data", jsonArray);
            String reqString = jsonObject.toString();

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            writer.write(reqString);
            writer.flush();
            writer.close();
            os.close();
            int responseCode = conn.getResponseCode();
            responeObject.setResponseCode(responseCode);
            String responseString = convertInputStreamToString(conn.getInputStream());
            JSONObject resJsonObject = new JSONObject(responseString);

            responeObject.fromJson(resJsonObject);

            try {
                // A missing "branchInfo" leaves the list empty without affecting the response
                // code.
                JSONArray jArray = resJsonObject.getJSONArray("branchInfo");

                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jObject = jArray.getJSONObject(i);
                    BranchInfo branch = new BranchInfo();
                    branch.fromJson(jObject);
                    responeObject.getObjectList().add(branch);
                }
            } catch (Exception e) {
                Log.e("JSONException", "Error: " + e.toString());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return responeObject;
    }

    /**
     * Lists the customer's saved delivery addresses under "shipingAddress", the key as the reply
     * spells it, as CAddress objects.
     */
    public static ResponseObject getShipingAddress(String restoId, String custId) {

        ResponseObject responeObject = new ResponseObject();

        try {
            URL url = new URL(backend("https://api.ordering.example/CustomerService/getShippingDetils"));

            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            JSONObject postDataParams = new JSONObject();
            postDataParams.put("resto_id", restoId);
            postDataParams.put("cust_id", custId);

            jsonArray.put(postDataParams);
            jsonObject.put("Data", jsonArray);
            String reqString = jsonObject.toString();

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            writer.write(reqString);
            writer.flush();
            writer.close();
            os.close();
            int responseCode = conn.getResponseCode();
            responeObject.setResponseCode(responseCode);
            String responseString = convertInputStreamToString(conn.getInputStream());
            JSONObject resJsonObject = new JSONObject(responseString);

            responeObject.fromJson(resJsonObject);

            try {
                // The key is matched exactly, so a reply that uses another spelling leaves the
                // list empty.
                JSONArray jArray = resJsonObject.getJSONArray("shipingAddress");

                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jObject = jArray.getJSONObject(i);
                    CAddress address = new CAddress();
                    address.fromJson(jObject);
                    responeObject.getObjectList().add(address);
                }
            } catch (Exception e) {
                Log.e("JSONException", "Error: " + e.toString());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return responeObject;
    }

    /**
     * Saves a delivery address built entirely from the CAddress, including its restaurant and
     * customer ids. Nothing is read from PrefManager. The reply is read only through fromJson, so
     * the new address has to be fetched again with getShipingAddress.
     */
    public static ResponseObject postShhipingAddress(CAddress address) {

        ResponseObject responeObject = new ResponseObject();

        try {
            URL url = new URL(backend("https://api.ordering.example/CustomerService/addShippingDetils"));

            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            JSONObject postDataParams = new JSONObject();
            postDataParams.put("resto_id", address.getRestoId());
            postDataParams.put("cust_id", address.getCustId());
            // The address's first name is sent as "cust_name"; no surname field is sent.
            postDataParams.put("cust_name", address.getFirstName());
            postDataParams.put("houseno", address.getHouseNo());
            postDataParams.put("streetname", address.getStreet());
            postDataParams.put("suburbname", address.getSuburb());
            postDataParams.put("state", address.getState());
            postDataParams.put("postcode", address.getPin());
            // The CAddress mobile goes out as "phone" and its phone goes out as "landlinenum". The
            // getter used on each line decides which key each number ends up under.
            postDataParams.put("phone", address.getMobile());
            postDataParams.put("landlinenum", address.getPhone());

            jsonArray.put(postDataParams);
            jsonObject.put("Data", jsonArray);
            String reqString = jsonObject.toString();


            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            writer.write(reqString);
            writer.flush();
            writer.close();
            os.close();
            int responseCode = conn.getResponseCode();
            responeObject.setResponseCode(responseCode);
            String responseString = convertInputStreamToString(conn.getInputStream());
            JSONObject resJsonObject = new JSONObject(responseString);

            responeObject.fromJson(resJsonObject);


        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return responeObject;
    }

    /**
     * Reads delivery options. The single object under "deliveryOption" becomes a Trading set as
     * the single object, while getTradingCloseHours fills the same type from "tradingHours".
     */
    public static ResponseObject getTradingDetails(String restoId) {

        ResponseObject responeObject = new ResponseObject();

        try {
            URL url = new URL(backend("https://api.ordering.example/CustomerService/listOfDeliveryOption"));

            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            JSONObject postDataParams = new JSONObject();
            postDataParams.put("resto_id", restoId);

            jsonArray.put(postDataParams);
            jsonObject.put("Data", jsonArray);
            String reqString = jsonObject.toString();

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            writer.write(reqString);
            writer.flush();
            writer.close();
            os.close();
            int responseCode = conn.getResponseCode();
            responeObject.setResponseCode(responseCode);
            String responseString = convertInputStreamToString(conn.getInputStream());
            JSONObject resJsonObject = new JSONObject(responseString);

            responeObject.fromJson(resJsonObject);

            // If "deliveryOption" is missing or is not an object, this throws; the caller then has
            // the response code and top-level fields but no Trading.
            JSONObject resjObject = resJsonObject.getJSONObject("deliveryOption");
            Trading trading = new Trading();
            trading.fromJson(resjObject);
            responeObject.setObject(trading);


        } catch (Exception e) {
            e.printStackTrace();
        }
        return responeObject;
    }

    /**
     * Reads weekday opening and closing hours into a Trading, and keeps the server's current date
     * alongside them.
     */
    public static ResponseObject getTradingCloseHours(String restoId) {

        ResponseObject responeObject = new ResponseObject();

        try {
            URL url = new URL(backend("https://api.ordering.example/CustomerService/getWeekDayOpenCloseHours"));

            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            JSONObject postDataParams = new JSONObject();
            postDataParams.put("resto_id", restoId);

            jsonArray.put(postDataParams);
            jsonObject.put("Data", jsonArray);
            String reqString = jsonObject.toString();

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            writer.write(reqString);
            writer.flush();
            writer.close();
            os.close();
            int responseCode = conn.getResponseCode();
            responeObject.setResponseCode(responseCode);
            String responseString = convertInputStreamToString(conn.getInputStream());
            JSONObject resJsonObject = new JSONObject(responseString);

            responeObject.fromJson(resJsonObject);
            // The server's "currentDate" is stored before "tradingHours" is read, so it survives
            // even when that object is missing. optString does not throw when the date itself is
            // absent.
            responeObject.setDate(resJsonObject.optString("currentDate"));

            JSONObject resjObject = resJsonObject.getJSONObject("tradingHours");
            Trading trading = new Trading();
            trading.fromJson(resjObject);
            responeObject.setObject(trading);


        } catch (Exception e) {
            e.printStackTrace();
        }
        return responeObject;
    }

    /**
     * Asks the backend to resend an OTP for the given restaurant, customer and mobile. The outcome
     * is judged only from the response code and the fields fromJson fills.
     */
    public static ResponseObject sendOtp(String restoId, String custId, String mobile) {

        ResponseObject responeObject = new ResponseObject();

        try {
            URL url = new URL(backend("https://api.ordering.example/CustomerService/resendOTP"));

            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            JSONObject postDataParams = new JSONObject();
            postDataParams.put("resto_id", restoId);
            postDataParams.put("cust_id", custId);
            postDataParams.put("mobile", mobile);

            jsonArray.put(postDataParams);
            jsonObject.put("Data", jsonArray);
            String reqString = jsonObject.toString();

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            writer.write(reqString);
            writer.flush();
            writer.close();
            os.close();
            int responseCode = conn.getResponseCode();
            responeObject.setResponseCode(responseCode);
            String responseString = convertInputStreamToString(conn.getInputStream());
            JSONObject resJsonObject = new JSONObject(responseString);

            responeObject.fromJson(resJsonObject);


        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return responeObject;
    }

    /**
     * Submits the entered OTP under "OTP", together with the same restaurant, customer and mobile
     * keys that sendOtp sends. Success is read only through fromJson and the response code.
     */
    public static ResponseObject veifyOtp(String restoId, String custId, String mobile, String otp) {

        ResponseObject responeObject = new ResponseObject();

        try {
            URL url = new URL(backend("https://api.ordering.example/CustomerService/verifyOTP"));

            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            JSONObject postDataParams = new JSONObject();
            postDataParams.put("resto_id", restoId);
            postDataParams.put("cust_id", custId);
            postDataParams.put("mobile", mobile);
            postDataParams.put("OTP", otp);

            jsonArray.put(postDataParams);
            jsonObject.put("Data", jsonArray);
            String reqString = jsonObject.toString();

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            writer.write(reqString);
            writer.flush();
            writer.close();
            os.close();
            int responseCode = conn.getResponseCode();
            responeObject.setResponseCode(responseCode);
            String responseString = convertInputStreamToString(conn.getInputStream());
            JSONObject resJsonObject = new JSONObject(responseString);

            responeObject.fromJson(resJsonObject);


        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return responeObject;
    }

    /**
     * Checks a weekday id and hour-slot id against the restaurant's trading hours. The ids are
     * expected to come from the Trading data returned by getTradingCloseHours.
     */
    public static ResponseObject veifyTradingHour(String restoId, String dayId, String hourId) {

        ResponseObject responeObject = new ResponseObject();

        try {
            URL url = new URL(backend("https://api.ordering.example/CustomerService/VerifyTradingHours"));

            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            JSONObject postDataParams = new JSONObject();
            postDataParams.put("resto_id", restoId);
            postDataParams.put("weekdayid", dayId);
            postDataParams.put("weekhoursid", hourId);

            jsonArray.put(postDataParams);
            jsonObject.put("Data", jsonArray);
            String reqString = jsonObject.toString();

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            writer.write(reqString);
            writer.flush();
            writer.close();
            os.close();
            int responseCode = conn.getResponseCode();
            responeObject.setResponseCode(responseCode);
            String responseString = convertInputStreamToString(conn.getInputStream());
            JSONObject resJsonObject = new JSONObject(responseString);

            responeObject.fromJson(resJsonObject);

            // A missing "tradingHours" object throws here, so the flag string is never set and the
            // caller sees only the status fields.
            JSONObject resjObject = resJsonObject.getJSONObject("tradingHours");
            // The verdict is the string under tradingHours.response, copied as is into the flag
            // string; optString does not throw when that key is absent. Interpreting the value is
            // left to the caller.
            String isMatched = resjObject.optString("response");
            responeObject.setFlagStr(isMatched);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return responeObject;
    }

    /**
     * Lists promotional offer messages under "offers" as FlashMsg objects, appended in server
     * order.
     */
    public static ResponseObject getFlashSellMsg(String restroId) {

        ResponseObject responeObject = new ResponseObject();

        try {
            URL url = new URL(backend("https://api.ordering.example/CustomerService/getPromotionofferMessage"));

            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            JSONObject postDataParams = new JSONObject();
            postDataParams.put("resto_id", restroId);

            jsonArray.put(postDataParams);
            jsonObject.put("Data", jsonArray);
            String reqString = jsonObject.toString();

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            writer.write(reqString);
            writer.flush();
            writer.close();
            os.close();
            int responseCode = conn.getResponseCode();
            responeObject.setResponseCode(responseCode);
            String responseString = convertInputStreamToString(conn.getInputStream());
            JSONObject resJsonObject = new JSONObject(responseString);

            responeObject.fromJson(resJsonObject);

            try {
                // A missing "offers" array leaves the list empty but keeps the status.
                JSONArray jArray = resJsonObject.getJSONArray("offers");

                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jObject = jArray.getJSONObject(i);
                    FlashMsg flashMsg = new FlashMsg();
                    flashMsg.fromJson(jObject);
                    responeObject.getObjectList().add(flashMsg);
                }
            } catch (Exception e) {
                Log.e("JSONException", "Error: " + e.toString());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return responeObject;
    }

    /**
     * Adds a new line to the cart. Unlike postAddToCart, it sends the category id and the chosen
     * size's price but no cart id. It does not parse the cart from the reply, so a caller needing
     * the updated cart would call getCartItemList afterwards.
     */
    public static ResponseObject addToCart(Food cartItem) {

        ResponseObject responeObject = new ResponseObject();

        try {
            URL url = new URL(backend("https://api.ordering.example/CustomerService/getaddToCart"));

            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            JSONObject postDataParams = new JSONObject();
            postDataParams.put("resto_id", cartItem.getRestoId());
            postDataParams.put("cust_id", cartItem.getCustomerId());
            postDataParams.put("menu_id", cartItem.getMenuId());
            postDataParams.put("cat_id", cartItem.getCategoryId());
            postDataParams.put("size_id", cartItem.getFoodSizePrice().getSizeId());
            postDataParams.put("price", cartItem.getFoodSizePrice().getPrice().
                    replace("\u20b9", ""));
            postDataParams.put("qty", cartItem.getQuantity());

            // Ingredient selection follows the same rule as postAddToCart: only selected
            // ingredients are listed, and an empty array is sent when none are.
            JSONArray jsonArrayIngrd = new JSONArray();
            for (Ingredient ingredient : cartItem.getIngredients()) {
                if (ingredient.isSelected()) {
                    JSONObject IngrdDataParams = new JSONObject();
                    IngrdDataParams.put("ingid", ingredient.getId());
                    IngrdDataParams.put("ingname", ingredient.getName());
                    jsonArrayIngrd.put(IngrdDataParams);
                }
            }
            postDataParams.put("ingrediant_list", jsonArrayIngrd);

            jsonArray.put(postDataParams);
            jsonObject.put("Data", jsonArray);
            String reqString = jsonObject.toString();

            Log.e("new params", postDataParams.toString());

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            writer.write(reqString);
            writer.flush();
            writer.close();
            os.close();
            int responseCode = conn.getResponseCode();
            responeObject.setResponseCode(responseCode);
            String responseString = convertInputStreamToString(conn.getInputStream());
            JSONObject resJsonObject = new JSONObject(responseString);

            // This logs the request parameters again, not the reply.
            Log.e("new res", postDataParams.toString());

            responeObject.fromJson(resJsonObject);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return responeObject;
    }

    /**
     * Requests the order summary for the chosen delivery option, location, promo code and loyalty
     * choice. The reply's "OrderSummary" object becomes a PaymentDetail, the same type
     * paymentGateway later reads amounts and delivery details from.
     */
    public static ResponseObject getPaymentDetailsInfo(PaymentDetail request) {

        ResponseObject responeObject = new ResponseObject();

        try {
            URL url = new URL(backend("https://api.ordering.example/CustomerService/getSummaryOfOrder"));

            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            JSONObject postDataParams = new JSONObject();

            postDataParams.put("resto_id", request.getRestoId());
            postDataParams.put("cust_id", request.getCustId());
            // Here the loyalty flag comes from the PaymentDetail passed in. paymentGateway reads
            // it from PrefManager instead, so the two requests can differ if those values are out
            // of step.
            postDataParams.put("isusedloylty", request.getIsUsedLoylity());
            postDataParams.put("deliveryOption", request.getDeliveryOption());
            postDataParams.put("locationId", request.getLocationId());
            postDataParams.put("promotionalcode", request.getPromoCode());
            postDataParams.put("country_code", "IND");

            jsonArray.put(postDataParams);
            jsonObject.put("Data", jsonArray);
            String reqString = jsonObject.toString();

            Log.e("params", postDataParams.toString());

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            writer.write(reqString);
            writer.flush();
            writer.close();
            os.close();
            int responseCode = conn.getResponseCode();
            responeObject.setResponseCode(responseCode);
            String responseString = convertInputStreamToString(conn.getInputStream());
            JSONObject resJsonObject = new JSONObject(responseString);

            responeObject.fromJson(resJsonObject);

            PaymentDetail summary = new PaymentDetail();
            // A missing "OrderSummary" makes getJSONObject throw, so no PaymentDetail is set and
            // the log line after it is skipped.
            summary.fromJson(resJsonObject.getJSONObject("OrderSummary"));
            responeObject.setObject(summary);
            Log.e("respaymentdetail", String.valueOf(resJsonObject));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return responeObject;
    }

    /**
     * Sends a dish's menu id, title, price and description, with the caller-given user id, to the
     * add/edit menu endpoint. getPrice() is sent unchanged, without the rupee-sign removal used by
     * the cart and payment calls.
     */
    public static ResponseObject postAddMenuInfo(Food food, String userId) {

        ResponseObject responeObject = new ResponseObject();

        try {
            URL url = new URL(backend("https://api.ordering.example/CustomerService/getaddEditMenu"));

            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            JSONObject postDataParams = new JSONObject();

            postDataParams.put("resto_id", food.getRestoId());
            postDataParams.put("user_id", userId);
            // menu_id comes from the Food; the endpoint name suggests an existing id means an
            // edit. This code itself makes no such distinction and sends whatever id the Food
            // holds.
            postDataParams.put("menu_id", food.getMenuId());
            postDataParams.put("title", food.getName());
            postDataParams.put("price", food.getPrice());
            postDataParams.put("description", food.getDescription());

            jsonArray.put(postDataParams);
            jsonObject.put("Data", jsonArray);
            String reqString = jsonObject.toString();

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            writer.write(reqString);
            writer.flush();
            writer.close();
            os.close();
            int responseCode = conn.getResponseCode();
            responeObject.setResponseCode(responseCode);
            String responseString = convertInputStreamToString(conn.getInputStream());
            JSONObject resJsonObject = new JSONObject(responseString);

            responeObject.fromJson(resJsonObject);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return responeObject;
    }

    /**
     * Adds or edits a delivery zone. The restaurant id, zone id, name and fixed rate come from the
     * Zone, while the user id comes from the signed-in business owner in PrefManager.
     */
    public static ResponseObject postAddZoneInfo(Zone zone) {

        ResponseObject responeObject = new ResponseObject();

        try {
            URL url = new URL(backend("https://api.ordering.example/BusinessOwner/getaddEditZone"));
            System.out.println("data-aaaa-" + zone.getRestoId() + " " + zone.getZone_id() + " " + PrefManager.getBOUserInfo().getUserId() + " " + zone.getZonename() + " " + zone.getFixiedrate());
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            JSONObject postDataParams = new JSONObject();
            postDataParams.put("resto_id", zone.getRestoId());
            // getBOUserInfo() is called while the body is built, so without a signed-in business
            // owner the call fails before anything is sent.
            postDataParams.put("user_id", PrefManager.getBOUserInfo().getUserId());
            postDataParams.put("zone_id", zone.getZone_id());
            postDataParams.put("zone_name", zone.getZonename());
            postDataParams.put("pre_fixied", zone.getFixiedrate());

            jsonArray.put(postDataParams);
            jsonObject.put("Data", jsonArray);
            String reqString = jsonObject.toString();

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            writer.write(reqString);
            writer.flush();
            writer.close();
            os.close();
            int responseCode = conn.getResponseCode();
            responeObject.setResponseCode(responseCode);
            String responseString = convertInputStreamToString(conn.getInputStream());
            JSONObject resJsonObject = new JSONObject(responseString);

            responeObject.fromJson(resJsonObject);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return responeObject;
    }

    /**
     * Adds or edits a delivery location under a zone. The location and zone ids come from the
     * Location, and the user id comes from the signed-in business owner in PrefManager.
     */
    public static ResponseObject postAddLocationInfo(Location location) {

        ResponseObject responeObject = new ResponseObject();

        try {
            URL url = new URL(backend("https://api.ordering.example/BusinessOwner/getaddEditLocation"));
            System.out.println("data-aaaa-" + location.getRestoId() + " " + location.getZoneid() + " " + PrefManager.getBOUserInfo().getUserId() + " " + location.getLocation_name());
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            JSONObject postDataParams = new JSONObject();
            postDataParams.put("resto_id", location.getRestoId());
            postDataParams.put("user_id", PrefManager.getBOUserInfo().getUserId());
            postDataParams.put("zone_id", location.getZoneid());
            postDataParams.put("location_id", location.getLocation_id());
            // The location's name is sent under the plain key "name".
            postDataParams.put("name", location.getLocation_name());


            jsonArray.put(postDataParams);
            jsonObject.put("Data", jsonArray);
            String reqString = jsonObject.toString();

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            writer.write(reqString);
            writer.flush();
            writer.close();
            os.close();
            int responseCode = conn.getResponseCode();
            responeObject.setResponseCode(responseCode);
            String responseString = convertInputStreamToString(conn.getInputStream());
            JSONObject resJsonObject = new JSONObject(responseString);

            responeObject.fromJson(resJsonObject);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return responeObject;
    }

    /**
     * Logs a business owner in for the restaurant id stored in PrefManager. The whole top-level
     * reply is parsed into a UserInfo with the one-argument fromJson and set as the single object.
     * Nothing is saved to PrefManager here, so the caller has to store the returned user before
     * calling any method that reads getBOUserInfo().
     */
    public static ResponseObject boLoginRequest(String username, String password) {
        ResponseObject responeObject = new ResponseObject();

        try {
            URL url = new URL(backend("https://api.ordering.example/BusinessOwner/businessOwnLogin"));

            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            JSONObject postDataParams = new JSONObject();
            System.out.println("resto_id==" + PrefManager.getRestroId());
            postDataParams.put("resto_id", PrefManager.getRestroId());
            postDataParams.put("username", username);
            postDataParams.put("password", password);

            jsonArray.put(postDataParams);
            jsonObject.put("Data", jsonArray);
            String reqString = jsonObject.toString();

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            writer.write(reqString);
            writer.flush();
            writer.close();
            os.close();
            int responseCode = conn.getResponseCode();
            responeObject.setResponseCode(responseCode);
            String responseString = convertInputStreamToString(conn.getInputStream());
            JSONObject resJsonObject = new JSONObject(responseString);
            responeObject.fromJson(resJsonObject);

            UserInfo user = new UserInfo();
            // fromJson is applied to the top-level reply, not to a nested key, so the user fields
            // are read from the same level as the status fields.
            user.fromJson(resJsonObject);
            responeObject.setObject(user);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return responeObject;
    }

    /**
     * Fetches the signed-in business owner's profile using the restaurant and user ids from
     * PrefManager. The top-level reply is parsed with UserInfo.fromJson(…, true) and set as the
     * single object.
     */
    public static ResponseObject boprofiledetails() {

        ResponseObject responeObject = new ResponseObject();

        try {
            URL url = new URL(backend("https://api.ordering.example/BusinessOwner/geProfileInfo"));
            System.out.println("User_Id-----tt--" + PrefManager.getBOUserInfo().getUserId());

            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            JSONObject postDataParams = new JSONObject();
            postDataParams.put("resto_id", PrefManager.getRestroId());
            postDataParams.put("user_id", PrefManager.getBOUserInfo().getUserId());

            jsonArray.put(postDataParams);
            jsonObject.put("Data", jsonArray);
            String reqString = jsonObject.toString();


            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            writer.write(reqString);
            writer.flush();
            writer.close();
            os.close();
            int responseCode = conn.getResponseCode();
            responeObject.setResponseCode(responseCode);
            String responseString = convertInputStreamToString(conn.getInputStream());
            JSONObject resJsonObject = new JSONObject(responseString);

            responeObject.fromJson(resJsonObject);

            UserInfo userInfo = new UserInfo();
            // The true flag selects a different fromJson overload from the one used at login,
            // although both read the top level of the reply.
            userInfo.fromJson(resJsonObject, true);
            responeObject.setObject(userInfo);


        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return responeObject;
    }

    /**
     * Fetches completed-order totals for the restaurant stored in PrefManager. The top-level reply
     * is read into a UserInfo through the three-argument fromJson(…, false, true) and set as the
     * single object.
     */
    public static ResponseObject boTotalNumberComplted() {

        ResponseObject responeObject = new ResponseObject();

        try {
            URL url = new URL(backend("https://api.ordering.example/BusinessOwner/getTotalNumberCompleted"));

            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            JSONObject postDataParams = new JSONObject();
            postDataParams.put("resto_id", PrefManager.getRestroId());

            jsonArray.put(postDataParams);
            jsonObject.put("Data", jsonArray);
            String reqString = jsonObject.toString();

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            writer.write(reqString);
            writer.flush();
            writer.close();
            os.close();
            int responseCode = conn.getResponseCode();
            responeObject.setResponseCode(responseCode);
            String responseString = convertInputStreamToString(conn.getInputStream());
            JSONObject resJsonObject = new JSONObject(responseString);
            responeObject.fromJson(resJsonObject);
            UserInfo userInfo = new UserInfo();
            userInfo.fromJson(resJsonObject, false, true);
            responeObject.setObject(userInfo);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return responeObject;
    }

    /**
     * Lists the restaurant's delivery zones under "details" as Zone objects, using the restaurant
     * id from PrefManager.
     */
    public static ResponseObject getZoneList() {

        ResponseObject responeObject = new ResponseObject();

        try {
            URL url = new URL(backend("https://api.ordering.example/BusinessOwner/getZoneList"));

            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            JSONObject postDataParams = new JSONObject();
            postDataParams.put("resto_id", PrefManager.getRestroId());

            jsonArray.put(postDataParams);
            jsonObject.put("Data", jsonArray);
            String reqString = jsonObject.toString();

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            writer.write(reqString);
            writer.flush();
            writer.close();
            os.close();
            int responseCode = conn.getResponseCode();
            responeObject.setResponseCode(responseCode);
            String responseString = convertInputStreamToString(conn.getInputStream());
            JSONObject resJsonObject = new JSONObject(responseString);

            responeObject.fromJson(resJsonObject);

            try {
                // A missing "details" array leaves the zone list empty but keeps the status.
                JSONArray jArray = resJsonObject.getJSONArray("details");

                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jObject = jArray.getJSONObject(i);
                    Zone zoon = new Zone();
                    zoon.fromJson(jObject);
                    responeObject.getObjectList().add(zoon);
                }
            } catch (Exception e) {
                Log.e("JSONException", "Error: " + e.toString());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return responeObject;
    }

    /**
     * Lists suburbs under "details" for a caller-given restaurant id. Each entry becomes a
     * Location through fromJson(jObject, true), while getLocationList uses the one-argument form
     * on the same key.
     */
    public static ResponseObject getBOSubrubsList(String restroId) {

        ResponseObject responeObject = new ResponseObject();

        try {
            URL url = new URL(backend("https://api.ordering.example/BusinessOwner/getSuburbsList"));

            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            JSONObject postDataParams = new JSONObject();
            postDataParams.put("resto_id", restroId);

            jsonArray.put(postDataParams);
            jsonObject.put("Data", jsonArray);
            String reqString = jsonObject.toString();

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            writer.write(reqString);
            writer.flush();
            writer.close();
            os.close();
            int responseCode = conn.getResponseCode();
            responeObject.setResponseCode(responseCode);
            String responseString = convertInputStreamToString(conn.getInputStream());
            JSONObject resJsonObject = new JSONObject(responseString);

            responeObject.fromJson(resJsonObject);

            try {
                JSONArray jArray = resJsonObject.getJSONArray("details");

                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jObject = jArray.getJSONObject(i);
                    Location location = new Location();
                    location.fromJson(jObject, true);
                    responeObject.getObjectList().add(location);
                }
            } catch (Exception e) {
                Log.e("JSONException", "Error: " + e.toString());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return responeObject;
    }

    /**
     * Lists the business owner's locations under "details" using the restaurant id from
     * PrefManager. Each entry becomes a Location through the one-argument fromJson.
     */
    public static ResponseObject getLocationList() {

        ResponseObject responeObject = new ResponseObject();

        try {
            URL url = new URL(backend("https://api.ordering.example/BusinessOwner/getLocationList"));

            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            JSONObject postDataParams = new JSONObject();
            postDataParams.put("resto_id", PrefManager.getRestroId());
            jsonArray.put(postDataParams);
            jsonObject.put("Data", jsonArray);
            String reqString = jsonObject.toString();

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            writer.write(reqString);
            writer.flush();
            writer.close();
            os.close();
            int responseCode = conn.getResponseCode();
            responeObject.setResponseCode(responseCode);
            String responseString = convertInputStreamToString(conn.getInputStream());
            JSONObject resJsonObject = new JSONObject(responseString);

            responeObject.fromJson(resJsonObject);

            try {
                JSONArray jArray = resJsonObject.getJSONArray("details");

                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jObject = jArray.getJSONObject(i);
                    Location location = new Location();
                    location.fromJson(jObject);
                    responeObject.getObjectList().add(location);
                }
            } catch (Exception e) {
                Log.e("JSONException", "Error: " + e.toString());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return responeObject;
    }

    /**
     * Posts a table reservation to the bookings host rather than the ordering host. backend()
     * rewrites this host too, so with the property set both hosts map to one base.
     */
    public static ResponseObject postReservationDetails(CustReservation details) {

        ResponseObject responeObject = new ResponseObject();

        try {
            URL url = new URL(backend("https://bookings.example/WebCustomer/reversavtion"));

            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            JSONObject postDataParams = new JSONObject();
            postDataParams.put("resto_id", details.getRestoId());
            postDataParams.put("name", details.getName());
            // All reservation fields come from the CustReservation as given; the date and time go
            // out under the keys "deliverydate" and "deliverytime".
            postDataParams.put("noofguest", details.getNoofguest());
            postDataParams.put("deliverydate", details.getDate());
            postDataParams.put("deliverytime", details.getTime());
            postDataParams.put("emailid", details.getEmail());
            postDataParams.put("phone", details.getMobile());
            postDataParams.put("message", details.getMessage());

            jsonArray.put(postDataParams);
            jsonObject.put("Data", jsonArray);
            String reqString = jsonObject.toString();

            Log.e("reservation log", postDataParams.toString());

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            writer.write(reqString);
            writer.flush();
            writer.close();
            os.close();
            int responseCode = conn.getResponseCode();
            responeObject.setResponseCode(responseCode);
            String responseString = convertInputStreamToString(conn.getInputStream());
            JSONObject resJsonObject = new JSONObject(responseString);

            responeObject.fromJson(resJsonObject);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return responeObject;
    }

    /**
     * Sends the same reservation fields to a mail endpoint on the bookings host. This call is
     * independent of postReservationDetails, so a caller that wants both makes both calls.
     */
    public static ResponseObject postMailReservationDetails(CustReservation details) {

        ResponseObject responeObject = new ResponseObject();

        try {
            URL url = new URL(backend("https://bookings.example/Pages/sendmailreservation"));

            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            JSONObject postDataParams = new JSONObject();
            postDataParams.put("resto_id", details.getRestoId());
            postDataParams.put("name", details.getName());
            postDataParams.put("noofguest", details.getNoofguest());
            postDataParams.put("deliverydate", details.getDate());
            postDataParams.put("deliverytime", details.getTime());
            postDataParams.put("emailid", details.getEmail());
            postDataParams.put("phone", details.getMobile());
            postDataParams.put("message", details.getMessage());

            jsonArray.put(postDataParams);
            jsonObject.put("Data", jsonArray);
            String reqString = jsonObject.toString();

            Log.e("catering log", postDataParams.toString());


            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            writer.write(reqString);
            writer.flush();
            writer.close();
            os.close();
            int responseCode = conn.getResponseCode();
            responeObject.setResponseCode(responseCode);
            String responseString = convertInputStreamToString(conn.getInputStream());
            JSONObject resJsonObject = new JSONObject(responseString);

            responeObject.fromJson(resJsonObject);


        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return responeObject;
    }

    /**
     * Sends catering details to a mail endpoint on the bookings host: the reservation fields plus
     * the occasion, sent as "occasionname".
     */
    public static ResponseObject postCateringDetails(CustReservation details) {

        ResponseObject responeObject = new ResponseObject();

        try {
            URL url = new URL(backend("https://bookings.example/Pages/sendmailcatring"));

            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            JSONObject postDataParams = new JSONObject();
            postDataParams.put("resto_id", details.getRestoId());
            postDataParams.put("name", details.getName());
            postDataParams.put("noofguest", details.getNoofguest());
            postDataParams.put("occasionname", details.getOccassion());
            postDataParams.put("deliverydate", details.getDate());
            postDataParams.put("deliverytime", details.getTime());
            postDataParams.put("emailid", details.getEmail());
            postDataParams.put("phone", details.getMobile());
            postDataParams.put("message", details.getMessage());

            jsonArray.put(postDataParams);
            jsonObject.put("Data", jsonArray);
            String reqString = jsonObject.toString();

            Log.e("catering log", postDataParams.toString());


            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            writer.write(reqString);
            writer.flush();
            writer.close();
            os.close();
            int responseCode = conn.getResponseCode();
            responeObject.setResponseCode(responseCode);
            String responseString = convertInputStreamToString(conn.getInputStream());
            JSONObject resJsonObject = new JSONObject(responseString);

            responeObject.fromJson(resJsonObject);


        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return responeObject;
    }

    /**
     * Sends the Paytm transaction fields to the ordering backend's checksum endpoint, passing each
     * PaytmPayment value under its uppercase key unchanged. Nothing beyond fromJson is extracted
     * from the reply, which is also logged in raw form.
     */
    public static ResponseObject GetPaytmCheckSum(PaytmPayment details) {

        ResponseObject responeObject = new ResponseObject();

        try {
            URL url = new URL(backend("https://api.ordering.example/CustomerService/paytmchecksum"));

            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            JSONObject postDataParams = new JSONObject();

            postDataParams.put("MID", details.getMID());
            postDataParams.put("ORDER_ID", details.getORDERID());
            // The amount is sent exactly as the PaytmPayment holds it, with no rupee-sign removal.
            postDataParams.put("TXN_AMOUNT", details.getTXN_AMOUNT());
            postDataParams.put("CUST_ID", details.getCUSTID());
            postDataParams.put("CHANNEL_ID", details.getCHANNEL_ID());
            postDataParams.put("WEBSITE", details.getWEBSITE());
            postDataParams.put("CALLBACK_URL", details.getCALLBACK_URL());
            postDataParams.put("INDUSTRY_TYPE_ID", details.getINDUSTRY_TYPE_ID());
            postDataParams.put("MOBILE_NO", details.getMOBILE());

            jsonArray.put(postDataParams);
            jsonObject.put("Data", jsonArray);
            String reqString = jsonObject.toString();

            Log.e("inputcecksum",reqString);

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            writer.write(reqString);
            writer.flush();
            writer.close();
            os.close();
            int responseCode = conn.getResponseCode();
            responeObject.setResponseCode(responseCode);
            String responseString = convertInputStreamToString(conn.getInputStream());
            JSONObject resJsonObject = new JSONObject(responseString);

            responeObject.fromJson(resJsonObject);
            Log.e("outputcecksum",responseString);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return responeObject;
    }

    /**
     * The hosts named in each call are the defaults; the system property "velrazo.backend"
     * (e.g. "http://127.0.0.1:8080/") points every call at another server.
     */
    public static String backend(String url) {
        // The property is read on every call, so setting or clearing it takes effect from the next
        // request. When it is unset, each URL is used exactly as written.
        String base = System.getProperty("velrazo.backend");
        return base == null ? url : url.replaceFirst("^https?://[^/]+/", base);
    }

    /**
     * Reads a response stream to the end and returns it as one string. Every request method uses
     * it on the connection's input stream after the status code has been stored.
     */
    public static String convertInputStreamToString(InputStream inputStream) throws IOException {
        // InputStreamReader without a charset decodes with the platform default, which on Android
        // is UTF-8; the request side names UTF-8 explicitly.
        BufferedReader bufferedReader = new BufferedReader( new InputStreamReader(inputStream));
        String line = "";
        String result = "";
        // readLine strips line terminators and the lines are joined with nothing between them. For
        // example, a body of "{", "\"a\":1", "}" on three lines becomes "{\"a\":1}". JSON still
        // parses because line breaks between tokens are only whitespace.
        while((line = bufferedReader.readLine()) != null)
            result += line;

        // Closing the underlying stream releases the connection's input. It runs only after the
        // loop reaches the end of the stream.
        inputStream.close();
        // An empty body yields an empty string. The callers' JSONObject constructor rejects that,
        // which sends them to their catch blocks with only the response code set.
        return result;
    }
}
