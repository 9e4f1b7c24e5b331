package unnamed;

import androidx.appcompat.widget.SearchView;

import com.mivitra.student_management.StudentBirthDayList;

public class BirthDaySearchListener implements SearchView.OnQueryTextListener {
    private final StudentBirthDayList host;

    public BirthDaySearchListener(StudentBirthDayList host) {
        this.host = host;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        host.adapter.getFilter().filter(s);
        return false;
    }
}
