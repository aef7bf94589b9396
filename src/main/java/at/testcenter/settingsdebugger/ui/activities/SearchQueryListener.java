/*
 * Filters the preference list on every change of the search text and on submit, both times passing
 * false to updateSelectedItems.
 */
package at.testcenter.settingsdebugger.ui.activities;

import com.actionbarsherlock.widget.SearchView;

final class SearchQueryListener implements SearchView.OnQueryTextListener {

    final SharedPrefsActivity activity;

    SearchQueryListener(SharedPrefsActivity a) {
        this.activity = a;
    }

    @Override
    public final boolean onQueryTextSubmit(final String queryText) {

        activity.prefsViewModel.updateSelectedItems(queryText, false);

        // Returning false lets SearchView also run its default handling.
        return false;
    }

    @Override
    public final boolean onQueryTextChange(final String queryText) {

        activity.prefsViewModel.updateSelectedItems(queryText, false);

        return false;
    }
}
