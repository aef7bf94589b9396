package at.testcenter.settingsdebugger.ui;

/**
 * The callback interface used to indicate that some of the selected items should be dismissed.
 */
public interface DismissCallback {
    /**
     * Called when an item is dismissed.
     * @param dismissPositions The dismissed positions
     */
    void onDismiss(int[] dismissPositions);
}
