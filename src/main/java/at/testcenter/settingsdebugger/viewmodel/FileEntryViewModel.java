/*
 * Bindable state of one data folder entry: its name, whether it is shown as a clickable button,
 * and the command run on a click, which stays null until a caller sets it.
 */
package at.testcenter.settingsdebugger.viewmodel;

import gueei.binding.Command;
import gueei.binding.observables.BooleanObservable;
import gueei.binding.observables.StringObservable;

/**
 * One entry of a data folder on the app details screen. Only button entries can be opened.
 */
public final class FileEntryViewModel {

	public final StringObservable fileName = new StringObservable("");
	public final BooleanObservable isButton = new BooleanObservable(false);
	public Command fileClicked;
}
