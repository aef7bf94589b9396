/*
 * Stand-in for Android-Binding's ArrayListObservable (the library is not served by any registry):
 * a list that tells its observers about every change, so a bound list view follows it.
 */
package gueei.binding.collections;

import gueei.binding.Observer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ArrayListObservable<T> extends ArrayList<T> {

	private static final long serialVersionUID = 1L;

	private final transient List<Observer> observers = new CopyOnWriteArrayList<Observer>();

	public ArrayListObservable(final Class<T> type) {
		super();
	}

	@Override
	public boolean add(final T item) {
		final boolean added = super.add(item);
		changed();
		return added;
	}

	@Override
	public void add(final int index, final T item) {
		super.add(index, item);
		changed();
	}

	@Override
	public boolean addAll(final Collection<? extends T> items) {
		final boolean added = super.addAll(items);
		changed();
		return added;
	}

	@Override
	public T remove(final int index) {
		final T removed = super.remove(index);
		changed();
		return removed;
	}

	@Override
	public boolean remove(final Object item) {
		final boolean removed = super.remove(item);
		changed();
		return removed;
	}

	@Override
	public void clear() {
		super.clear();
		changed();
	}

	public void subscribe(final Observer observer) {
		observers.add(observer);
	}

	private void changed() {
		for (final Observer observer : observers) {
			observer.onChanged();
		}
	}
}
