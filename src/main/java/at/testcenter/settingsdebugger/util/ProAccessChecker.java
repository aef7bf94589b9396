/*
 * Gate for paid features: one lazily made instance answers whether pro access exists, and in this
 * build the answer is always no. A static helper builds the dialog shown in place of a pro
 * feature.
 */
package at.testcenter.settingsdebugger.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import at.testcenter.settingsdebugger.lite.R;

/**
 * Tells whether the pro features may be used. This lite build has no pro access.
 */
public final class ProAccessChecker {

	private static ProAccessChecker instance;

	private ProAccessChecker() {
	}

	public static ProAccessChecker getInstance(final Context context) {
		// Made on first use; the context is not kept.
		if (instance == null) {
			instance = new ProAccessChecker();
		}
		return instance;
	}

	public boolean hasProAccess() {
		return false;
	}

	/**
	 * A dialog saying that the feature needs the pro version.
	 */
	public static Dialog createProDialog(final Activity activity) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.pro_title);
		builder.setMessage(R.string.pro_feature_message);
		// A null listener means OK only closes the dialog.
		builder.setPositiveButton(R.string.ok, null);
		return builder.create();
	}
}
