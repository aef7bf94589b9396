/*
 * Shows or hides the table's load-more view. GONE also frees its space in the layout. As a
 * Runnable, it can be handed to the thread that may touch views.
 */
package at.testcenter.settingsdebugger.ui.activities;

import android.view.View;

final class SetVisibilityRunnable implements Runnable {

    private final boolean visible;
    final SQLiteTableLayoutTable layoutTable;

    SetVisibilityRunnable(final SQLiteTableLayoutTable table,
                          final boolean visible) {

        this.layoutTable = table;
        this.visible = visible;
    }

    @Override
    public final void run() {
        layoutTable.loadMoreView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
