package com.alvotra.canimals;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import static org.robolectric.Shadows.shadowOf;

/**
 * Touches as a finger makes them: the app's buttons act on their own down and up events.
 */
public class Touch {

	/** A finger down and up at (x, y) of the view. */
	public static void tap(View view, float x, float y) {
		drag(view, x, y, x, y);
	}

	public static void tap(View view) {
		// A view that has not been laid out has size 0, so this taps at (0, 0).
		tap(view, view.getWidth() / 2f, view.getHeight() / 2f);
	}

	/** A finger down at (fromX, fromY), moved to (toX, toY) and lifted there. */
	public static void drag(View view, float fromX, float fromY, float toX, float toY) {
		long time = SystemClock.uptimeMillis();
		// All three events share this down time, which marks them as one gesture.
		send(view, MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		if (fromX != toX || fromY != toY) {
			send(view, MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
		}
		send(view, MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, toX, toY, 0));
		// Runs what the handlers posted to the main looper before returning.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void send(View view, MotionEvent event) {
		view.dispatchTouchEvent(event);
	}
}
