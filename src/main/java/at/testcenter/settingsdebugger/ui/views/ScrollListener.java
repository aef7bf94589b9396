/*
 * Callback through which a scroll view reports each change of its scroll position.
 */
package at.testcenter.settingsdebugger.ui.views;

/**
 * Told the new and the old scroll position of a scroll view: x, y new, oldX, oldY old.
 */
public interface ScrollListener {

	void onScrollChanged(int x, int y, int oldX, int oldY);
}
