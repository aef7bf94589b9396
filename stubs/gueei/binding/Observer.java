/*
 * Part of the stand-in for Android-Binding (not served by any registry): told when an
 * observable value or list changes.
 */
package gueei.binding;

public interface Observer {

	void onChanged();
}
