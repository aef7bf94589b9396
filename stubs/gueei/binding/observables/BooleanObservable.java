/*
 * Stand-in for Android-Binding's BooleanObservable (the library is not served by any registry).
 * It starts false unless given a value.
 */
package gueei.binding.observables;

import gueei.binding.Observable;

public class BooleanObservable extends Observable<Boolean> {

	public BooleanObservable() {
		super(Boolean.FALSE);
	}

	public BooleanObservable(final boolean value) {
		super(Boolean.valueOf(value));
	}
}
