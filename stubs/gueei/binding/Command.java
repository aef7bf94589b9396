/*
 * Stand-in for Android-Binding's gueei.binding.Command (the library is not served by any registry):
 * an action that a layout binds to a click. Only the member the app calls is here.
 */
package gueei.binding;

import android.view.View;

public abstract class Command {

	/**
	 * Runs the action. view is the view that was clicked; a list's item click passes the
	 * clicked row view, the position (Integer) and the id (Long) as args.
	 */
	public abstract void Invoke(View view, Object... args);
}
