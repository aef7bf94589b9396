package at.testcenter.settingsdebugger.ui.views;

/**
 * Told the new and the old scroll position of a scroll view: x1, y1 new, x2, y2 old.
 */
public interface ResizeListener {

	void onResize(int x1, int y1, int x2, int y2);
}
