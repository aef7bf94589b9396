/*
 * Keeps one view pinned to the top of a scrolling table by moving it down by the current scroll
 * distance, and passes each scroll change on to an optional listener. setSyncedView sets the
 * offset right away, and onScrollChanged keeps it in step after that.
 */
package at.testcenter.settingsdebugger.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TableRow;

/**
 * Vertical scroll view that keeps the table's header row in sight: the synced view is moved down
 * by the scrolled distance and drawn above the rows. It also reports its scroll position.
 */
public class CustomScrollViewStickyHeader extends ScrollView {

	private ScrollListener scrollListener;
	private View syncedView;

	public CustomScrollViewStickyHeader(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollListener(final ScrollListener listener) {
		scrollListener = listener;
	}

	public void setHeaderRow(final TableRow row) {
		setSyncedView(row);
	}

	/**
	 * A null view stops the syncing.
	 */
	public void setSyncedView(final View view) {
		syncedView = view;
		if (syncedView != null) {
			// A positive translation Z draws the header above the rows that scroll beneath it.
			syncedView.setTranslationZ(1f);
			// Matching the current scroll at once matters when the view is set after scrolling has
			// happened; otherwise it would sit at its layout position until the next scroll.
			syncedView.setTranslationY(getScrollY());
		}
	}

	@Override
	protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (syncedView != null) {
			// t is the new vertical scroll, so after scrolling 120 px the header is moved down 120
			// px, which cancels the content's shift.
			syncedView.setTranslationY(t);
		}
		if (scrollListener != null) {
			scrollListener.onScrollChanged(l, t, oldl, oldt);
		}
	}
}
