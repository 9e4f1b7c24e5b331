package unnamed;

import android.widget.Filterable;

import androidx.appcompat.widget.SearchView;

/** Narrows the host's list to the typed text; the adapter is read when the text changes. */
abstract class AdapterSearchListener implements SearchView.OnQueryTextListener {

    abstract Filterable adapter();

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        adapter().getFilter().filter(s);
        return false;
    }
}
