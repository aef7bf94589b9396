package at.testcenter.settingsdebugger.ui;

import android.view.View;

/**
 * Collects some information about a to be dismissed row.
 */
final class PendingDismiss implements Comparable<Object> {
    final SwipeToDismissListener owner;
    /**
     * The "visible" position when the view was touched.
     */
    public int position;
    /**
     * The row view itself.
     */
    public View view;

    /**
     * Sorts descending by position: for 3 against 7 it returns 4, so 7 comes first. Any argument
     * that is not a PendingDismiss throws ClassCastException.
     */
    @Override
    public final int compareTo(Object o) {
        // Sort by descending position.
        return ((PendingDismiss) o).position - position;
    }

    public PendingDismiss(SwipeToDismissListener owner, int position, View view) {
        this.owner = owner;
        this.position = position;
        this.view = view;
    }
}
