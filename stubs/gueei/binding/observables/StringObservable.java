/*
 * Stand-in for Android-Binding's StringObservable (the library is not served by any registry).
 */
package gueei.binding.observables;

import gueei.binding.Observable;

public class StringObservable extends Observable<String> {

	public StringObservable() {
		super();
	}

	public StringObservable(final String value) {
		super(value);
	}
}
