package zenrilin.jobportald.DataProfile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import zenrilin.jobportald.R;

/**
 * The first-time profile, shown while the profile is not complete.
 */
public class EditDetailsbefore extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout rl = (RelativeLayout) inflater.inflate(R.layout.editdetailsbefore, container, false);
        return rl;
    }

    public boolean onBackPressed() {
        return true;
    }
}
