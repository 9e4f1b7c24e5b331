/*
 * Other half of the staff profile tab and pager sync: selecting a tab shows the page at the same
 * position; unselect and reselect do nothing.
 */
package unnamed;

import com.google.android.material.tabs.TabLayout;
import com.mivitra.staff_manager.StaffProfile;

public class StaffProfileTabListener implements TabLayout.OnTabSelectedListener {
    private final StaffProfile host;

    public StaffProfileTabListener(StaffProfile host) {
        this.host = host;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        host.viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
