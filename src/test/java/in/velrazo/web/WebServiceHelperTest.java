/*
 * Calls the app's WebServiceHelper directly, with no screen, and checks both the parsed reply
 * objects and the state read back through the backend object's own accessors. Owner calls begin
 * with ownerLogin, which stores the owner in PrefManager, and the profile, zone, location, menu
 * and password calls that follow are made with that session. Customer calls use signIn() or the
 * restaurant id held in PrefManager. Reply codes are compared as text: "200" success, "400"
 * refused, "401" failed login.
 */
package in.velrazo.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import in.velrazo.AppTestBase;
import in.velrazo.entity.Food;
import in.velrazo.entity.Location;
import in.velrazo.entity.NotificationObj;
import in.velrazo.entity.ResponseObject;
import in.velrazo.entity.Trading;
import in.velrazo.entity.UserInfo;
import in.velrazo.entity.Zone;
import in.velrazo.utility.PrefManager;

/** The web client's calls that no screen makes, against the backend stand-in. */
public class WebServiceHelperTest extends AppTestBase {

    /** Logs the owner in and stores it as AdminLoginFragment does. */
    private static UserInfo ownerLogin(String password) {
        // The username is always admin; any reply code other than "200" fails the test here.
        ResponseObject login = WebServiceHelper.boLoginRequest("admin", password);
        assertEquals("200", login.getCode());
        // The owner is returned as read back from PrefManager, so the assertions also cover the
        // store-and-load round trip.
        PrefManager.setBOUserInfo((UserInfo) login.getObject());
        return PrefManager.getBOUserInfo();
    }

    private static JSONObject last(JSONArray a) {
        // An empty array gives index -1 and so null, and the optString the callers chain on it
        // then throws.
        return a.optJSONObject(a.length() - 1);
    }

    @Test
    public void ownerSessionReadsAndEditsZonesLocationsAndMenu() {
        UserInfo owner = ownerLogin("admin");
        assertEquals("1", owner.getUserId());
        assertEquals("Restaurant Admin", owner.getFirstName());

        // boprofiledetails and boTotalNumberComplted take no id, so they are called only after
        // ownerLogin has stored the owner.
        UserInfo profile = (UserInfo) WebServiceHelper.boprofiledetails().getObject();
        assertEquals("1", profile.getUserId());
        assertEquals("admin@example.com", profile.getEmail());
        assertEquals("1", ((UserInfo) WebServiceHelper.boTotalNumberComplted().getObject()).getTotalCompleted());

        Zone zone = (Zone) WebServiceHelper.getZoneList().getObjectList().get(0);
        assertEquals("Zone A", zone.getZonename());
        assertEquals("30.00", zone.getFixiedrate());
        Zone newZone = new Zone();
        newZone.setRestoId(PrefManager.getRestroId());
        newZone.setZonename("Zone B");
        newZone.setFixiedrate("40");
        // The rate is posted as "40" and comes back formatted as "40.00"; the new zone is the
        // second, with id "2".
        assertEquals("200", WebServiceHelper.postAddZoneInfo(newZone).getCode());
        List<?> zones = WebServiceHelper.getZoneList().getObjectList();
        assertEquals(2, zones.size());
        assertEquals("2", ((Zone) zones.get(1)).getZone_id());
        assertEquals("40.00", last(backend.zones()).optString("pre_fixied"));

        // There are two suburbs before the new one is added, and getLocationList has Bandra at
        // index 1, so the new one lands at index 2.
        assertEquals(2, WebServiceHelper.getBOSubrubsList(PrefManager.getRestroId()).getObjectList().size());
        Location bandra = (Location) WebServiceHelper.getLocationList().getObjectList().get(1);
        assertEquals("Bandra", bandra.getLocation_name());
        Location juhu = new Location();
        juhu.setRestoId(PrefManager.getRestroId());
        juhu.setZoneid("2");
        juhu.setLocation_name("Juhu");
        assertEquals("200", WebServiceHelper.postAddLocationInfo(juhu).getCode());
        Location added = (Location) WebServiceHelper.getLocationList().getObjectList().get(2);
        assertEquals("Juhu", added.getLocation_name());
        assertEquals("2", added.getZoneid());
        // No surcharge is set on the new suburb, yet the backend stores 40.00, the fixed rate of
        // zone 2 where it was placed.
        assertEquals("40.00", last(backend.locations()).optString("surcharge"));

        Food naan = new Food();
        naan.setRestoId(PrefManager.getRestroId());
        naan.setMenuId("301");
        naan.setName("Butter Garlic Naan");
        naan.setPrice("59.00");
        naan.setDescription("With butter");
        // The owner's id goes as a separate argument, and the check reads the stored item rather
        // than the reply.
        assertEquals("200", WebServiceHelper.postAddMenuInfo(naan, owner.getUserId()).getCode());
        JSONObject item = backend.menuItem("301");
        assertEquals("Butter Garlic Naan", item.optString("menuname"));
        assertEquals("59.00", item.optString("price"));
        assertEquals("With butter", item.optString("description"));
    }

    @Test
    public void passwordChangeRefusedWithWrongOldPasswordAndAcceptedWithRightOne() {
        ownerLogin("admin");
        ResponseObject refused = WebServiceHelper.changepasswordRequest("wrong", "secret1");
        // A wrong old password is refused with "400", and the stored password stays as it was.
        assertEquals("400", refused.getCode());
        assertEquals("admin", backend.boPassword("admin"));

        ResponseObject accepted = WebServiceHelper.changepasswordRequest("admin", "secret1");
        assertEquals("200", accepted.getCode());
        assertEquals("secret1", backend.boPassword("admin"));
        // Once changed, the old password gives "401", and ownerLogin with the new one must get
        // "200" again.
        assertEquals("401", WebServiceHelper.boLoginRequest("admin", "admin").getCode());
        ownerLogin("secret1");
    }

    @Test
    public void customerNotificationsAndDeviceToken() {
        String custId = signIn().getUserId();
        List<?> notes = WebServiceHelper.getNotiList(PrefManager.getRestroId(), custId).getObjectList();
        // Exactly one notification is listed for this restaurant and customer.
        assertEquals(1, notes.size());
        NotificationObj note = (NotificationObj) notes.get(0);
        assertEquals("Welcome", note.getTitle());
        assertEquals("01-01-2025", note.getDate());
        assertTrue(note.getDescription().contains("WELCOME10"));

        ResponseObject device = WebServiceHelper.getUpdateDevice(PrefManager.getRestroId(), custId, "token-42");
        assertEquals("200", device.getCode());
        assertEquals("token-42", backend.deviceToken(custId));
    }

    @Test
    public void tradingOptionsAndHourCheck() {
        String resto = PrefManager.getRestroId();
        Trading trading = (Trading) WebServiceHelper.getTradingDetails(resto).getObject();
        // Hours are keyed by day "1".."7", with open and close lists paired by index: day 2 has
        // delivery slots from 11:00 AM to 03:00 PM and from 06:00 PM to 10:30 PM.
        assertEquals(7, trading.getdDayOpenHourList().size());
        assertEquals(Arrays.asList("11:00 AM", "06:00 PM"), trading.getdDayOpenHourList().get("2"));
        assertEquals(Arrays.asList("03:00 PM", "10:30 PM"), trading.getdDayCloseHourList().get("2"));
        // The pickup lists of day 7 hold a single slot, 10:00 AM to 11:00 PM.
        assertEquals(Arrays.asList("10:00 AM"), trading.getpDayOpenHourList().get("7"));
        assertEquals(Arrays.asList("11:00 PM"), trading.getpDayCloseHourList().get("7"));

        // 12:30 PM lies inside day 2's first slot, so the flag is "1"; 04:30 PM falls between
        // 03:00 PM and 06:00 PM, so it is "0".
        assertEquals("1", WebServiceHelper.veifyTradingHour(resto, "2", "12:30 PM").getFlagStr());
        assertEquals("0", WebServiceHelper.veifyTradingHour(resto, "2", "04:30 PM").getFlagStr());
    }

    @Test
    public void signUpReturnsTheNewCustomerAndOtp() {
        ResponseObject reply = WebServiceHelper.signUpRequest("Asha Rao", "9123456789", "FRIEND1");
        assertEquals("200", reply.getCode());
        // The OTP returned to the app must equal the last one the backend issued for that number.
        assertEquals(backend.lastOtp("9123456789"), reply.getOtp());
        UserInfo customer = (UserInfo) reply.getObject();
        // The new customer gets id "2", and the two-word name is split at the space into first and
        // last name.
        assertEquals("2", customer.getUserId());
        assertEquals("Asha", customer.getFirstName());
        assertEquals("Rao", customer.getLastName());
        assertEquals("9123456789", customer.getMobile());
        // The referral code sent at sign-up is stored on the new customer record.
        assertEquals("FRIEND1", backend.customer("2").optString("referralcode"));
    }
}
