/*
 * Part of the stand-in for Android-Binding (not served by any registry): the adapter behind
 * binding:itemSource. Each row is the itemTemplate layout bound to one item of the list; a reused
 * row is unbound from its old item first.
 */
package gueei.binding;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

final class BindingAdapter extends BaseAdapter implements Observer, Runnable {

	private final Context context;
	private final List<?> items;
	private final int template;
	private final Map<View, List<Runnable>> rowBindings = new WeakHashMap<View, List<Runnable>>();

	BindingAdapter(final Context context, final List<?> items, final int template) {
		this.context = context;
		this.items = items;
		this.template = template;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(final int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = Binder.inflateView(context, template, parent, false);
		} else {
			for (final Runnable unbinder : rowBindings.get(row)) {
				unbinder.run();
			}
		}
		final List<Runnable> unbinders = new ArrayList<Runnable>();
		Binder.bind(context, row, items.get(position), unbinders);
		rowBindings.put(row, unbinders);
		return row;
	}

	@Override
	public void onChanged() {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			run();
		} else {
			Binder.MAIN.post(this);
		}
	}

	@Override
	public void run() {
		notifyDataSetChanged();
	}
}
