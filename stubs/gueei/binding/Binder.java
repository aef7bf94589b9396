/*
 * Stand-in for Android-Binding's gueei.binding.Binder (the library is not served by any registry).
 * Layouts name model fields in the namespace http://www.gueei.com/android-binding/:
 *   binding:text, binding:checked, binding:visibility, binding:enabled, binding:source,
 *   binding:onClick, binding:onLongClick, binding:itemSource with binding:itemTemplate,
 *   binding:onItemClicked.
 * inflateView remembers these attributes per view; bindView looks the fields up on the model
 * (public fields), shows their values and follows their changes. EditText and CompoundButton write
 * back into their observables.
 */
package gueei.binding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import gueei.binding.collections.ArrayListObservable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class Binder {

	static final String NAMESPACE = "http://www.gueei.com/android-binding/";

	/**
	 * Only these ten attribute names are read, so any other binding attribute in a layout is
	 * ignored in this stub, whereas Android-Binding handles many more view attributes.
	 */
	private static final String[] ATTRIBUTE_NAMES = {"text", "checked", "visibility", "enabled", "source",
			"onClick", "onLongClick", "itemSource", "itemTemplate", "onItemClicked"};

	private static final String[] VIEW_PACKAGES = {"android.widget.", "android.view.", "android.webkit."};

	/**
	 * Binding attributes of each inflated view, as written in its layout.
	 */
	private static final Map<View, Map<String, String>> ATTRIBUTES = new WeakHashMap<View, Map<String, String>>();

	static final Handler MAIN = new Handler(Looper.getMainLooper());

	private Binder() {
	}

	/**
	 * Inflates the layout and returns its root view, also when it is attached to the parent.
	 */
	public static View inflateView(final Context context, final int layoutId, final ViewGroup parent,
			final boolean attachToRoot) {
		final LayoutInflater inflater = LayoutInflater.from(context).cloneInContext(context);
		inflater.setFactory2(new BindingFactory(inflater));
		final View view = inflater.inflate(layoutId, parent, false);
		if (parent != null && attachToRoot) {
			parent.addView(view);
		}
		return view;
	}

	/**
	 * Binds the view and its children to the model's fields. A null model leaves the view as it is.
	 */
	public static View bindView(final Context context, final View view, final Object model) {
		if (model != null) {
			bind(context, view, model, null);
		}
		return view;
	}

	/**
	 * unbinders, when given, collects what undoes the subscriptions, so a list row can be rebound.
	 */
	static void bind(final Context context, final View view, final Object model, final List<Runnable> unbinders) {
		final Map<String, String> attributes = ATTRIBUTES.get(view);
		if (attributes != null) {
			for (final Map.Entry<String, String> attribute : attributes.entrySet()) {
				if (!"itemTemplate".equals(attribute.getKey())) {
					bindAttribute(context, view, attribute.getKey(), field(model, attribute.getValue()),
							attributes, unbinders);
				}
			}
		}
		if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
			final ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				bind(context, group.getChildAt(i), model, unbinders);
			}
		}
	}

	private static Object field(final Object model, final String name) {
		try {
			// Each attribute value is taken as the exact name of a public field on the model; a
			// converter expression, which Android-Binding accepts in an attribute, fails here with
			// IllegalArgumentException.
			return model.getClass().getField(name).get(model);
		} catch (final Exception e) {
			throw new IllegalArgumentException("no public field " + name + " in " + model.getClass().getName(), e);
		}
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static void bindAttribute(final Context context, final View view, final String name, final Object value,
			final Map<String, String> attributes, final List<Runnable> unbinders) {
		if ("onClick".equals(name)) {
			view.setOnClickListener(new ClickInvoker((Command) value));
		} else if ("onLongClick".equals(name)) {
			view.setOnLongClickListener(new ClickInvoker((Command) value));
		} else if ("onItemClicked".equals(name)) {
			((AdapterView<?>) view).setOnItemClickListener(new ClickInvoker((Command) value));
		} else if ("itemSource".equals(name)) {
			final BindingAdapter adapter = new BindingAdapter(context, (List<?>) value,
					layoutId(context, attributes.get("itemTemplate")));
			((ArrayListObservable<?>) value).subscribe(adapter);
			((AdapterView) view).setAdapter(adapter);
		} else if (value instanceof Observable) {
			final Observable observable = (Observable) value;
			final ViewUpdater updater = new ViewUpdater(view, name, observable);
			observable.subscribe(updater);
			if (unbinders != null) {
				unbinders.add(new Unsubscriber(observable, updater));
			}
			if (view instanceof EditText && "text".equals(name)) {
				((EditText) view).addTextChangedListener(new TextWriteBack(observable));
			} else if (view instanceof CompoundButton && "checked".equals(name)) {
				((CompoundButton) view).setOnCheckedChangeListener(new CheckedWriteBack(observable));
			}
			updater.run();
		} else {
			show(view, name, value);
		}
	}

	/**
	 * Shows one value on the view for the given binding attribute.
	 */
	static void show(final View view, final String name, final Object value) {
		if ("text".equals(name)) {
			final String text = value == null ? "" : value.toString();
			final TextView textView = (TextView) view;
			if (!text.equals(textView.getText().toString())) {
				textView.setText(text);
			}
		} else if ("checked".equals(name)) {
			final boolean checked = Boolean.TRUE.equals(value);
			if (((CompoundButton) view).isChecked() != checked) {
				((CompoundButton) view).setChecked(checked);
			}
		} else if ("visibility".equals(name)) {
			view.setVisibility(Boolean.TRUE.equals(value) ? View.VISIBLE : View.GONE);
		} else if ("enabled".equals(name)) {
			view.setEnabled(Boolean.TRUE.equals(value));
		} else if ("source".equals(name)) {
			((ImageView) view).setImageDrawable((Drawable) value);
		}
	}

	/**
	 * itemTemplate is written "@layout/name"; aapt may already have turned it into "@id".
	 */
	private static int layoutId(final Context context, final String reference) {
		if (reference.startsWith("@layout/")) {
			return context.getResources().getIdentifier(reference.substring("@layout/".length()), "layout",
					context.getPackageName());
		}
		return Integer.parseInt(reference.substring(1));
	}

	/**
	 * Creates the views that carry binding attributes and records those attributes. Other views
	 * are left to the inflater.
	 */
	private static final class BindingFactory implements LayoutInflater.Factory2 {

		private final LayoutInflater inflater;

		BindingFactory(final LayoutInflater inflater) {
			this.inflater = inflater;
		}

		@Override
		public View onCreateView(final View parent, final String name, final Context context, final AttributeSet attrs) {
			final Map<String, String> attributes = new HashMap<String, String>();
			for (final String attribute : ATTRIBUTE_NAMES) {
				final String value = attrs.getAttributeValue(NAMESPACE, attribute);
				if (value != null) {
					attributes.put(attribute, value);
				}
			}
			if (attributes.isEmpty()) {
				return null;
			}
			final View view = create(name, attrs);
			ATTRIBUTES.put(view, attributes);
			return view;
		}

		@Override
		public View onCreateView(final String name, final Context context, final AttributeSet attrs) {
			return onCreateView(null, name, context, attrs);
		}

		private View create(final String name, final AttributeSet attrs) {
			try {
				if (name.indexOf('.') >= 0) {
					return inflater.createView(name, null, attrs);
				}
				for (final String prefix : VIEW_PACKAGES) {
					try {
						return inflater.createView(name, prefix, attrs);
					} catch (final ClassNotFoundException e) {
						// try the next package
					}
				}
				throw new ClassNotFoundException(name);
			} catch (final ClassNotFoundException e) {
				throw new IllegalStateException("cannot create view " + name, e);
			}
		}
	}

	/**
	 * Runs a command for a click, a long press (which it consumes) or a list item click.
	 */
	private static final class ClickInvoker implements View.OnClickListener, View.OnLongClickListener,
			AdapterView.OnItemClickListener {

		private final Command command;

		ClickInvoker(final Command command) {
			this.command = command;
		}

		@Override
		public void onClick(final View view) {
			command.Invoke(view);
		}

		@Override
		public boolean onLongClick(final View view) {
			command.Invoke(view);
			return true;
		}

		@Override
		public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
			command.Invoke(parent, view, Integer.valueOf(position), Long.valueOf(id));
		}
	}

	/**
	 * Shows the observable's value on its view, on the main thread.
	 */
	private static final class ViewUpdater implements Observer, Runnable {

		private final View view;
		private final String name;
		private final Observable<?> observable;

		ViewUpdater(final View view, final String name, final Observable<?> observable) {
			this.view = view;
			this.name = name;
			this.observable = observable;
		}

		@Override
		public void onChanged() {
			if (Looper.myLooper() == Looper.getMainLooper()) {
				run();
			} else {
				MAIN.post(this);
			}
		}

		@Override
		public void run() {
			show(view, name, observable.get());
		}
	}

	private static final class Unsubscriber implements Runnable {

		private final Observable<?> observable;
		private final Observer observer;

		Unsubscriber(final Observable<?> observable, final Observer observer) {
			this.observable = observable;
			this.observer = observer;
		}

		@Override
		public void run() {
			observable.unsubscribe(observer);
		}
	}

	private static final class TextWriteBack implements android.text.TextWatcher {

		private final Observable<Object> observable;

		TextWriteBack(final Observable<Object> observable) {
			this.observable = observable;
		}

		@Override
		public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
		}

		@Override
		public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
		}

		@Override
		public void afterTextChanged(final android.text.Editable s) {
			final String text = s.toString();
			if (!text.equals(observable.get())) {
				observable.set(text);
			}
		}
	}

	private static final class CheckedWriteBack implements CompoundButton.OnCheckedChangeListener {

		private final Observable<Object> observable;

		CheckedWriteBack(final Observable<Object> observable) {
			this.observable = observable;
		}

		@Override
		public void onCheckedChanged(final CompoundButton button, final boolean isChecked) {
			if (!Boolean.valueOf(isChecked).equals(observable.get())) {
				observable.set(Boolean.valueOf(isChecked));
			}
		}
	}
}
