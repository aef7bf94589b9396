/*
 * Holder of one list row, with its values wrapped in observables so that views bound to them
 * follow any later set.
 */
package at.testcenter.settingsdebugger.viewmodel;

import android.graphics.drawable.Drawable;

import gueei.binding.Observable;
import gueei.binding.observables.StringObservable;

/**
 * One row of the app list: icon, label and package name.
 */
public class AppItem {

	public final Observable<Drawable> icon;
	public final StringObservable label;
	public final StringObservable packageName;

	/**
	 * The icon is taken as already loaded; nothing here loads it later.
	 */
	public AppItem(final String label, final String packageName, final Drawable icon) {
		this.icon = new Observable<Drawable>(icon);
		this.label = new StringObservable(label);
		this.packageName = new StringObservable(packageName);
	}
}
