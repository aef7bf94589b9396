/*
 * Runs a save, delete or backup of the activity's settings file off the main thread. onPreExecute
 * shows a progress dialog for save and delete. doInBackground picks the editor call by operation
 * code. onPostExecute hides progress, then finishes the activity on success or shows an error
 * dialog on failure. An unknown code yields null, which only hides progress.
 */
package at.testcenter.settingsdebugger.ui.activities;

import android.app.AlertDialog;
import android.os.AsyncTask;

import at.testcenter.settingsdebugger.lite.R;

final class FileOperationTask extends AsyncTask {

    final SharedPrefsActivity activity;

    /**
     * Operation code, 1 save, 2 delete or 3 backup; set only by the constructor.
     */
    private int operation = -1;

    @Override
    protected final Object doInBackground(final Object... arg) {

        return performOperation();
    }

    @Override
    protected final void onPostExecute(final Object result) {
        super.onPostExecute(result);

        activity.dismissProgress();

        // null means the code matched no operation, so nothing more is shown.
        if (result == null) {
            return;

        } else if ((Boolean) result) {
            activity.finish();

        } else {

            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.error_title);
            builder.setMessage(R.string.error_performing_operation);
            builder.setCancelable(true);
            builder.setOnCancelListener(new OperationCancelListener(this));
            builder.setPositiveButton(R.string.ok, new OperationOkListener(this));
            builder.create().show();
        }
    }

    public FileOperationTask(final SharedPrefsActivity activity,
                             int operation) {
        super();
        this.activity = activity;
        this.operation = operation;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();

        final String message;

        // Backup has no case here, so it runs without a progress message.
        switch (operation) {

            case FileOperationTask.SAVE:
                message = activity.getString(R.string.saving_file_progress);
                break;

            case FileOperationTask.DELETE:
                message = activity.getString(R.string.deleting_file_progress);
                break;

            default:
                message = null;
                break;
        }

        if (message != null) {
            activity.showProgressDialog(null, message);
        }
    }

    private static final int SAVE = 1;

    private static final int DELETE = 2;

    private Boolean performOperation() {

        final Boolean result;
        try {

            // Any exception from an editor call becomes false, which onPostExecute turns into the
            // error dialog.
            switch (operation) {

                case FileOperationTask.SAVE:

                    activity.editor.save();

                    result = true;
                    break;

                case FileOperationTask.DELETE:

                    activity.editor.delete();

                    // Result code 101 is set before onPostExecute finishes the activity, so the
                    // caller receives it.
                    activity.setResult(101);

                    result = true;
                    break;

                case BACKUP:

                    activity.editor.backup();

                    // Same pattern, with result code 102 after a backup.
                    activity.setResult(102);

                    result = true;
                    break;

                default:
                    return null;
            }

        } catch (final Exception ex) {
            return false;
        }

        return result;
    }

    private static final int BACKUP = 3;

}
