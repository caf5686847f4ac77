/*
 * Checks ThaliTemp's item limits one tick at a time. tick takes the list getSelectedThali offers
 * for a thali name and adds each item to a growing selection. It calls getThaliChekValid after
 * each addition and returns the latest toast at the first refusal. refusedTicks expects the exact
 * toast for each kind's curry, bread and dessert overflow, and allowedChoices expects complete
 * legal selections to pass.
 */
package in.velrazo.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import in.velrazo.AppTestBase;

/** ThaliTemp's limits per thali kind, checked tick by tick as the ingredient dialog does. */
public class ThaliTempTest extends AppTestBase {
    /**
     * JUnit builds a new test instance for each test method, so each test starts with its own
     * ThaliTemp.
     */
    private final ThaliTemp thali = new ThaliTemp();

    /** Ticks the items in turn; the toast of the first refused tick, or null when all pass. */
    private String tick(String thaliName, String... items) {
        ArrayList<String> offered = thali.getSelectedThali(thaliName);
        ArrayList<String> chosen = new ArrayList<>();
        for (String item : items) {
            // The item name is the failure message, so an item missing from the offered list fails
            // by name.
            assertTrue(item, offered.contains(item));
            chosen.add(item);
            if (!thali.getThaliChekValid(RuntimeEnvironment.getApplication(), chosen, thaliName)) {
                return ShadowToast.getTextOfLatestToast();
            }
        }
        return null;
    }

    @Test
    public void refusedTicks() {
        // Two curries pass; the third, DAL MAKHANI, is refused and its toast returned.
        assertEquals("Curries can not be more than 2",
                tick("PUNJABI VEG THALI", "MALAI KOFTA", "RAJMAH", "DAL MAKHANI"));
        // The mixed-case name is expected to get the same bread rule as the upper-case one.
        assertEquals("You can select either NAAN or ROTI", tick("Punjabi Veg Thali", "ROTI", "NAAN"));
        assertEquals("Desserts can not be more than 1", tick("PUNJABI VEG THALI", "GAJRELA", "KHOYA KULFI"));
        assertEquals("Curries can not be more than 2",
                tick("NON VEG THALI", "BUTTER CHICKEN", "SHAHI PANEER", "MANGO CHICKEN"));
        assertEquals("You can select either NAAN or ROTI", tick("NON VEG THALI", "NAAN", "ROTI"));
        assertEquals("Curries can not be more than 2", tick("VEG TIFFIN", "RAJMAH", "ALOO MUTTER", "MALAI KOFTA"));
        // The second curry is already refused, so this kind allows only one.
        assertEquals("Curries can not be more than 1", tick("NON VEG TIFFIN", "BUTTER CHICKEN", "CHICKEN KORMA"));
        assertEquals("Curries can not be more than 3", tick("FAMILY DEAL",
                "BUTTER CHICKEN", "RAJMAH", "SHAHI PANEER", "CHICKEN KORMA"));
        assertEquals("Desserts can not be more than 1", tick("FAMILY DEAL", "GULAB JAMUN", "GAJRELA"));
    }

    @Test
    public void allowedChoices() {
        assertNull(tick("PUNJABI VEG THALI", "RICE", "NAAN", "MALAI KOFTA", "RAJMAH", "GAJRELA"));
        assertNull(tick("NON VEG THALI", "RICE", "ROTI", "BUTTER CHICKEN", "DAL MAKHANI", "COKE"));
        assertNull(tick("VEG TIFFIN", "ROTI", "RAJMAH", "ALOO MUTTER", "RAITA"));
        assertNull(tick("NON VEG TIFFIN", "RICE", "ROTI", "SAAG CHICKEN", "RAITA"));
        assertNull(tick("FAMILY DEAL", "RICE", "NAAN", "BUTTER CHICKEN", "RAJMAH", "SHAHI PANEER",
                "KHOYA KULFI", "SALAD", "PAPPDUM", "YOGHHURT", "COKE"));
        // no limits: every item offered may be ticked
        for (String name : new String[]{"SPECIAL SAAG THALI", "KULCHA THALI"}) {
            // The whole offered list becomes the varargs, so every item must pass.
            assertNull(tick(name, thali.getSelectedThali(name).toArray(new String[0])));
        }
        // A name that is not a thali is offered no items.
        assertEquals(0, thali.getSelectedThali("GARLIC NAAN").size());
    }
}
