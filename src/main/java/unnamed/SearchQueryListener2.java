/*
 * Search listener that filters the performance report batch list through host.adapter.
 */
package unnamed;

import android.widget.Filterable;

import com.mivitra.GiantReports.SelectPerformanceReportBatch;

public class SearchQueryListener2 extends AdapterSearchListener {
    private final SelectPerformanceReportBatch host;

    public SearchQueryListener2(SelectPerformanceReportBatch host) {
        this.host = host;
    }

    @Override
    Filterable adapter() {
        return host.adapter;
    }
}
