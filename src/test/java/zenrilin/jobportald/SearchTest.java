/*
 * Robolectric tests that sign in as candidate 1, open the search page from the bottom bar and
 * check its results against the backend store's seeded jobs. The helpers build on each other.
 * openSearch waits until all OPEN_JOBS results are listed. search types a keyword, presses Search
 * and waits until the set of result titles is exactly the expected one. tick opens the filter
 * panel and toggles boxes before calling search. Tests then read ticked filters from
 * SessionManager, and bookmarks and job views from the server store, so each checks both the
 * screen and the stored state.
 */
package zenrilin.jobportald;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import zenrilin.jobportald.DataJobCompany.JobDescription;
import zenrilin.jobportald.Search.City;
import zenrilin.jobportald.Search.Disability;
import zenrilin.jobportald.Search.EduType;
import zenrilin.jobportald.Search.Experience;
import zenrilin.jobportald.Search.Gender;
import zenrilin.jobportald.Search.Range;
import zenrilin.jobportald.Search.RecyclerAdapterCity;
import zenrilin.jobportald.Search.RecyclerAdapterDisability;
import zenrilin.jobportald.Search.RecyclerAdapterEdutype;
import zenrilin.jobportald.Search.RecyclerAdapterExperience;
import zenrilin.jobportald.Search.RecyclerAdapterGender;
import zenrilin.jobportald.Search.RecyclerAdapterRange;
import zenrilin.jobportald.Search.RecyclerAdapterSector;
import zenrilin.jobportald.Search.RecyclerAdapterTopCom;
import zenrilin.jobportald.Search.RecyclerAdapterType;
import zenrilin.jobportald.Search.SearchFragment;
import zenrilin.jobportald.Search.Sector;
import zenrilin.jobportald.Search.TopCom;
import zenrilin.jobportald.Search.Type;
import zenrilin.jobportald.utils.SecureSessionManager;
import zenrilin.jobportald.utils.SessionManager;

/** The search page: keyword, filters, results, bookmarking a result and back from a job. */
public class SearchTest extends AppTest {
    /**
     * The number of results the page lists with no keyword and no filter, given the seeded jobs.
     * Both openSearch and the back-navigation test wait for this count to know a fresh, unfiltered
     * page has loaded.
     */
    private static final int OPEN_JOBS = 15;

    /** Signs in as candidate 1 and opens search from the bottom bar, once its first results are in. */
    private static BottonNavi openSearch() {
        BottonNavi activity = signIn("9876543210", "Karthik@123").get();
        waitForContent(activity, Mainpage.class);
        activity.findViewById(R.id.l_item_search).performClick();
        waitForContent(activity, SearchFragment.class);
        // Waiting for the full list means every test starts from a settled, unfiltered page. A
        // later search's expected set is then not compared against rows from the first load.
        waitFor("all open jobs", () -> titles(activity).size() == OPEN_JOBS);
        return activity;
    }

    /** The job titles of every result row, each bound through the page's own adapter. */
    private static Set<String> titles(BottonNavi activity) {
        RecyclerView list = activity.findViewById(R.id.searchresults);
        Set<String> out = new HashSet<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A new holder is created and bound for every position, so each row's text is read
            // whether or not the RecyclerView has laid that row out on screen. View type 0 is
            // passed for all rows. Because the result is a Set, rows with the same title count
            // once, so OPEN_JOBS must equal the number of distinct titles.
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(row, i);
            out.add(((TextView) row.itemView.findViewById(R.id.jobtitlejoblistsea)).getText().toString());
        }
        return out;
    }

    /**
     * The titles given are the exact result set expected. With none given, the expected set is
     * empty, so the search must show no rows at all. Set.of rejects duplicate titles with an
     * IllegalArgumentException, so each title must be listed once.
     */
    private static void search(BottonNavi activity, String keyword, String... titles) {
        ((EditText) activity.findViewById(R.id.searchkeyword)).setText(keyword);
        clickText(activity, "Search");
        Set<String> expected = Set.of(titles);
        // Equality is required, so a missing row and an extra row both keep this waiting.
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
        // Filter boxes are found by their label, which carries the job count: Chennai has 4 open
        // jobs, and exactly these 4 are expected.
        tick(activity, "", new String[]{"Chennai (4)"},
                "Junior Java Developer", "Customer Support Executive (Voice)", "Accounts Assistant", "MIS Executive");
        // The session stores the city's id rather than its label, as a set of strings.
        assertEquals(Set.of("1"), new SessionManager(activity).getFilterCity());
        clickText(activity, "Filters");
        // Reopening the panel shows Chennai still ticked, so the tick survives the search that
        // closed the panel.
        assertTrue(((CheckBox) findText(activity.getWindow().getDecorView(), "Chennai (4)")).isChecked());
        activity.findViewById(R.id.searchfilterpanel).jumpDrawablesToCurrentState(); // ends the tick's animation
        screenshot(activity, "search_filters");
        // The panel is already open from the line above, so the sector box is clicked directly
        // instead of through tick.
        clickText(activity, "BFSI (3)");
        // Filters of different kinds combine as an intersection: of the 4 Chennai jobs, only the 2
        // in BFSI remain.
        search(activity, "", "Accounts Assistant", "MIS Executive");
        // A second city widens the result instead, because cities combine as a union: the 2
        // Chennai BFSI jobs plus 1 Tiruchirappalli BFSI job give 3.
        tick(activity, "", new String[]{"Tiruchirappalli (3)"},
                "Accounts Assistant", "MIS Executive", "Relationship Officer - Sales");
        // Unticking Chennai leaves only the Tiruchirappalli BFSI job.
        tick(activity, "", new String[]{"Chennai (4)"}, "Relationship Officer - Sales");
        // Unticking BFSI leaves the city filter alone, giving the 3 Tiruchirappalli jobs. The
        // sector set stored in the session must then be empty.
        tick(activity, "", new String[]{"BFSI (3)"}, "Relationship Officer - Sales", "Retail Sales Associate", "Delivery Associate");
        assertTrue(new SessionManager(activity).getFilterSector().isEmpty());
    }

    @Test
    public void starBookmarksAResultAndTakesItBack() {
        BottonNavi activity = openSearch();
        search(activity, "android", "Android Developer");
        // Only one result is shown, so this lookup finds that row's star.
        View star = activity.findViewById(R.id.bookmarkidjpsea);
        star.performClick();
        // The seeded Android Developer job has id 2. The first click must add a bookmark row for
        // candidate 1 and that job.
        waitFor("the bookmark", () -> server.store().find("bookmarks", "candidate_id", "1", "job_id", "2") != null);
        star.performClick();
        // The same star clicked again must delete that row, not add a second one.
        waitFor("the bookmark removed", () -> server.store().find("bookmarks", "candidate_id", "1", "job_id", "2") == null);
    }

    @Test
    public void resultOpensItsJobAndBackReturnsToSearch() throws Exception {
        BottonNavi activity = openSearch();
        search(activity, "python", "Python Developer");
        // Checking for no view row first proves the row below is made by opening the job, not by
        // the search.
        assertNull(server.store().find("job_views", "candidate_id", "1", "job_id", "15"));
        activity.findViewById(R.id.cardViewjoblistsea).performClick();
        waitForContent(activity, JobDescription.class);
        // The page hands the chosen job's id to JobDescription through SecureSessionManager. The
        // seeded Python Developer job has id 15.
        assertEquals("15", new SecureSessionManager(activity).getJobpostid());
        waitFor("the view", () -> server.store().find("job_views", "candidate_id", "1", "job_id", "15") != null);
        activity.onBackPressed();
        waitForContent(activity, SearchFragment.class);
        // Back shows a new search page, so the list returns to all open jobs instead of the
        // earlier python result.
        waitFor("a new search page", () -> titles(activity).size() == OPEN_JOBS);
        screenshot(activity, "search_back");
    }

    @Test
    public void keywordRulesNoMatchStaleFiltersAndSpecialFilters() {
        // openSearch is not used here, because the stale filter must be stored before the search
        // page opens.
        BottonNavi activity = signIn("9876543210", "Karthik@123").get();
        waitForContent(activity, Mainpage.class);
        // a filter left from an earlier page is dropped when the page opens with its boxes unticked
        new SessionManager(activity).setFilterCity(Set.of("13"));
        activity.findViewById(R.id.l_item_search).performClick();
        waitForContent(activity, SearchFragment.class);
        waitFor("all open jobs", () -> titles(activity).size() == OPEN_JOBS);

        // "zzz" matches no job, so no titles are passed and the result must be empty.
        search(activity, "zzz");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.searchnoresult).getVisibility());
        assertTrue(screenText(activity).contains("No jobs match your search."));
        // company name and role, any case; the closed job 14 of the same company is left out
        search(activity, "KAVERI", "Junior Java Developer", "Android Developer", "Customer Support Executive (Voice)", "Python Developer");
        // Neither title contains "accountant", so these jobs are matched through another field of
        // the job, not the title.
        search(activity, "accountant", "Accounts Assistant", "MIS Executive");
        // The no-result message hides again once a search has results.
        assertEquals(View.GONE, activity.findViewById(R.id.searchnoresult).getVisibility());
        // keyword and filter together; a job for any gender is a job for men
        tick(activity, "hospital", new String[]{"Male (14)"}, "Hospital Front Office Executive");
        // Male was ticked by the previous call, so naming it again unticks it. Only Hearing
        // Impairment then applies, and its 3 jobs are expected, as in its label.
        tick(activity, "", new String[]{"Male (14)", "Hearing Impairment (3)"}, "Junior Java Developer", "Python Developer", "MIS Executive");
    }

    /** Row 0's star, from the row the results list shows now. */
    private static ToggleButton firstStar(RecyclerView list) {
        // findViewHolderForAdapterPosition gives null when row 0 has no laid-out holder. Callers
        // therefore use this only while the list is scrolled to the top.
        return list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bookmarkidjpsea);
    }

    @Test
    public void starKeepsItsNewStateWhenItsRowScrollsBackIn() throws Exception {
        BottonNavi activity = openSearch();
        RecyclerView list = activity.findViewById(R.id.searchresults);
        // Whether row 0 starts bookmarked depends on the seeded data, so the test records its
        // state and checks only that it flips.
        boolean before = firstStar(list).isChecked();
        firstStar(list).performClick();
        // Waits until every dialog shown so far is closed, which the test takes as the sign that
        // the bookmark reply has been handled.
        waitFor("the bookmark reply", () -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        // Scrolling to the last row and idling the main looper lets layout run, so row 0's holder
        // is recycled. Scrolling back then binds row 0 again from the adapter's data.
        list.scrollToPosition(OPEN_JOBS - 1);
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // The rebound star must show the flipped state, so the click must have updated the row's
        // data and not only the toggle's view.
        assertEquals(!before, firstStar(list).isChecked());
        screenshot(activity, "search_star_rebound");
    }

    /**
     * The page lays out every filter row once, so here a row's view is handed back to each of the
     * nine adapters for another row, as a scrolling list does.
     */
    @Test
    public void aRecycledFilterRowShowsItsOwnTick() {
        BottonNavi activity = openSearch();
        // Each adapter gets two rows with ids 1 and 2, built here rather than taken from the page.
        // Its filter state is therefore known.
        BaseAdapter[] adapters = {
                new RecyclerAdapterCity(activity, R.layout.searchfilteritem, new ArrayList<>(List.of(new City("Chennai", "4", 1), new City("Madurai", "2", 2)))),
                new RecyclerAdapterSector(activity, R.layout.searchfilteritem, new ArrayList<>(List.of(new Sector("IT", "4", 1), new Sector("BFSI", "3", 2)))),
                new RecyclerAdapterType(activity, R.layout.searchfilteritem, new ArrayList<>(List.of(new Type("Full time", "9", 1), new Type("Part time", "2", 2)))),
                new RecyclerAdapterRange(activity, R.layout.searchfilteritem, new ArrayList<>(List.of(new Range("10000-15000", "5", 1), new Range("15000-20000", "4", 2)))),
                new RecyclerAdapterTopCom(activity, R.layout.searchfilteritem, new ArrayList<>(List.of(new TopCom("Kaveri", "5", "1"), new TopCom("Other", "2", "2")))),
                new RecyclerAdapterEdutype(activity, R.layout.searchfilteritem, new ArrayList<>(List.of(new EduType("Degree", "6", 1), new EduType("Diploma", "2", 2)))),
                new RecyclerAdapterDisability(activity, R.layout.searchfilteritem, new ArrayList<>(List.of(new Disability("None", "9", 1), new Disability("Hearing", "3", 2)))),
                new RecyclerAdapterGender(activity, R.layout.searchfilteritem, new ArrayList<>(List.of(new Gender("Male", "14", 1), new Gender("Female", "12", 2)))),
                new RecyclerAdapterExperience(activity, R.layout.searchfilteritem, new ArrayList<>(List.of(new Experience("Fresher", "7", 1), new Experience("1 year", "3", 2))))};
        LinearLayout parent = new LinearLayout(activity);
        for (BaseAdapter adapter : adapters) {
            String name = adapter.getClass().getSimpleName();
            // A null convertView makes the adapter inflate a new row for position 0.
            View view = adapter.getView(0, null, parent);
            CheckBox box = view.findViewById(R.id.checkboxall);
            box.performClick();
            // The same view is reused for row 1, which was never ticked, so its box must be shown
            // unticked.
            adapter.getView(1, view, parent);
            assertFalse(name + " row 1", box.isChecked());
            // Binding row 0 again into that view must restore its tick, so each adapter keeps
            // ticks per row and not in the CheckBox.
            adapter.getView(0, view, parent);
            assertTrue(name + " row 0", box.isChecked());
        }
        SessionManager session = new SessionManager(activity);
        // Each of the nine clicks stored row 0's id in its own session set. Each set must be
        // exactly {"1"}: rebinding row 1 neither adds "2" nor drops "1". TopCom takes its id as a
        // string, yet stores the same "1".
        for (Set<String> stored : List.of(session.getFilterCity(), session.getFilterSector(), session.getFilterType(),
                session.getFilterRange(), session.getFilterTopcom(), session.getFilterEdutype(),
                session.getFilterDisability(), session.getFilterGender(), session.getFilterExperience())) {
            assertEquals(Set.of("1"), stored);
        }
    }
}
