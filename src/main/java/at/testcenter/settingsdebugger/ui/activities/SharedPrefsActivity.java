/*
 * Lets the user view, filter and edit the shared preferences file named in the intent's fileName
 * extra. LoadSharedPrefsTask loads the file. Entries can be swiped away, and an undo bar shows how
 * many have been dismissed. Saving first removes every key the view model marks for removal from
 * the SettingsFile editor and then runs FileOperationTask with operation 1. Backup uses operation
 * 3, and delete asks for confirmation first. Pressing back with unsaved changes offers save or
 * discard.
 */
package at.testcenter.settingsdebugger.ui.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import at.testcenter.settingsdebugger.util.LineUtils;
import at.testcenter.settingsdebugger.util.ProAccessChecker;
import at.testcenter.settingsdebugger.lite.R;
import at.testcenter.settingsdebugger.settings.SettingsFile;
import at.testcenter.settingsdebugger.ui.SwipeToDismissListener;
import at.testcenter.settingsdebugger.viewmodel.SharedPrefsViewModel;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;

public class SharedPrefsActivity extends BaseFragmentActivity {
    private String fileName;
    SharedPrefsViewModel prefsViewModel;
    /**
     * The saveChanges method reads this directly, so it must be set before a save.
     */
    SettingsFile editor;
    View undoView;
    TextView undoCountView;
    /**
     * Number of swiped-away entries shown in the undo bar. Each reload sets it back to 0.
     */
    int dismissedCount = 0;

    @Override
    protected final int getLayoutId() {
        return R.layout.edit_shared_prefs;
    }

    @Override
    protected final Object getViewModel() {
        return prefsViewModel;
    }

    @Override
    protected final void initViewModel() {
        prefsViewModel = new SharedPrefsViewModel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar bar = getSupportActionBar();
        bar.setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        // Without a fileName extra no list listener is attached, the undo views are not looked up
        // and nothing is loaded.
        if (intent != null && intent.hasExtra("fileName")) {
            fileName = intent.getStringExtra("fileName");
            ListView listView = (ListView) findViewById(R.id.prefs_edit_listview);
            SwipeToDismissListener listener = new SwipeToDismissListener(listView, new SwipeDismissListener(this));
            listView.setOnTouchListener(listener);
            listView.setOnScrollListener(listener.makeScrollListener());
            undoView = findViewById(R.id.prefs_edit_undo);
            undoCountView = (TextView) findViewById(R.id.undo_swipe_to_dismiss_count);
            View undoButton = undoView.findViewById(R.id.undo_swipe_to_dismiss_undo);
            undoButton.setOnClickListener(new UndoClickListener(this));
            loadPrefs(fileName);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(R.menu.menu_shared_prefs, menu);
        boolean proVersion = ProAccessChecker.getInstance(this).hasProAccess();
        // Without pro access, delete, save and backup are marked as pro items but stay in the
        // menu. Choosing one of them shows the pro dialog instead.
        if (!proVersion) {
            LineUtils.markProItem(menu.findItem(R.id.menu_shared_prefs_delete), this);
            LineUtils.markProItem(menu.findItem(R.id.menu_shared_prefs_save), this);
            LineUtils.markProItem(menu.findItem(R.id.menu_shared_prefs_backup), this);
        }

        MenuItem searchItem = menu.findItem(R.id.menu_shared_prefs_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        // The search item may have no action view, in which case no listener is attached.
        if (searchView != null) {
            searchView.setOnQueryTextListener(new SearchQueryListener(this));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        boolean proVersion;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_shared_prefs_save:
                proVersion = ProAccessChecker.getInstance(this).hasProAccess();
                if (proVersion) {
                    saveChanges();
                } else {
                    ProAccessChecker.createProDialog(this).show();
                }
                break;
            // Discard closes without saving, which drops the swipe removals and any other pending
            // edits.
            case R.id.menu_shared_prefs_discard:
                finish();
                break;
            case R.id.menu_shared_prefs_delete:
                proVersion = ProAccessChecker.getInstance(this).hasProAccess();
                if (proVersion) {
                    AlertDialog.Builder confirm = new AlertDialog.Builder(this);
                    confirm.setTitle(R.string.delete_file_title);
                    confirm.setMessage(R.string.delete_shared_prefs_confess);
                    confirm.setCancelable(true);
                    confirm.setOnCancelListener(new SharedPrefsCancelListener(this));
                    confirm.setPositiveButton(R.string.ok, new DeleteConfirmListener(this));
                    confirm.setNegativeButton(R.string.cancel, new CancelClickListener(this));
                    confirm.create().show();
                } else {
                    ProAccessChecker.createProDialog(this).show();
                }
                break;
            case R.id.menu_shared_prefs_backup:
                proVersion = ProAccessChecker.getInstance(this).hasProAccess();
                if (proVersion) {
                    // Operation code 3 starts the backup, while saveChanges uses code 1 for
                    // writing.
                    new FileOperationTask(this, 3).execute();
                } else {
                    ProAccessChecker.createProDialog(this).show();
                }
                break;
            case R.id.menu_shared_prefs_reload:
                loadPrefs(fileName);
                break;
            default:
                // Unknown items return false without calling the base implementation.
                result = false;
        }
        return result;
    }

    static void showProDialog(SharedPrefsActivity activity) {
        ProAccessChecker.createProDialog(activity).show();
    }

    private void loadPrefs(String fileName) {
        // A reload drops the removals, so the undo bar goes with them.
        dismissedCount = 0;
        undoView.setVisibility(View.GONE);
        new LoadSharedPrefsTask(this, fileName).execute();
    }

    @Override
    public void onBackPressed() {
        // The view model's dirty flag decides whether leaving needs confirmation. A clean model
        // closes at once.
        if (prefsViewModel.isDirty()) {
            AlertDialog.Builder confirm = new AlertDialog.Builder(this);
            confirm.setTitle(R.string.back_key_shared_prefs_title);
            confirm.setMessage(R.string.back_key_shared_prefs_message);
            confirm.setPositiveButton(R.string.save, new SaveChangesConfirmListener(this));
            confirm.setNegativeButton(R.string.discard, new ExitClickListener(this));
            confirm.create().show();
        } else {
            super.onBackPressed();
        }
    }

    final void saveChanges() {
        SettingsFile editor = this.editor;
        // The removals go into the editor before the write task starts, so the write includes
        // them.
        for (String key : prefsViewModel.getKeysToRemove()) {
            editor.removeSetting(key);
        }
        new FileOperationTask(this, 1).execute();
    }
}
