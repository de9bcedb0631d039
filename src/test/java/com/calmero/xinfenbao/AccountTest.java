/*
 * Gives the account tests shared helpers for taps, toasts and started screens. Each helper waits
 * for something asynchronous to happen and then reads the Robolectric shadow state. PHONE is the
 * number the tests treat as the registered fixture member.
 */
package com.calmero.xinfenbao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import org.robolectric.shadows.ShadowToast;

/** Helpers of the account tests: typing, tapping, the toast a tap brings, started screens. */
abstract class AccountTest extends XfbTestSupport {
	static final String PHONE = "13800138000";

	/** Runs r and returns the toast it brings (waits for a request's answer). */
	static String toastOf(Runnable r) {
		// Comparing against the toast object rather than its text means a new toast that repeats
		// the last message still ends the wait.
		final Toast before = ShadowToast.getLatestToast();
		r.run();
		waitFor(() -> ShadowToast.getLatestToast() != before);
		return ShadowToast.getTextOfLatestToast();
	}

	static String tap(Activity a, int id) {
		return toastOf(() -> a.findViewById(id).performClick());
	}

	static Intent started(Activity a) {
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		// Takes the started intent off the queue, so a second call waits for the next screen.
		return shadowOf(a).getNextStartedActivity();
	}
}
