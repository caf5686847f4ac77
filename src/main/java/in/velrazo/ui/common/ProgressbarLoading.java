package in.velrazo.ui.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * Non-cancelable "Loading..." spinner. show() does nothing once the activity is finishing, and
 * hide()/dismiss() never throw, so a late AsyncTask callback cannot crash.
 */
public class ProgressbarLoading extends ProgressDialog {

	private final Context owner;

	public ProgressbarLoading(Context context) {
		super(context);
		owner = context;
		setMessage("Loading...");
		setIndeterminate(true);
		setCancelable(false);
	}

	@Override
	public void show() {
		if (owner instanceof Activity) {
			Activity activity = (Activity) owner;
			if (activity.isFinishing() || activity.isDestroyed()) {
				return;
			}
		}
		try {
			super.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void hide() {
		dismiss();
	}

	@Override
	public void dismiss() {
		if (!isShowing()) {
			return;
		}
		try {
			super.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
