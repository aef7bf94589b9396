/*
 * Callback for a settings load: onLoaded may receive null when the file has no entries.
 */
package at.testcenter.settingsdebugger.settings;

import java.util.List;

public interface SettingsListener {

	void onLoaded(List<Setting> settings);

	void onFailure();
}
