package in.velrazo;

import android.app.Application;

import in.velrazo.utility.PrefManager;

/**
 * The app's start: gives PrefManager its Context before any screen runs.
 */
public class RestroApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        PrefManager.init(this);
    }
}
