package zenrilin.jobportald.DataProfile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import zenrilin.jobportald.R;

/**
 * The candidate's profile page: details, education, experience, languages and skills.
 */
public class Activity_profile_page extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout rl = (RelativeLayout) inflater.inflate(R.layout.activity_profile_page, container, false);
        return rl;
    }

    public boolean onBackPressed() {
        return true;
    }
}
