/*
 * Screen with no view model: the three hooks give the help layout, null and nothing to do.
 * onCreate then attaches a HelpPagerAdapter to the pager once the base class has set the layout,
 * and the home button finishes the screen.
 */
package at.testcenter.settingsdebugger.ui.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import at.testcenter.settingsdebugger.lite.R;
import at.testcenter.settingsdebugger.ui.help.HelpPagerAdapter;

import com.actionbarsherlock.view.MenuItem;

/**
 * Shows the help pages, swiped one to the next.
 */
public class HelpActivity extends BaseFragmentActivity {

	@Override
	protected final int getLayoutId() {
		return R.layout.help;
	}

	@Override
	protected final Object getViewModel() {
		return null;
	}

	@Override
	protected final void initViewModel() {
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		// Comes first because findViewById below needs the layout that the base onCreate sets.
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		((ViewPager) findViewById(R.id.help_pager)).setAdapter(new HelpPagerAdapter(getSupportFragmentManager()));
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
