package unnamed;

import androidx.appcompat.widget.SearchView;

import com.mivitra.staff_manager.StaffList;

public class StaffSearchListener implements SearchView.OnQueryTextListener {
    private final StaffList host;

    public StaffSearchListener(StaffList host) {
        this.host = host;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        host.staffAdapter.getFilter().filter(s);
        return false;
    }
}
