package at.testcenter.settingsdebugger.ui.help;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import at.testcenter.settingsdebugger.lite.R;

/**
 * Backs a pager with seven HelpFragment pages, each pairing the help_N drawable with the help_N
 * string. The array is static, so every new adapter fills the shared slots with fresh fragments,
 * replacing those an earlier adapter stored.
 */
public final class HelpPagerAdapter extends FragmentPagerAdapter {
    private final static Fragment[] fragments = new Fragment[7];

    public HelpPagerAdapter(FragmentManager fm) {
        super(fm);
        fragments[0] = HelpFragment.newInstance(R.drawable.help_1, R.string.help_1);
        fragments[1] = HelpFragment.newInstance(R.drawable.help_2, R.string.help_2);
        fragments[2] = HelpFragment.newInstance(R.drawable.help_3, R.string.help_3);
        fragments[3] = HelpFragment.newInstance(R.drawable.help_4, R.string.help_4);
        fragments[4] = HelpFragment.newInstance(R.drawable.help_5, R.string.help_5);
        fragments[5] = HelpFragment.newInstance(R.drawable.help_6, R.string.help_6);
        fragments[6] = HelpFragment.newInstance(R.drawable.help_7, R.string.help_7);
    }

    @Override
    public final Fragment getItem(int i) {
        // Returns the stored instance rather than a new one; i must be 0 to 6, or the array access
        // throws.
        return fragments[i];
    }

    @Override
    public final int getCount() {
        // Always seven, the fixed array length.
        return fragments.length;
    }
}
