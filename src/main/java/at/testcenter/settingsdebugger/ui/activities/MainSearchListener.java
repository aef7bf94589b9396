/*
 * Sends every change and every submit of the search text to the main activity's view model as the
 * new filter, always with false as the second argument.
 */
package at.testcenter.settingsdebugger.ui.activities;

import com.actionbarsherlock.widget.SearchView;

final class MainSearchListener implements SearchView.OnQueryTextListener {
    final MainActivity activity;

    MainSearchListener(MainActivity a) {
        activity = a;
    }

    @Override
    public final boolean onQueryTextSubmit(String s) {
        activity.viewModel.updateSelectedItems(s, false);
        // Returning false leaves the query unhandled, so the search view still performs its
        // default action.
        return false;
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        activity.viewModel.updateSelectedItems(newText, false);
        return false;
    }
}
