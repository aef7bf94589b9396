/*
 * Forwards every scroll change, after the base class has handled it, to at most one ScrollListener
 * set through setScrollListener.
 */
package at.testcenter.settingsdebugger.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroll view that reports its scroll position to a listener.
 */
public class CustomHorizontalScrollView extends HorizontalScrollView {

	private ScrollListener scrollListener;

	/**
	 * Layout inflation calls the two-argument constructor, so this view can be declared in XML.
	 */
	public CustomHorizontalScrollView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollListener(final ScrollListener listener) {
		scrollListener = listener;
	}

	@Override
	protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// With no listener set, scrolls are handled by the base class alone.
		if (scrollListener != null) {
			scrollListener.onScrollChanged(l, t, oldl, oldt);
		}
	}
}
