package at.testcenter.settingsdebugger.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import at.testcenter.settingsdebugger.lite.R;
import at.testcenter.settingsdebugger.util.LineUtils;
import at.testcenter.settingsdebugger.util.ProAccessChecker;
import at.testcenter.settingsdebugger.shell.CommandBuilder;
import at.testcenter.settingsdebugger.shell.Shell;
import at.testcenter.settingsdebugger.viewmodel.AppInfoViewModel;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

/**
 * Shows details for one installed package, named by the "packageName" intent extra, and offers
 * actions on it. onCreate resolves its ApplicationInfo and starts LoadAppDetailsTask; if the
 * package can't be found, at creation or on any resume, the activity shows a toast and finishes.
 * Kill, clear-data and quick uninstall appear only when the static root and busybox flags are both
 * set, require pro access when chosen, and run through the shared Shell with callback objects that
 * receive this activity. clearMask holds the clear-data dialog's choices and is reset to all four
 * each time the dialog opens.
 */
public class AppInfoActivity extends BaseFragmentActivity {
    /**
     * Volatile so a write made through setRootCheckDone on another thread is visible here.
     */
    static volatile boolean rootCheckDone = false;

    /**
     * Static, so the result is shared by every instance; onPrepareOptionsMenu hides kill,
     * clear-data and uninstall unless both this and busyboxAvailable are true.
     */
    static boolean rootAvailable = false;

    static volatile boolean busyboxCheckDone = false;

    static boolean busyboxAvailable = false;

    AppInfoViewModel viewModel;
    ApplicationInfo applicationInfo;

    /**
     * Bit set of clear-data choices, one bit for each of the dialog's four options; 0x0F means all
     * four are chosen.
     */
    int clearMask = 0;

    static void setRootCheckDone() {
        rootCheckDone = true;
    }

    static void setBusyboxCheckDone() {
        busyboxCheckDone = true;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.app_info;
    }

    @Override
    protected final Object getViewModel() {
        return viewModel;
    }

    @Override
    protected final void initViewModel() {
        viewModel = new AppInfoViewModel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // viewModel must already exist here, so initViewModel has to have run during
        // super.onCreate, or this line throws.
        viewModel.clearViewModel();

        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();

        // A missing extra throws. A package name that can't be found leaves applicationInfo null,
        // and the check below then shows a toast and finishes.
        if (intent != null && intent.hasExtra("packageName")) {
            String packageName = intent.getStringExtra("packageName");

            try {
                applicationInfo = getPackageManager().getApplicationInfo(packageName,
                        PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
            }
        } else {
            throw new IllegalAccessError("no intent in appInfoActivity");
        }

        if (applicationInfo == null) {
            showNotInstalledAndFinish();
        } else {
            // Details load only when the package was found.
            new LoadAppDetailsTask(this).execute();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getSupportMenuInflater();

        inflater.inflate(R.menu.menu_app_item, menu);

        // Without pro access the three items are still inflated but marked through LineUtils;
        // choosing one opens the pro dialog instead of running the action.
        if (!ProAccessChecker.getInstance(this).hasProAccess()) {
            MenuItem clearDataMenuItem = menu.findItem(R.id.menu_app_item_clear_data);
            LineUtils.markProItem(clearDataMenuItem, this);

            MenuItem killItem = menu.findItem(R.id.menu_app_item_kill);
            LineUtils.markProItem(killItem, this);

            MenuItem uninstallItem = menu.findItem(R.id.menu_app_item_quick_uninstall);
            LineUtils.markProItem(uninstallItem, this);
        }

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // Process actions stay hidden until the checks have found both root and busybox.
        if (!AppInfoActivity.rootAvailable || !AppInfoActivity.busyboxAvailable) {
            menu.findItem(R.id.menu_app_item_kill).setVisible(false);
            MenuItem uninstallItem = menu.findItem(R.id.menu_app_item_quick_uninstall);
            uninstallItem.setVisible(false);
            MenuItem clearDataMenuItem = menu.findItem(R.id.menu_app_item_clear_data);
            clearDataMenuItem.setVisible(false);
        } else {
            menu.findItem(R.id.menu_app_item_kill).setVisible(true);
            MenuItem uninstallItem = menu.findItem(R.id.menu_app_item_quick_uninstall);
            uninstallItem.setVisible(true);
            MenuItem clearDataMenuItem = menu.findItem(R.id.menu_app_item_clear_data);
            clearDataMenuItem.setVisible(true);
        }
        // System apps never get quick uninstall, even when the branch above made it visible.
        if (applicationInfo != null) {
            if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                MenuItem uninstallItem = menu.findItem(R.id.menu_app_item_quick_uninstall);
                uninstallItem.setVisible(false);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Ids not matched below return false without going to super.
        boolean handled = false;

        switch (item.getItemId()) {
            case android.R.id.home: {
                // app icon in action bar clicked; go home
                finish();
                handled = true;
                break;
            }
            case R.id.menu_app_item_reload: {
                new LoadAppDetailsTask(this).execute();
                handled = true;
                break;
            }
            case R.id.menu_app_item_launch: {
                launchApp();
                handled = true;
                break;
            }
            case R.id.menu_app_item_manage: {
                String pkg = this.applicationInfo.packageName;

                Intent intent;
                // Uses the public app-details settings action when supported; otherwise it targets
                // the Settings app's InstalledAppDetails screen directly, passing the package
                // under both extra keys.
                if (LineUtils.supportsAppDetailsSettings()) {
                    intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", pkg, null));
                } else {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                    intent.putExtra("com.android.settings.ApplicationPkgName", pkg);
                    intent.putExtra("pkg", pkg);
                }
                startActivity(intent);
                handled = true;
                break;
            }
            case R.id.menu_app_item_kill: {
                // Pro access is checked again on selection, because the items stay selectable
                // after being marked.
                if (ProAccessChecker.getInstance(this).hasProAccess()) {
                    killAppProcesses(new AppKillListener(this));
                } else {
                    ProAccessChecker.createProDialog(this).show();
                }
                handled = true;
                break;
            }
            case R.id.menu_app_item_clear_data: {
                if (ProAccessChecker.getInstance(this).hasProAccess()) {
                    showClearDataDialog();
                } else {
                    ProAccessChecker.createProDialog(this).show();
                }
                handled = true;
                break;
            }
            case R.id.menu_app_item_quick_uninstall: {
                if (ProAccessChecker.getInstance(this).hasProAccess()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.menu_app_info_quick_uninstall);
                    builder.setMessage(R.string.quick_uninstall_confess);
                    QuickUninstallConfirmListener quickUninstallConfirmListener = new QuickUninstallConfirmListener(this);
                    DismissListener dismissListener = new DismissListener(this);
                    builder.setPositiveButton(R.string.ok, quickUninstallConfirmListener);
                    builder.setNegativeButton(R.string.cancel, dismissListener);
                    builder.create().show();
                } else {
                    ProAccessChecker.createProDialog(this).show();
                }

                handled = true;
                break;
            }
            case R.id.menu_app_item_play: {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                String packageName = applicationInfo.packageName;
                String url = String.format("market://details?id=%s", packageName);
                intent.setData(Uri.parse(url));

                startActivity(intent);
                handled = true;
                break;
            }
        }

        return handled;
    }

    private void showClearDataDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.clear_data_title);

        String[] optionList = new String[]{this.getString(R.string.cache),
                this.getString(R.string.databases),
                this.getString(R.string.files),
                this.getString(R.string.shared_prefs)};
        // Every option starts checked, which matches clearMask being set to all four bits below.
        boolean[] defaultOptions = new boolean[optionList.length];
        for (int cx = 0; cx < optionList.length; ++cx) {
            defaultOptions[cx] = true;
        }
        this.clearMask = 0x0F; // 0b0000_1111
        DialogInterface.OnMultiChoiceClickListener optionListener = new ClearDataOptionListener(this);
        builder.setMultiChoiceItems(optionList, defaultOptions, optionListener);

        DialogInterface.OnClickListener clearDataConfirmListener = new ClearDataConfirmListener(this);
        CloseDialogListener closeListener = new CloseDialogListener(this);
        builder.setPositiveButton(R.string.ok, clearDataConfirmListener);
        builder.setNegativeButton(R.string.cancel, closeListener);
        builder.create().show();
    }

    /**
     * Entries of the files folder are listed, not opened.
     */
    static void showFile() {
    }

    /**
     * Runs ClearAppDataTask with this activity; its work is not done on this call.
     */
    final void startClearDataTask() {
        new ClearAppDataTask(this).execute();
    }

    /**
     * Runs ps in the shared shell, and AppKillCallback kills the app's processes it lists and tells
     * the listener. If starting the command fails, the string id is posted as a handler message.
     */
    void killAppProcesses(StatusListener listener) {
        // Any exception while building or sending the command posts the kill_app_exception string
        // id through messageHandler instead of propagating.
        try {
            CommandBuilder commandBuilder = new CommandBuilder();
            commandBuilder.setCommand("ps");
            commandBuilder.setListener(new AppKillCallback(this, listener));

            Shell.getInstance().execute(commandBuilder.build());
        } catch (Exception e) {
            messageHandler.sendEmptyMessage(R.string.kill_app_exception);
        }
    }

    /**
     * Sends "kill <pid>" through the shared shell; ActionResultCallback reports the outcome to the
     * listener. If sending fails, the same message as killAppProcesses is posted.
     */
    final void killProcess(int pid, StatusListener listener) {
        try {
            CommandBuilder commandBuilder = new CommandBuilder();
            commandBuilder.setCommand("kill " + pid);
            commandBuilder.setListener(new ActionResultCallback(this, listener));

            Shell.getInstance().execute(commandBuilder.build());
        } catch (Exception e) {
            messageHandler.sendEmptyMessage(R.string.kill_app_exception);
        }
    }

    /**
     * Runs "pm uninstall" for this package through the shared shell, with QuickUninstallCallback
     * getting the result; reached only from the confirmation dialog.
     */
    final void quickUninstall() {
        try {
            CommandBuilder commandBuilder = new CommandBuilder();
            commandBuilder.setCommand("pm uninstall " + applicationInfo.packageName);
            commandBuilder.setListener(new QuickUninstallCallback(this));

            Shell.getInstance().execute(commandBuilder.build());
        } catch (Exception e) {
            messageHandler.sendEmptyMessage(R.string.quick_uninstall_exception);
        }
    }

    private void launchApp() {
        // Any exception from looking up or starting the launch intent shows a toast instead.
        try {
            PackageManager manager = getPackageManager();
            Intent i = manager.getLaunchIntentForPackage(applicationInfo.packageName);
            startActivity(i);
        } catch (Exception e) {
            Toast.makeText(this, R.string.launch_app_ex, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Empties the three file containers and clears the matching view model flags, so the views and
     * flags stay in agreement.
     */
    final void clearFileViews() {
        ((ViewGroup) findViewById(R.id.app_info_shared_prefs_container)).removeAllViews();
        ((ViewGroup) findViewById(R.id.app_info_db_container)).removeAllViews();
        ((ViewGroup) findViewById(R.id.app_info_files_container)).removeAllViews();
        viewModel.sharedPrefsAvailable.set(false);
        viewModel.dbAvailable.set(false);
        viewModel.filesAvailable.set(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Details reload only for request code 1 or 2 returning result 101 or 102; any other
        // result is ignored.
        switch (requestCode) {
            case 1:
            case 2: {
                switch (resultCode) {
                    case 101:
                    case 102: {
                        new LoadAppDetailsTask(this).execute();
                        break;
                    }
                }
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // not loaded or no longer installed?
        if (applicationInfo == null || !LineUtils.isPackageInstalled(getPackageManager(), applicationInfo.packageName)) {
            showNotInstalledAndFinish();
        }
    }

    /**
     * Uses the application context for the toast, because this activity is finishing.
     */
    final void showNotInstalledAndFinish() {
        Toast.makeText(getApplicationContext(), R.string.app_not_installed, Toast.LENGTH_SHORT).show();
        this.finish();
    }

    /**
     * Takes a View so it matches the signature Android's XML onClick attribute requires; it
     * delegates to the private launchApp.
     */
    public void launchApp(View view) {
        launchApp();
    }
}
