/*
 * Runs as a plain Java program: main starts JUnit on this class, prints each failure's trace, and
 * exits with 0 on success and 1 otherwise. The single test starts a BackendServer and publishes
 * its url in the velrazo.backend property before the launcher is built. It then prints the
 * screen's title and the visible text views under the content root.
 */
package in.velrazo;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import in.velrazo.ui.common.RestroHomeActivity;

/**
 * The README's start command: the backend stand-in on this machine, the app pointed at it, and the
 * launcher opened in Robolectric, printing what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    public static void main(String[] args) {
        // Set before JUnitCore runs, so it is already in place when the Robolectric runner loads.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(AppStart.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        BackendServer backend = BackendServer.start(0);
        System.setProperty("velrazo.backend", backend.url());
        System.out.println("Backend stand-in at " + backend.url());
        Activity activity = Robolectric.buildActivity(RestroHomeActivity.class).setup().get();
        System.out.println("Screen: " + activity.getClass().getSimpleName() + " - " + activity.getTitle());
        print(activity.findViewById(android.R.id.content));
        backend.stop();
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // EditText and Button are TextViews too, so they print here and are not descended
            // into; empty text prints the hint in brackets, e.g. "EditText: [Name]".
            System.out.println("  " + view.getClass().getSimpleName() + ": "
                    + (text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
