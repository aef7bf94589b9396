/*
 * Removes swiped items from the preference list, adds them to dismissedCount, and shows the undo
 * bar with the running count.
 */
package at.testcenter.settingsdebugger.ui.activities;

import android.view.View;

import at.testcenter.settingsdebugger.lite.R;
import at.testcenter.settingsdebugger.ui.DismissCallback;

final class SwipeDismissListener implements DismissCallback {

    final SharedPrefsActivity activity;

    SwipeDismissListener(SharedPrefsActivity a) {
        this.activity = a;
    }

    @Override
    public final void onDismiss(final int[] dismissPositions) {

        // Positions are removed in array order, and each one raises the count that
        // UndoClickListener later lowers.
        for (int position : dismissPositions) {

            activity.prefsViewModel.removeItem(position);
            activity.dismissedCount++;
        }

        activity.undoView.setVisibility(View.VISIBLE);

        // Example: two swiped items followed by one more make the text show a count of 3.
        activity.undoCountView.setText(String.format(activity.getString(R.string.swipe_to_dismiss_item_count), activity.dismissedCount));
    }
}
