/*
 * Draws a red circle holding a white bold count in the top-right corner of its bounds. It also
 * places itself as the ic_badge layer of a LayerDrawable icon: setBadgeCount finds or creates the
 * badge, stores the trimmed count and swaps it in. draw sizes the circle and the text from the
 * current bounds on every call.
 */
package in.velrazo.utility;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import in.velrazo.R;

/**
 * Count bubble drawn in the top-right corner of its bounds; nothing is drawn for "0" or "".
 */
public class BadgeDrawable extends Drawable {

	private final Paint circlePaint;
	private final Paint textPaint;
	private final Rect textBounds = new Rect();
	private String count = "";

	public BadgeDrawable() {
		circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		circlePaint.setColor(Color.RED);
		circlePaint.setStyle(Paint.Style.FILL);

		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(Color.WHITE);
		textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * Puts the count into the layer R.id.ic_badge of the icon, reusing its badge if it has one.
	 */
	public static void setBadgeCount(Context context, LayerDrawable icon, String count) {
		BadgeDrawable badge;
		Drawable reuse = icon.findDrawableByLayerId(R.id.ic_badge);
		if (reuse instanceof BadgeDrawable) {
			badge = (BadgeDrawable) reuse;
		} else {
			badge = new BadgeDrawable();
		}
		badge.setCount(count);
		// mutate gives this icon its own drawable state, so changing its layer does not show in
		// other uses of the same icon resource.
		icon.mutate();
		icon.setDrawableByLayerId(R.id.ic_badge, badge);
	}

	public void setCount(String count) {
		// Null becomes "" and whitespace is trimmed, so " 0 " is stored as "0" and hides the
		// badge.
		this.count = count == null ? "" : count.trim();
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
		if (count.length() == 0 || count.equals("0")) {
			return;
		}
		Rect bounds = getBounds();
		float width = bounds.width();
		float height = bounds.height();
		// The circle touches the top and right edges: for 48x48 bounds, radius 12 and centre
		// (right-12, top+12).
		float radius = Math.min(width, height) / 4f;
		float centerX = bounds.right - radius;
		float centerY = bounds.top + radius;
		canvas.drawCircle(centerX, centerY, radius, circlePaint);

		// Three or more characters get the smaller size: for radius 12, "5" is drawn at 15.6 and
		// "120" at 12.
		textPaint.setTextSize(count.length() > 2 ? radius : radius * 1.3f);
		textPaint.getTextBounds(count, 0, count.length(), textBounds);
		// Drops the baseline by half the measured text height, which roughly centres the glyphs on
		// the circle.
		float textY = centerY + (textBounds.height() / 2f);
		canvas.drawText(count, centerX, textY, textPaint);
	}

	@Override
	public void setAlpha(int alpha) {
		circlePaint.setAlpha(alpha);
		textPaint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		circlePaint.setColorFilter(colorFilter);
		textPaint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
