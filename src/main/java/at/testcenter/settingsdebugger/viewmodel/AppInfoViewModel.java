/*
 * Observable fields bound to the app details screen; setting any of them updates the bound views.
 * clearViewModel puts every field back to its starting value, so nothing from the previously shown
 * app stays on screen.
 */
package at.testcenter.settingsdebugger.viewmodel;

import android.graphics.drawable.Drawable;

import gueei.binding.Observable;
import gueei.binding.observables.BooleanObservable;
import gueei.binding.observables.StringObservable;

/**
 * What the app details screen shows: the app's data and which of its data folders have entries.
 */
public final class AppInfoViewModel {

	public final StringObservable appName = new StringObservable("");
	public final StringObservable packageName = new StringObservable("");
	public final Observable<Drawable> appIcon = new Observable<Drawable>();
	/**
	 * Holds text, not a boolean: the screen shows it as written, for example "true".
	 */
	public final StringObservable isSystemApp = new StringObservable("");
	public final StringObservable version = new StringObservable("");
	public final BooleanObservable sharedPrefsAvailable = new BooleanObservable(false);
	public final BooleanObservable dbAvailable = new BooleanObservable(false);
	public final BooleanObservable filesAvailable = new BooleanObservable(false);

	/**
	 * Resets to exactly the values the fields start with, so a reused model looks freshly made.
	 */
	public final void clearViewModel() {
		appName.set("");
		packageName.set("");
		appIcon.set(null);
		isSystemApp.set("");
		version.set("");
		sharedPrefsAvailable.set(false);
		dbAvailable.set(false);
		filesAvailable.set(false);
	}
}
