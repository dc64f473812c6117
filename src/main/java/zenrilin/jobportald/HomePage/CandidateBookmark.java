/*
 * Presents the candidate's bookmarked jobs and bookmarked job fairs as two tabs in a ViewPager.
 * onCreateView inflates the shared activity_candidatefrag layout. onActivityCreated then looks up
 * the pager and tab bar, adds the two tabs and sets an adapter on the child fragment manager. It
 * makes tab taps and page swipes follow each other, then moves to the tab index passed to the
 * constructor.
 */
package zenrilin.jobportald.HomePage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import zenrilin.jobportald.HomePage.DataJobFair.BookmarkedJobFair;
import zenrilin.jobportald.HomePage.DataMyJobs.BookmarkedJobs;
import zenrilin.jobportald.R;

public class CandidateBookmark extends Fragment {
    Toolbar toolbar;
    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Index of the starting tab, 0 for bookmarked jobs and 1 for bookmarked job fairs; left at 0
     * by the no-argument constructor.
     */
    int position;
    BottomNavigationView bottomNavigationView;
    /**
     * Used when the system makes the fragment again (rotation, process restore); the first tab
     * is shown.
     */
    public CandidateBookmark() {
    }

    public CandidateBookmark(int position) {
        this.position=position;
    }

    public class TabPagerAdapter extends FragmentPagerAdapter
    {

        /**
         * Set from the tab bar's count once both tabs exist, which gives 2 and matches the two
         * cases of getItem.
         */
        int tabCount;

        public TabPagerAdapter(FragmentManager fm,int tabCount) {
            super(fm);
            this.tabCount = tabCount;
        }

        /**
         * FragmentPagerAdapter calls this only when the child fragment manager has no page yet for
         * that position.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {

                case 0:
                    return new BookmarkedJobs();
                case 1:
                    return new BookmarkedJobFair();

                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return tabCount;
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        RelativeLayout v = (RelativeLayout)inflater.inflate(R.layout.activity_candidatefrag,container,false);
        return v;
    }

    /**
     * The views are looked up through the activity but are this fragment's own (its layout is
     * attached by now), so each new view brings an empty tab bar for the two tabs below.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fills the view fields that every following line uses.
        init();
        tabLayout.addTab(tabLayout.newTab().setText("Bookmarked Job"));
        tabLayout.addTab(tabLayout.newTab().setText("Bookmarked Jobfair"));


        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(),tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Swiping a page selects the matching tab, while the listener below turns a tab tap into a
        // page change.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Runs last, once the adapter has pages; the pager clamps an index outside 0 to 1.
        viewPager.setCurrentItem(position);
    }

    public boolean onBackPressed() {
        return true;

    }
    public void init(){

        toolbar= getActivity().findViewById(R.id.mainactivitytoolbar);
        viewPager=getActivity().findViewById(R.id.pager_test);

        tabLayout=getActivity().findViewById(R.id.tab_layout);
    }

}
