/*
 * Tests AppListViewModel's ordered insertion and its filter on label or package, using items added
 * one by one.
 */
package at.testcenter.settingsdebugger.viewmodel;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class AppListViewModelTest {

	private final AppListViewModel model = new AppListViewModel();

	private void add(final String label, final String packageName) {
		final AppItem item = new AppItem(label, packageName, null);
		// getInsertLocation picks the position, so the list stays ordered only when every add goes
		// through it.
		model.addItem(item, model.getInsertLocation(item));
	}

	private List<String> shownPackages() {
		final List<String> packages = new ArrayList<String>();
		for (final AppItem item : model.apps) {
			packages.add(item.packageName.get());
		}
		return packages;
	}

	@Test
	public void appsGoInLabelOrderIgnoringCaseAndEqualLabelsKeepTheirArrivalOrder() {
		// Labels compare without case, and equal labels keep arrival order: A (p2) comes before a
		// (p5), and b (p1) before B (p4).
		add("b", "p1");
		add("A", "p2");
		add("c", "p3");
		add("B", "p4");
		add("a", "p5");

		assertEquals(List.of("p2", "p5", "p1", "p4", "p3"), shownPackages());
	}

	@Test
	public void filterMatchesLabelOrPackageIgnoringCaseAlsoForAppsLoadedLaterAndEmptyShowsAll() {
		add("Mail", "com.post");
		add("Notes", "org.mail.notes");
		add("Camera", "com.cam");

		// "MAIL" matches the Mail label and the org.mail.notes package, and it also matches Gmail,
		// added after the filter was set. Zoo matches neither. An empty filter shows all five in
		// label order.
		model.updateSelectedItems("MAIL", false);
		add("Gmail", "com.g");
		add("Zoo", "com.zoo");
		assertEquals(List.of("com.g", "com.post", "org.mail.notes"), shownPackages());

		model.updateSelectedItems("", false);
		assertEquals(List.of("com.cam", "com.g", "com.post", "org.mail.notes", "com.zoo"), shownPackages());
	}
}
