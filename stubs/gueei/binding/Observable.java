/*
 * Stand-in for Android-Binding's gueei.binding.Observable (the library is not served by any
 * registry): a value that tells its observers when it is set, so bound views follow it.
 */
package gueei.binding;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Observable<T> {

	private final List<Observer> observers = new CopyOnWriteArrayList<Observer>();
	private T value;

	public Observable() {
	}

	public Observable(final T value) {
		this.value = value;
	}

	public T get() {
		return value;
	}

	public void set(final T newValue) {
		value = newValue;
		for (final Observer observer : observers) {
			observer.onChanged();
		}
	}

	public void subscribe(final Observer observer) {
		observers.add(observer);
	}

	public void unsubscribe(final Observer observer) {
		observers.remove(observer);
	}
}
