/*
 * Restores the last swiped-away preference and lowers dismissedCount by one. The undo bar hides
 * once no dismissed items remain.
 */
package at.testcenter.settingsdebugger.ui.activities;

import android.view.View;

import at.testcenter.settingsdebugger.lite.R;

final class UndoClickListener implements View.OnClickListener {

    final SharedPrefsActivity activity;

    UndoClickListener(SharedPrefsActivity a) {
        this.activity = a;
    }

    @Override
    public final void onClick(final View view) {

        activity.prefsViewModel.undoLastDeletedEntry();

        activity.dismissedCount--;
        activity.undoCountView.setText(String.format(activity.getString(R.string.swipe_to_dismiss_item_count), activity.dismissedCount));

        // The bar hides only at exactly zero; before that, each click lowers the shown count by
        // one.
        if (activity.dismissedCount == 0) {
            activity.undoView.setVisibility(View.GONE);
        }
    }
}
