/*
 * Turns swiping off on the owner while the list is being scrolled by touch, and back on for idle
 * or fling states; position updates are ignored.
 */
package at.testcenter.settingsdebugger.ui;

import android.widget.AbsListView;

final class ScrollStateListener implements AbsListView.OnScrollListener {
    final SwipeToDismissListener owner;

    ScrollStateListener(SwipeToDismissListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        owner.setEnabled(scrollState != AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
}
