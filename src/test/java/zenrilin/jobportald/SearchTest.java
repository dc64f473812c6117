package zenrilin.jobportald;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

import zenrilin.jobportald.DataJobCompany.JobDescription;
import zenrilin.jobportald.Search.SearchFragment;
import zenrilin.jobportald.utils.SecureSessionManager;
import zenrilin.jobportald.utils.SessionManager;

/** The search page: keyword, filters, results, bookmarking a result and back from a job. */
public class SearchTest extends AppTest {
    private static final int OPEN_JOBS = 15;

    /** Signs in as candidate 1 and opens search from the bottom bar, once its first results are in. */
    private static BottonNavi openSearch() {
        BottonNavi activity = signIn("9876543210", "Karthik@123").get();
        waitForContent(activity, Mainpage.class);
        activity.findViewById(R.id.l_item_search).performClick();
        waitForContent(activity, SearchFragment.class);
        waitFor("all open jobs", () -> titles(activity).size() == OPEN_JOBS);
        return activity;
    }

    /** The job titles of every result row, each bound through the page's own adapter. */
    private static Set<String> titles(BottonNavi activity) {
        RecyclerView list = activity.findViewById(R.id.searchresults);
        Set<String> out = new HashSet<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(row, i);
            out.add(((TextView) row.itemView.findViewById(R.id.jobtitlejoblistsea)).getText().toString());
        }
        return out;
    }

    private static void search(BottonNavi activity, String keyword, String... titles) {
        ((EditText) activity.findViewById(R.id.searchkeyword)).setText(keyword);
        clickText(activity, "Search");
        Set<String> expected = Set.of(titles);
        waitFor("results " + expected, () -> titles(activity).equals(expected));
    }

    /** Opens the filter panel, flips the boxes showing these texts and searches again. */
    private static void tick(BottonNavi activity, String keyword, String[] boxes, String... titles) {
        clickText(activity, "Filters");
        for (String box : boxes) clickText(activity, box);
        search(activity, keyword, titles);
    }

    @Test
    public void keywordFindsJobsByTitle() throws Exception {
        BottonNavi activity = openSearch();
        screenshot(activity, "search_open");
        search(activity, "developer", "Junior Java Developer", "Android Developer", "Python Developer");
        assertTrue(screenText(activity).contains("Kaveri Infotech Solutions Pvt Ltd"));
        assertEquals(View.GONE, activity.findViewById(R.id.searchnoresult).getVisibility());
        screenshot(activity, "search_keyword");
    }

    @Test
    public void filtersNarrowTogetherAndUntickingWidens() throws Exception {
        BottonNavi activity = openSearch();
        tick(activity, "", new String[]{"Chennai (4)"},
                "Junior Java Developer", "Customer Support Executive (Voice)", "Accounts Assistant", "MIS Executive");
        assertEquals(Set.of("1"), new SessionManager(activity).getFilterCity());
        clickText(activity, "Filters");
        assertTrue(((CheckBox) findText(activity.getWindow().getDecorView(), "Chennai (4)")).isChecked());
        activity.findViewById(R.id.searchfilterpanel).jumpDrawablesToCurrentState(); // ends the tick's animation
        screenshot(activity, "search_filters");
        clickText(activity, "BFSI (3)");
        search(activity, "", "Accounts Assistant", "MIS Executive");
        tick(activity, "", new String[]{"Tiruchirappalli (3)"},
                "Accounts Assistant", "MIS Executive", "Relationship Officer - Sales");
        tick(activity, "", new String[]{"Chennai (4)"}, "Relationship Officer - Sales");
        tick(activity, "", new String[]{"BFSI (3)"}, "Relationship Officer - Sales", "Retail Sales Associate", "Delivery Associate");
        assertTrue(new SessionManager(activity).getFilterSector().isEmpty());
    }

    @Test
    public void starBookmarksAResultAndTakesItBack() {
        BottonNavi activity = openSearch();
        search(activity, "android", "Android Developer");
        View star = activity.findViewById(R.id.bookmarkidjpsea);
        star.performClick();
        waitFor("the bookmark", () -> server.store().find("bookmarks", "candidate_id", "1", "job_id", "2") != null);
        star.performClick();
        waitFor("the bookmark removed", () -> server.store().find("bookmarks", "candidate_id", "1", "job_id", "2") == null);
    }

    @Test
    public void resultOpensItsJobAndBackReturnsToSearch() throws Exception {
        BottonNavi activity = openSearch();
        search(activity, "python", "Python Developer");
        assertNull(server.store().find("job_views", "candidate_id", "1", "job_id", "15"));
        activity.findViewById(R.id.cardViewjoblistsea).performClick();
        waitForContent(activity, JobDescription.class);
        assertEquals("15", new SecureSessionManager(activity).getJobpostid());
        waitFor("the view", () -> server.store().find("job_views", "candidate_id", "1", "job_id", "15") != null);
        activity.onBackPressed();
        waitForContent(activity, SearchFragment.class);
        waitFor("a new search page", () -> titles(activity).size() == OPEN_JOBS);
        screenshot(activity, "search_back");
    }

    @Test
    public void keywordRulesNoMatchStaleFiltersAndSpecialFilters() {
        BottonNavi activity = signIn("9876543210", "Karthik@123").get();
        waitForContent(activity, Mainpage.class);
        // a filter left from an earlier page is dropped when the page opens with its boxes unticked
        new SessionManager(activity).setFilterCity(Set.of("13"));
        activity.findViewById(R.id.l_item_search).performClick();
        waitForContent(activity, SearchFragment.class);
        waitFor("all open jobs", () -> titles(activity).size() == OPEN_JOBS);

        search(activity, "zzz");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.searchnoresult).getVisibility());
        assertTrue(screenText(activity).contains("No jobs match your search."));
        // company name and role, any case; the closed job 14 of the same company is left out
        search(activity, "KAVERI", "Junior Java Developer", "Android Developer", "Customer Support Executive (Voice)", "Python Developer");
        search(activity, "accountant", "Accounts Assistant", "MIS Executive");
        assertEquals(View.GONE, activity.findViewById(R.id.searchnoresult).getVisibility());
        // keyword and filter together; a job for any gender is a job for men
        tick(activity, "hospital", new String[]{"Male (14)"}, "Hospital Front Office Executive");
        tick(activity, "", new String[]{"Male (14)", "Hearing Impairment (3)"}, "Junior Java Developer", "Python Developer", "MIS Executive");
    }
}
