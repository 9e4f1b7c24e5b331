/*
 * Half of the tab and pager sync on the staff profile: a swiped page selects the matching tab.
 */
package unnamed;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mivitra.staff_manager.StaffProfile;

public class StaffProfilePageListener extends ViewPager.SimpleOnPageChangeListener {
    private final StaffProfile host;

    public StaffProfilePageListener(StaffProfile host) {
        this.host = host;
    }

    @Override
    public void onPageSelected(int position) {
        // getTabAt returns null for a position with no tab, which is skipped.
        TabLayout.Tab tab = host.tabLayout.getTabAt(position);
        if (tab != null) {
            tab.select();
        }
    }
}
