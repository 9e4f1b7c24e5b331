package unnamed;

import androidx.appcompat.widget.SearchView;

import com.mivitra.GiantReports.SelectPerformanceReportBatch;

public class SearchQueryListener2 implements SearchView.OnQueryTextListener {
    private final SelectPerformanceReportBatch host;

    public SearchQueryListener2(SelectPerformanceReportBatch host) {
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
