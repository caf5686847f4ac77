/*
 * Hosts the customer area: a bottom bar whose menu items each swap a new fragment into R.id.frame,
 * starting from CustHomeFragment and then selecting the tab index given by MENU_INDEX. The static
 * cart badge on tab 1 mirrors PrefManager.getCartCount() and is refreshed on every tab switch and
 * on resume. A background GetLoyaltyTask fetches the user's loyalty points and stores them through
 * PrefManager. onResume also clears the static navigation values in PrefManager.
 */
package in.velrazo.ui.customer;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.BottomBarBadge;
import com.roughike.bottombar.OnMenuTabSelectedListener;

import in.velrazo.R;
import in.velrazo.entity.ResponseObject;
import in.velrazo.utility.PrefManager;
import in.velrazo.utility.Util;
import in.velrazo.web.WebServiceHelper;

public class CustomerHomeActivity extends AppCompatActivity {
    /**
     * Static so that the static refrershCartBadge can be called without an instance. It holds the
     * badge created by the most recent onCreate and is null before one runs.
     */
    static BottomBarBadge cartBadge;
    Toolbar toolbar;
    BottomBar bottomBar;
    Fragment fragment;
    private static final String TAG = CustomerHomeActivity.class.getSimpleName();
    private TextView txtRegId, txtMessage;
    long cMillis1 =0, cMillis2=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cust_home);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // With no extra the value defaults to 0, the first tab.
        int index = getIntent().getIntExtra("MENU_INDEX", 0);

        fragment = new CustHomeFragment();
        bottomBar = BottomBar.attach(this, savedInstanceState);
        bottomBar.setItemsFromMenu(R.menu.cust_home_bottom_menu, new OnMenuTabSelectedListener() {
            @Override
            public void onMenuItemSelected(int menuItemId) {
                // An id outside these cases keeps the previous fragment object and replaces the
                // frame with it again.
                switch (menuItemId) {
                    case R.id.cust_home:
                        fragment = new CustHomeFragment();
                        break;
                    case R.id.cust_cart:
                        fragment = new CartFragment();
                        break;
                    case R.id.cust_order_history:
                        fragment = new OrderHistoryCustFragment();
                        break;
                    case R.id.cust_profile:
                        fragment = new ProfileCustFragment();
                        break;
                    case R.id.cust_settings:
                        fragment = new SettingsFragment();
                        break;
                }
                FragmentManager fragmentManager = getSupportFragmentManager();
                fragmentManager
                        .beginTransaction()
                        .replace(R.id.frame, fragment).commit();
                // Each tab switch re-reads the saved cart count, so the badge matches PrefManager.
                refrershCartBadge();

            }
        });

        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.frame, fragment)
                .commit();
        int color = getResources().getColor(R.color.colorPrimaryDark);
        // The bar has five tabs, indices 0 to 4, and all of them share one color.
        bottomBar.mapColorForTab(0, color);
        bottomBar.mapColorForTab(1, color);
        bottomBar.mapColorForTab(2, color);
        bottomBar.mapColorForTab(3, color);
        bottomBar.mapColorForTab(4, color);

        bottomBar.setTextAppearance(R.style.QText);

        // The badge sits on tab index 1 and starts with a count of 0.
        cartBadge = bottomBar.makeBadgeForTabAt(1, "#E91E63", 0);
        cartBadge.setAutoShowAfterUnSelection(true);

        txtRegId = (TextView) findViewById(R.id.txt_reg_id);
        txtMessage = (TextView) findViewById(R.id.txt_push_message);

        bottomBar.selectTabAtPosition(index, true);

        if (Util.showInternetAlert(this)) {
            new GetLoyaltyTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }


    private void displayFirebaseRegId() {
        // Reads "regId" from the "ah_firebase" preferences in mode 0, the private mode. When
        // nothing is stored, the fallback text is shown.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", 0);
        String regId = pref.getString("regId", null);

        Log.e(TAG, "Firebase reg id: " + regId);

        if (!TextUtils.isEmpty(regId))
            txtRegId.setText("Firebase Reg Id: " + regId);
        else
            txtRegId.setText("Firebase Reg Id is not received yet!");
    }

    /**
     * A positive count is set and the badge shown; zero or a negative count hides the badge. This
     * must run after onCreate has created cartBadge.
     */
    public static void refrershCartBadge() {
        int count = PrefManager.getCartCount();
        if (count > 0) {
            cartBadge.setCount(count);
            cartBadge.show();
        } else {
            cartBadge.hide();
            cartBadge.setCount(count);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refrershCartBadge();
        // These static values are set while browsing menus, for example by CustHomeFragment's item
        // click, so returning here resets them.
        PrefManager.CatIdIntent=null;
        PrefManager.FoodIntent=null;
    }

    private class GetLoyaltyTask extends AsyncTask<String, Void, ResponseObject> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ResponseObject doInBackground(String... params) {
            // Runs in the background with the user id from the stored customer info.
            ResponseObject responseObject = WebServiceHelper.getLoyaltyPoint(PrefManager.getCustUserInfo().getUserId());
            return responseObject;
        }

        @Override
        protected void onPostExecute(ResponseObject responseObject) {
            super.onPostExecute(responseObject);
            // Only a reply with both codes equal to 200 stores the description as the loyalty
            // points; any failure changes nothing and shows nothing.
            if (responseObject.getResponseCode() == 200) {
                if (responseObject.getCode() != null && responseObject.getCode().equalsIgnoreCase("200")) {
                    PrefManager.setLoyaltyPoint(responseObject.getDescription());
                }
            }
        }
    }
}
