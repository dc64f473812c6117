package zenrilin.jobportald.Search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import zenrilin.jobportald.R;

/**
 * The search page: a keyword and filters, and the jobs that match.
 */
public class SearchFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout rl = (RelativeLayout) inflater.inflate(R.layout.searchfragment, container, false);
        return rl;
    }

    public boolean onBackPressed() {
        return true;
    }
}
