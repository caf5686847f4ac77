package in.velrazo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import backend.BackendServer;
import in.velrazo.entity.UserInfo;
import in.velrazo.utility.PrefManager;

/**
 * Each test gets a fresh backend stand-in on 127.0.0.1 and the app pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected BackendServer backend;

    @Before
    public void startBackend() {
        backend = BackendServer.start(0);
        System.setProperty("velrazo.backend", backend.url());
    }

    @After
    public void stopBackend() {
        System.clearProperty("velrazo.backend");
        backend.stop();
    }

    /** Stores the seeded, verified customer "1" as the app's signed-in customer. */
    protected UserInfo signIn() {
        UserInfo userInfo = new UserInfo();
        userInfo.fromJson(backend.customer("1"), 1);
        userInfo.setMobileVeified(true);
        PrefManager.setCustUserInfo(userInfo);
        return userInfo;
    }

    /** Runs the main looper until the condition holds (background tasks post their results there). */
    protected static void waitFor(Callable<Boolean> condition) {
        try {
            for (int i = 0; i < 500; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not reached");
    }
}
