/*
 * Drives the job-fair screens of BottonNavi through taps against the in-process backend, and
 * checks both what each screen shows and what the server's store records. Each test signs in or
 * rebuilds the activity, moves between fragments by clicks, and waits with settle, which also
 * advances the main looper's clock so delayed list contents appear. The helpers read rows by
 * adapter position, find popups through ShadowDialog and feed text straight to the barcode reader.
 * Several tests call server.hold() and releaseReplies() so that replies arrive after their screen
 * or activity is gone. Tests change the store freely, relying on the base class reloading it
 * before each test.
 */
package zenrilin.jobportald;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import info.androidhive.barcode.BarcodeReader;
import jobportal.backend.Store;
import zenrilin.jobportald.DataProfile.Activity_profile_page;
import zenrilin.jobportald.HomePage.CandidateApplied;
import zenrilin.jobportald.HomePage.CandidateBookmark;
import zenrilin.jobportald.HomePage.DataJobFair.AppliedJobFair;
import zenrilin.jobportald.HomePage.DataJobFair.JobFairCompany;
import zenrilin.jobportald.HomePage.DataJobFair.JobFairEmpJobDetails;
import zenrilin.jobportald.HomePage.DataJobFair.JobFairSinglePage;
import zenrilin.jobportald.HomePage.DataJobFair.JobsFair;
import zenrilin.jobportald.HomePage.DataJobFair.JobstatusJobFair;
import zenrilin.jobportald.QRProcess.BarcodeFragment;
import zenrilin.jobportald.QRProcess.QRCode;
import zenrilin.jobportald.QRProcess.qrcodecontent;

/** Job fairs: list, fair page, companies and their jobs, applied and bookmarked fairs, QR check-in. */
public class JobFairsTest extends AppTest {

    /**
     * Payload of a check-in code: the first %s is the fair id and the second is the employer id.
     * For example, format(QR, "1", "3") names fair 1 and employer 3 with room A-12, the room that
     * qrCheckInListsRooms expects to see beside that employer.
     */
    static final String QR = "{\"jobfairid\":\"%s\",\"employerid\":\"%s\",\"employername\":\"x\","
            + "\"allocatedblock\":\"Block A\",\"allocatedfloor\":\"First Floor\",\"allocatedroom\":\"A-12\"}";

    /** Waits like waitFor, also moving the clock on so the lists' 2 s skeleton ends. */
    private static void settle(String what, BooleanSupplier condition) {
        // Every poll advances the looper by 3 s on top of waitFor's own 20 ms, so a 2 s delay has
        // passed by the first check. waitFor's 10 s wall-clock limit still applies.
        waitFor(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            return condition.getAsBoolean();
        });
    }

    /**
     * Returns the view the layout manager currently holds for that adapter position. It is null
     * before a layout manager is set, and also null while the position is not laid out, so callers
     * poll it inside settle rather than reading it once.
     */
    private static View row(BottonNavi activity, int list, int position) {
        RecyclerView rv = activity.findViewById(list);
        return rv.getLayoutManager() == null ? null : rv.getLayoutManager().findViewByPosition(position);
    }

    /**
     * Throws if the row has no such id or the view there is not a TextView; callers pass ids that
     * the row layout provides.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Counts the adapter's items, so rows that are off screen or not yet laid out are included,
     * unlike with row.
     */
    private static int count(BottonNavi activity, int list) {
        return ((RecyclerView) activity.findViewById(list)).getAdapter().getItemCount();
    }

    /**
     * Waiting for a known fair title, and not only for the JobsFair fragment, means the rows are
     * bound with real data before the caller indexes them.
     */
    private static BottonNavi openFairs(String user, String password) {
        BottonNavi activity = signIn(user, password).get();
        waitForContent(activity, Mainpage.class);
        clickText(activity, "Job fairs");
        waitForContent(activity, JobsFair.class);
        settle("the fair rows", () -> screenText(activity).contains("Madurai Healthcare Recruitment Drive"));
        return activity;
    }

    /**
     * Uses settle instead of waitFor so that the screen Back returns to, which loads again, also
     * gets past its delayed contents.
     */
    private static void back(BottonNavi activity, Class<?> expected) {
        activity.onBackPressed();
        settle("Back to " + expected.getSimpleName(), () -> expected.isInstance(content(activity)));
    }

    /** Taps a tab as a user does (the tab's own view). */
    private static void tab(BottonNavi activity, int index) {
        // The TabLayout's first child is the strip holding one view per tab, so index selects a
        // tab by position. The tests pass 1 to reach the job-fair tab of the applied and
        // bookmarked screens.
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(index).performClick();
    }

    /**
     * Accepts only a dialog that is showing, is not a ProgressDialog (the loading dialog), and is
     * not the one given. Pass null for the first popup and the previous popup afterwards;
     * otherwise the previous dialog, still the latest, would be returned again.
     */
    private static Dialog popupAfter(Dialog previous) {
        settle("a popup", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != previous && d != null && d.isShowing() && !(d instanceof ProgressDialog);
        });
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Walks the tree depth-first and appends each TextView's text followed by '|'. Because the
     * pipe marks where a text ends, an assertion such as contains("None|") matches a whole text or
     * the end of one, never the start of a longer one.
     */
    private static String allText(View v) {
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(allText(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    /**
     * Hands the text to the BarcodeReader fragment inside BarcodeFragment as if the camera had
     * decoded it. The method is not private so other test classes can reach it.
     */
    static void scan(BottonNavi activity, String text) {
        BarcodeFragment f = waitForContent(activity, BarcodeFragment.class);
        ((BarcodeReader) f.getChildFragmentManager().findFragmentById(R.id.barcode_fragment)).scan(text);
    }

    /**
     * Turns an ISO year-month-day string into the day-month-year form with two-digit fields, the
     * form the screens print.
     */
    private static String shown(String date) {
        return LocalDate.parse(date).format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
    }

    /**
     * Row 2 is the third fair in the list, fair 3. It starts neither applied nor starred, so both
     * taps here change state.
     */
    @Test
    public void fairListStarApplyAndOpen() throws Exception {
        BottonNavi activity = openFairs("9876543210", "Karthik@123");
        screenshot(activity, "fairs_list");
        View madurai = row(activity, R.id.recyclerViewjobsfair, 2);
        assertEquals("Madurai | 1 Days", text(madurai, R.id.locationtext));
        madurai.findViewById(R.id.bookmarkid).performClick();
        // Waits on the store, not on the toggle, so the test knows the bookmark request reached
        // the server before the apply tap.
        settle("the bookmark", () -> server.store().find("jobfair_bookmarks", "candidate_id", "1", "jobfairid", "3") != null);
        madurai.findViewById(R.id.applybtn).performClick();
        // Applying reloads the list, so row 2 is looked up again on every poll; the earlier view
        // may be recycled or detached.
        settle("the list with Applied", () -> row(activity, R.id.recyclerViewjobsfair, 2) != null
                && text(row(activity, R.id.recyclerViewjobsfair, 2), R.id.applybtn).equals("Applied"));
        assertNotNull(server.store().find("jobfair_applications", "candidate_id", "1", "jobfairid", "3"));
        // After an apply the row's button is disabled and its star keeps the bookmark made before
        // the reload.
        assertFalse(row(activity, R.id.recyclerViewjobsfair, 2).findViewById(R.id.applybtn).isEnabled());
        assertTrue(((ToggleButton) row(activity, R.id.recyclerViewjobsfair, 2).findViewById(R.id.bookmarkid)).isChecked());

        // Opening the page is itself recorded, as the jobfair_views row checked below shows.
        row(activity, R.id.recyclerViewjobsfair, 2).performClick();
        waitForContent(activity, JobFairSinglePage.class);
        settle("the fair page", () -> screenText(activity).contains("Madurai - Near Mariamman Teppakulam"));
        assertNotNull(server.store().find("jobfair_views", "candidate_id", "1", "jobfairid", "3"));
        // Two Backs are needed: one from the fair page to the list, then one from the list to the
        // home page.
        back(activity, JobsFair.class);
        back(activity, Mainpage.class);
    }

    /**
     * Covers every action on a fair page, using fair 3 opened from list row 2.
     */
    @Test
    public void fairPageDetailsShareLinkStarApplyAndScan() throws Exception {
        BottonNavi activity = openFairs("9876543210", "Karthik@123");
        row(activity, R.id.recyclerViewjobsfair, 2).performClick();
        waitForContent(activity, JobFairSinglePage.class);
        settle("contacts and companies", () -> screenText(activity).contains("Dr. M. Revathi") && screenText(activity).contains("Meenakshi Care Hospitals"));
        screenshot(activity, "fair_page");
        List<String> s = screenText(activity);
        assertTrue(s.contains("Organizer : Tamil Nadu Skill Development Corporation"));
        assertTrue(s.contains("Thiagarajar College Auditorium,Teppakulam"));
        assertTrue(s.contains("Programme Manager"));

        // Tapping the link view starts an activity whose data is the fair's web address.
        activity.findViewById(R.id.genderdatajb).performClick();
        assertEquals("https://jobfair.example.in/madurai-health", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.shareinfojb).performClick();
        // Sharing starts a chooser, so the send intent is nested in the started intent's
        // EXTRA_INTENT, and the address travels as its EXTRA_TEXT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://jobfair.example.in/madurai-health", send.getStringExtra(Intent.EXTRA_TEXT));

        // Two taps on the same star toggle the bookmark on and then off; each tap is awaited in
        // the store before the next, so the requests cannot overlap.
        activity.findViewById(R.id.shinelikejb).performClick();
        settle("the bookmark", () -> server.store().find("jobfair_bookmarks", "candidate_id", "1", "jobfairid", "3") != null);
        activity.findViewById(R.id.shinelikejb).performClick();
        settle("the bookmark removed", () -> server.store().find("jobfair_bookmarks", "candidate_id", "1", "jobfairid", "3") == null);

        // Applying from the fair page returns to the fair list instead of staying on the page.
        clickText(activity, "Apply Job Fair");
        waitForContent(activity, JobsFair.class);
        assertNotNull(server.store().find("jobfair_applications", "candidate_id", "1", "jobfairid", "3"));
        settle("the fair rows", () -> row(activity, R.id.recyclerViewjobsfair, 2) != null);
        row(activity, R.id.recyclerViewjobsfair, 2).performClick();
        waitForContent(activity, JobFairSinglePage.class);
        // The apply button is enabled until the page has loaded the applied state, so the wait is
        // for it to become disabled.
        settle("the page as applied", () -> !activity.findViewById(R.id.applyjobfair).isEnabled());
        clickText(activity, "Scan QR Code");
        waitForContent(activity, BarcodeFragment.class);
    }

    /**
     * Fair 1 (list row 0) starts with 4 companies. Two of them carry stage labels, and the first
     * company's jobs open two kinds of popup.
     */
    @Test
    public void companiesAndTheirJobsWithPopups() throws Exception {
        BottonNavi activity = openFairs("9876543210", "Karthik@123");
        row(activity, R.id.recyclerViewjobsfair, 0).findViewById(R.id.viewemployer).performClick();
        waitForContent(activity, JobFairCompany.class);
        settle("the companies", () -> screenText(activity).contains("Anbu Retail Stores"));
        screenshot(activity, "fair_companies");
        assertEquals(4, count(activity, R.id.recyclerViewjobfaircompany));
        // Only some companies show a stage label; rows 0 and 2 are the ones with a stage in the
        // seed data.
        assertEquals("CV Shortlisted", text(row(activity, R.id.recyclerViewjobfaircompany, 0), R.id.companynamesta));
        assertEquals("Rejected", text(row(activity, R.id.recyclerViewjobfaircompany, 2), R.id.companynamesta));

        row(activity, R.id.recyclerViewjobfaircompany, 0).performClick();
        waitForContent(activity, JobFairEmpJobDetails.class);
        settle("the employer's jobs", () -> screenText(activity).contains("Job Type : BCA"));
        screenshot(activity, "fair_employer_jobs");
        assertTrue(screenText(activity).contains("Job Type : Java Developer"));
        // Row 0 of the employer's jobs opens the job-details popup, while row 1 opens a popup
        // whose texts are education values; the two popups close with different button ids.
        row(activity, R.id.popup_viewemployerjobs, 0).performClick();
        Dialog job = popupAfter(null);
        String jobText = allText(job.getWindow().getDecorView());
        assertTrue(jobText, jobText.contains("Java Developer|") && jobText.contains("Java, SQL|") && jobText.contains("Computer Science|"));
        job.findViewById(R.id.closecanceljob).performClick();
        row(activity, R.id.popup_viewemployerjobs, 1).performClick();
        // The job popup is passed in so that the new education popup is awaited instead of the old
        // one being returned.
        Dialog education = popupAfter(job);
        String eduText = allText(education.getWindow().getDecorView());
        assertTrue(eduText, eduText.contains("BCA|") && eduText.contains("None|") && eduText.contains("Any|"));
        education.findViewById(R.id.closecancel).performClick();

        // Back reloads the companies, and the count must still be 4, so a reload that appended
        // rows to the old ones would fail here.
        back(activity, JobFairCompany.class);
        settle("the companies again", () -> screenText(activity).contains("Anbu Retail Stores"));
        assertEquals(4, count(activity, R.id.recyclerViewjobfaircompany));
        back(activity, JobsFair.class);
    }

    /**
     * The applied screen is opened from the bottom bar's notification item; its second tab lists
     * applied fairs, each with a View Status link.
     */
    @Test
    public void appliedFairsAndStatusAtEachEmployer() throws Exception {
        BottonNavi activity = signIn("9876543210", "Karthik@123").get();
        waitForContent(activity, Mainpage.class);
        activity.findViewById(R.id.l_item_notification).performClick();
        waitForContent(activity, CandidateApplied.class);
        tab(activity, 1);
        settle("the applied fair", () -> screenText(activity).contains("View Status"));
        screenshot(activity, "fairs_applied");
        assertTrue(screenText(activity).contains("Chennai Mega Job Fair"));
        clickText(activity, "View Status");
        waitForContent(activity, JobstatusJobFair.class);
        settle("the status rows", () -> screenText(activity).contains("Anbu Retail Stores"));
        screenshot(activity, "fair_status");
        List<String> s = screenText(activity);
        // Each status row lists its texts as company name, one other text, then the stage, so the
        // stage sits two places after the name in screenText's layout order.
        assertEquals("CV Shortlisted", s.get(s.indexOf("Kaveri Infotech Solutions Pvt Ltd") + 2));
        assertEquals("Not Attended", s.get(s.indexOf("Meenakshi Care Hospitals") + 2));
        assertEquals("Rejected", s.get(s.indexOf("Coromandel Finance and Insurance") + 2));
        back(activity, CandidateApplied.class);
    }

    /**
     * The bookmarks screen comes from the bottom bar's profile-list item. Its fair tab holds
     * exactly one fair, fair 2, whose star removes the bookmark from the store.
     */
    @Test
    public void bookmarkedFairsTab() throws Exception {
        BottonNavi activity = signIn("9876543210", "Karthik@123").get();
        waitForContent(activity, Mainpage.class);
        activity.findViewById(R.id.l_item_profile_list).performClick();
        waitForContent(activity, CandidateBookmark.class);
        tab(activity, 1);
        settle("the bookmarked fair", () -> screenText(activity).contains("Coimbatore Textile and Manufacturing Job Fair"));
        screenshot(activity, "fairs_bookmarked");
        assertEquals(1, count(activity, R.id.recyViewjobsfairbook));
        row(activity, R.id.recyViewjobsfairbook, 0).findViewById(R.id.bookmarkid).performClick();
        settle("the bookmark removed", () -> server.store().find("jobfair_bookmarks", "candidate_id", "1", "jobfairid", "2") == null);
    }

    /**
     * A text that is not a check-in code leaves the scanner on screen. A valid code for fair 1 and
     * employer 3 lists the rooms and records attendance.
     */
    @Test
    public void qrCheckInListsRooms() throws Exception {
        BottonNavi activity = signIn("9876543210", "Karthik@123").get();
        waitForContent(activity, Mainpage.class);
        clickText(activity, "QR check-in");
        waitForContent(activity, QRCode.class);
        clickText(activity, "Scan QR Code");
        scan(activity, "not a job fair code");
        shadowOf(Looper.getMainLooper()).idle();
        // Only one idle is run here: the invalid code must not move to any other screen.
        assertTrue(content(activity) instanceof BarcodeFragment);
        scan(activity, String.format(QR, "1", "3"));
        waitForContent(activity, qrcodecontent.class);
        settle("the rooms", () -> screenText(activity).contains("Anbu Retail Stores"));
        screenshot(activity, "qr_rooms");
        List<String> s = screenText(activity);
        // indexOf("1") finds the first text that is exactly "1", the start of the first room row;
        // the employer and the room follow it in layout order.
        assertEquals("Meenakshi Care Hospitals", s.get(s.indexOf("1") + 1));
        assertEquals("A-12", s.get(s.indexOf("1") + 2));
        assertEquals("1", server.store().find("jobfair_attendance", "candidate_id", "1", "employerid", "3").get("attentedstatus"));
        back(activity, Mainpage.class);
    }

    @Test
    public void refusedScansGoHomeAndRecordNothing() {
        // Candidate 1 has not applied to fair 2, and employer 2 is not at fair 1.
        BottonNavi activity = signIn("9876543210", "Karthik@123").get();
        // Each pass must end on the home page, which is also where the next pass starts. The pairs
        // are {fair, employer}, matching the two cases in the comment above.
        for (String[] code : new String[][]{{"2", "2"}, {"1", "2"}}) {
            waitForContent(activity, Mainpage.class);
            clickText(activity, "QR check-in");
            clickText(activity, "Scan QR Code");
            scan(activity, String.format(QR, code[0], code[1]));
            settle("the home page", () -> content(activity) instanceof Mainpage);
        }
        // The attendance table must still hold the 2 rows the reset store starts with, so neither
        // refused scan added a row.
        assertEquals(2, server.store().table("jobfair_attendance").size());
    }

    /**
     * Reads the reset store's three current fairs in list order: row 0 is applied, row 1 is
     * bookmarked, and row 2 is neither.
     */
    @Test
    public void appliedBookmarkedAndViewedStatesOnTheList() {
        BottonNavi activity = openFairs("9876543210", "Karthik@123");
        assertEquals(3, count(activity, R.id.recyclerViewjobsfair)); // fair 4 has ended
        View applied = row(activity, R.id.recyclerViewjobsfair, 0), bookmarked = row(activity, R.id.recyclerViewjobsfair, 1);
        assertEquals("Applied", text(applied, R.id.applybtn));
        assertFalse(applied.findViewById(R.id.applybtn).isEnabled());
        // Viewjobfair is hidden on applied rows even when the fair was viewed, and shown on the
        // bookmarked row.
        assertEquals(View.GONE, applied.findViewById(R.id.Viewjobfair).getVisibility()); // viewed, but applied
        assertFalse(((ToggleButton) applied.findViewById(R.id.bookmarkid)).isChecked());
        assertEquals("Apply", text(bookmarked, R.id.applybtn));
        assertEquals(View.VISIBLE, bookmarked.findViewById(R.id.Viewjobfair).getVisibility());
        assertTrue(((ToggleButton) bookmarked.findViewById(R.id.bookmarkid)).isChecked());
        assertEquals(View.GONE, row(activity, R.id.recyclerViewjobsfair, 2).findViewById(R.id.Viewjobfair).getVisibility());
    }

    /**
     * Changes fair 1 in the store before the app loads it, then checks how each of three screens
     * formats the same dates and times.
     */
    @Test
    public void datesTimesAndDaysAsShownOnEachScreen() throws Exception {
        // Fair 1 becomes a one-day fair today from 12:30 to 17:00: the day count and 12-hour times.
        Map<String, String> fair = server.store().find("jobfairs", "jobfairid", "1");
        // The test relies on find returning the store's own map, so these puts change what the
        // server sends.
        fair.put("venuefromdate", LocalDate.now().toString());
        fair.put("venuetodate", LocalDate.now().toString());
        fair.put("venuefromtime", "12:30:00");
        String day = shown(fair.get("venuefromdate"));
        BottonNavi activity = openFairs("9876543210", "Karthik@123");
        View row = row(activity, R.id.recyclerViewjobsfair, 0);
        // A fair that starts and ends on the same day counts as 1 day, so both end dates are
        // counted.
        assertEquals("Chennai | 1 Days", text(row, R.id.locationtext));
        // The list shows the dates, then a line break, then the 12-hour times: 12:30:00 becomes
        // 12:30 PM and the 17:00 end becomes 5:00 PM, with no leading zero on the hour.
        assertEquals(day + " To " + day + "\n12:30 PM To 5:00 PM", text(row, R.id.datetext));
        row.performClick();
        waitForContent(activity, JobFairSinglePage.class);
        settle("the fair page", () -> screenText(activity).contains("Chennai - Near Chennai Central"));
        // The fair page joins the same values with " - " and puts " | " between the dates and the
        // times.
        assertTrue(screenText(activity).contains(day + " - " + day + " | 12:30 PM - 5:00 PM"));
        activity.findViewById(R.id.l_item_notification).performClick();
        waitForContent(activity, CandidateApplied.class);
        tab(activity, 1);
        settle("the applied fair", () -> row(activity, R.id.recyclerViewjobsfairapp, 0) != null
                && !text(row(activity, R.id.recyclerViewjobsfairapp, 0), R.id.locationtext).isEmpty());
        screenshot(activity, "fairs_applied_one_day");
        assertEquals("Chennai | 1 Days", text(row(activity, R.id.recyclerViewjobsfairapp, 0), R.id.locationtext));
        // The applied list pairs each date with its own time instead of giving two date and time
        // ranges.
        assertEquals(day + " - 12:30 PM To " + day + " - 5:00 PM", text(row(activity, R.id.recyclerViewjobsfairapp, 0), R.id.datetext));
    }

    /** Karthik signed in (again: the app opens straight on its home page), on the job fairs. */
    private static ActivityController<BottonNavi> fairs(boolean again) {
        // With again true, no login intent is passed and the new activity relies on the earlier
        // sign-in. The controller is returned so the caller can drive the lifecycle.
        ActivityController<BottonNavi> c = again ? Robolectric.buildActivity(BottonNavi.class).setup() : signIn("9876543210", "Karthik@123");
        BottonNavi activity = c.get();
        waitForContent(activity, Mainpage.class);
        clickText(activity, "Job fairs");
        waitForContent(activity, JobsFair.class);
        settle("the fair rows", () -> screenText(activity).contains("Madurai Healthcare Recruitment Drive"));
        return c;
    }

    /** Cancels the shown "Please Wait..." dialogs, as a user does. */
    private static void cancelDialogs() {
        // ShadowDialog lists every dialog shown so far, including ones already closed; the idle
        // then runs the cancel callbacks before the caller moves on.
        for (Dialog d : ShadowDialog.getShownDialogs()) d.cancel();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fair 1 gets 10 companies, more than the screen holds, so views are reused across positions
     * while the list scrolls.
     */
    @Test
    public void stageLabelsStayWithTheirCompanyWhenRowsAreReused() throws Exception {
        // Six more companies, none attended, make fair 1's list much longer than the screen.
        for (String e : new String[]{"2", "5", "7", "8", "9", "10"}) {
            // An employer row is created only when the id is missing, so no id is inserted twice;
            // each employer is then placed in fair 1 with room C-<id>.
            if (server.store().find("employers", "employerid", e) == null) {
                server.store().insert("employers", Store.row("employerid", e, "employername", "Employer " + e, "contactno", "04400000" + e));
            }
            server.store().insert("jobfair_employers", Store.row("jobfairid", "1", "employerid", e, "allocatedroom", "C-" + e));
        }
        BottonNavi activity = openFairs("9876543210", "Karthik@123");
        row(activity, R.id.recyclerViewjobsfair, 0).findViewById(R.id.viewemployer).performClick();
        waitForContent(activity, JobFairCompany.class);
        settle("the companies", () -> row(activity, R.id.recyclerViewjobfaircompany, 0) != null
                && text(row(activity, R.id.recyclerViewjobfaircompany, 0), R.id.companynamesta).equals("CV Shortlisted"));
        RecyclerView list = activity.findViewById(R.id.recyclerViewjobfaircompany);
        // 10 is the 4 companies fair 1 already had plus the 6 added here.
        assertEquals(10, list.getAdapter().getItemCount());
        // Scrolled down to the end and back up a little at a time, as a finger does.
        for (int step = 0; step < 80; step++) {
            // Forty 100 px steps down, then forty back up. After each step every attached child is
            // checked by its adapter position: only position 0 may show "CV Shortlisted", only
            // position 2 "Rejected", and every other label must be hidden, so a label left on a
            // reused view fails.
            list.scrollBy(0, step < 40 ? 100 : -100);
            for (int i = 0; i < list.getChildCount(); i++) {
                int p = list.getChildAdapterPosition(list.getChildAt(i));
                TextView label = list.getChildAt(i).findViewById(R.id.companynamesta);
                assertEquals("row " + p, p == 0 ? "CV Shortlisted" : p == 2 ? "Rejected" : null,
                        label.getVisibility() == View.VISIBLE ? label.getText().toString() : null);
            }
        }
        // Logos arrive after a delay from the image loader, so the screenshot waits until row 1's
        // image has a drawable.
        settle("the logos", () -> ((android.widget.ImageView) row(activity, R.id.recyclerViewjobfaircompany, 1)
                .findViewById(R.id.companyimgjobfair)).getDrawable() != null);
        screenshot(activity, "fair_companies_scrolled");
    }

    /**
     * Three screens that are left, or whose activity is destroyed, while their replies are held.
     * The replies are then released, and the test checks the store afterwards.
     */
    @Test
    public void fairPagesLeftBeforeTheirRepliesArrive() {
        // The fair page: its link tapped before the page has loaded opens nothing; then the
        // activity goes (as on rotation) before the replies arrive.
        ActivityController<BottonNavi> c = fairs(false);
        BottonNavi activity = c.get();
        // Holding before the tap means the fair page opens without its data, so the link has
        // nothing to open yet.
        server.hold();
        row(activity, R.id.recyclerViewjobsfair, 2).performClick();
        waitForContent(activity, JobFairSinglePage.class);
        activity.findViewById(R.id.genderdatajb).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The loading dialogs are cancelled before the activity is destroyed, as a user would
        // dismiss them.
        cancelDialogs();
        c.pause().stop().destroy();
        // The held replies are delivered to a destroyed activity; the test goes on only if that
        // delivery raises nothing.
        releaseReplies();

        // An employer's jobs left by Back, then the companies page reloading as the activity goes.
        c = fairs(true);
        BottonNavi again = c.get();
        row(again, R.id.recyclerViewjobsfair, 0).findViewById(R.id.viewemployer).performClick();
        waitForContent(again, JobFairCompany.class);
        settle("the companies", () -> screenText(again).contains("Anbu Retail Stores"));
        // Held from here, the employer's jobs never load before Back, and the companies page that
        // Back reloads is also waiting when the activity is destroyed.
        server.hold();
        row(again, R.id.recyclerViewjobfaircompany, 0).performClick();
        waitForContent(again, JobFairEmpJobDetails.class);
        cancelDialogs();
        again.onBackPressed();
        waitForContent(again, JobFairCompany.class);
        cancelDialogs();
        c.pause().stop().destroy();
        releaseReplies();

        // A QR check-in whose reply comes after the activity has gone.
        c = Robolectric.buildActivity(BottonNavi.class).setup();
        BottonNavi third = c.get();
        waitForContent(third, Mainpage.class);
        clickText(third, "QR check-in");
        clickText(third, "Scan QR Code");
        // Only the reply is held, so the server still records the check-in; the assertion below
        // shows the store updated even though no screen received the answer.
        server.hold();
        scan(third, String.format(QR, "1", "3"));
        cancelDialogs();
        c.pause().stop().destroy();
        releaseReplies();
        assertEquals("1", server.store().find("jobfair_attendance", "candidate_id", "1", "employerid", "3").get("attentedstatus"));
    }

    /**
     * Replies are released while the activity is stopped. The fragment switches they cause must
     * already have happened before the activity resumes.
     */
    @Test
    public void applyAndCheckInRepliesWhileTheAppIsInTheBackground() {
        // The reply of an apply, then of a check-in, while the app is in the background: each
        // screen change is done then (and the home page shows on return, as on every resume).
        ActivityController<BottonNavi> c = fairs(false);
        BottonNavi activity = c.get();
        row(activity, R.id.recyclerViewjobsfair, 2).performClick();
        waitForContent(activity, JobFairSinglePage.class);
        settle("the fair page", () -> activity.findViewById(R.id.applyjobfair).isEnabled());
        // The fair page is loaded, so Apply is enabled; holding then delays only the apply's
        // reply.
        server.hold();
        clickText(activity, "Apply Job Fair");
        c.pause().stop();
        releaseReplies();
        // The switch back to the fair list happened while the activity was stopped.
        assertTrue(content(activity) instanceof JobsFair);
        c.restart().resume();
        assertNotNull(server.store().find("jobfair_applications", "candidate_id", "1", "jobfairid", "3"));

        activity.findViewById(R.id.l_item_home).performClick();
        waitForContent(activity, Mainpage.class);
        clickText(activity, "QR check-in");
        clickText(activity, "Scan QR Code");
        server.hold();
        scan(activity, String.format(QR, "1", "3"));
        c.pause().stop();
        releaseReplies();
        // The room list replaced the scanner while stopped; resuming then shows the home page.
        assertTrue(content(activity) instanceof qrcodecontent);
        c.restart().resume();
        waitForContent(activity, Mainpage.class);
    }

    /**
     * Opens a company's jobs and the applied lists, deletes fair 1, then goes Back twice so each
     * earlier screen loads again and shows its empty text.
     */
    @Test
    public void fairScreensEmptyWhenTheFairIsWithdrawnBetweenLoads() throws Exception {
        BottonNavi activity = openFairs("9876543210", "Karthik@123");
        row(activity, R.id.recyclerViewjobsfair, 0).findViewById(R.id.viewemployer).performClick();
        waitForContent(activity, JobFairCompany.class);
        settle("the companies", () -> screenText(activity).contains("Anbu Retail Stores"));
        row(activity, R.id.recyclerViewjobfaircompany, 0).performClick();
        waitForContent(activity, JobFairEmpJobDetails.class);
        settle("the employer's jobs", () -> screenText(activity).contains("Job Type : BCA"));
        activity.findViewById(R.id.l_item_notification).performClick();
        waitForContent(activity, CandidateApplied.class);
        // Waits until no dialog is showing, so the applied lists' loads end before the store
        // changes below.
        settle("the applied lists", () -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        // Fair 1 is withdrawn with its employers; Back brings each screen back to load again.
        server.store().delete("jobfair_employers", "jobfairid", "1");
        server.store().delete("jobfairs", "jobfairid", "1");
        // Back re-creates the employer-jobs screen, which now finds no fair and shows its no-jobs
        // text.
        back(activity, JobFairEmpJobDetails.class);
        settle("no jobs", () -> activity.findViewById(R.id.nojobsemp).isShown());
        screenshot(activity, "fair_employer_jobs_withdrawn");
        back(activity, JobFairCompany.class);
        settle("no companies", () -> activity.findViewById(R.id.noemployer).isShown());
        screenshot(activity, "fair_companies_withdrawn");
    }

    /**
     * The status page, the applied-fair page, the fair list and the bookmarks screen are each
     * left, or their activity destroyed, while their replies are held.
     */
    @Test
    public void fairListsLeftBeforeTheirRepliesArrive() {
        ActivityController<BottonNavi> app = signIn("9876543210", "Karthik@123");
        BottonNavi activity = app.get();
        waitForContent(activity, Mainpage.class);
        activity.findViewById(R.id.l_item_notification).performClick();
        waitForContent(activity, CandidateApplied.class);
        tab(activity, 1);
        settle("the applied fair", () -> screenText(activity).contains("View Status"));
        server.hold();
        clickText(activity, "View Status");
        waitForContent(activity, JobstatusJobFair.class);
        JobPostsTest.back(activity); // pops the status page
        releaseReplies();

        // The fair page opened from the applied fairs goes Back to a list of applied fairs alone.
        waitForContent(activity, CandidateApplied.class);
        // Opening a fair from the applied list makes Back return to the AppliedJobFair fragment,
        // not to the CandidateApplied screen.
        settle("the applied fair", () -> row(activity, R.id.recyclerViewjobsfairapp, 0) != null);
        row(activity, R.id.recyclerViewjobsfairapp, 0).performClick();
        waitForContent(activity, JobFairSinglePage.class);
        settle("the fair page", () -> screenText(activity).contains("Chennai - Near Chennai Central"));
        server.hold();
        JobPostsTest.back(activity);
        waitForContent(activity, AppliedJobFair.class);
        app.pause().stop().destroy(); // the app is closed
        releaseReplies();

        // Rebuilding from the first activity's intent reopens the app on the home page.
        ActivityController<BottonNavi> again = Robolectric.buildActivity(BottonNavi.class, activity.getIntent()).setup();
        waitForContent(again.get(), Mainpage.class);
        // The home page's own loads finish first, so the hold below catches only the job-fair
        // list's replies.
        settle("the home page's replies", () -> !server.answering());
        server.hold();
        clickText(again.get(), "Job fairs");
        waitForContent(again.get(), JobsFair.class);
        again.pause().stop().destroy();
        releaseReplies();

        // The bookmarked fairs, beside the bookmarked jobs.
        ActivityController<BottonNavi> third = Robolectric.buildActivity(BottonNavi.class, activity.getIntent()).setup();
        waitForContent(third.get(), Mainpage.class);
        settle("the home page's replies", () -> !server.answering());
        server.hold();
        third.get().findViewById(R.id.l_item_profile_list).performClick();
        waitForContent(third.get(), CandidateBookmark.class);
        third.pause().stop().destroy();
        releaseReplies();
    }

    /** Opens the profile, then goes Back to the same screen while the server answers "Invalid candidate". */
    private static void backRefused(BottonNavi activity, Class<?> screen, int emptyText) {
        activity.findViewById(R.id.l_item_profile).performClick();
        waitForContent(activity, Activity_profile_page.class);
        // The profile's loads must finish first; otherwise they too would meet the changed id.
        settle("the profile", () -> screenText(activity).contains("Vaigai Technologies") && !server.answering());
        Map<String, String> candidate = server.store().find("candidates", "candidate_id", "1");
        candidate.put("candidate_id", "0");
        back(activity, screen);
        // The given empty text must become visible in place of the rows the screen had before.
        settle("the empty text", () -> activity.findViewById(emptyText).getVisibility() == View.VISIBLE);
        candidate.put("candidate_id", "1");
    }

    /**
     * Each of the four fair screens is loaded with rows, then reloaded through backRefused, and
     * must switch to its empty text.
     */
    @Test
    public void fairListsShownAgainWhenTheServerRefuses() throws Exception {
        // No applied or bookmarked jobs, so only the fair tabs had rows before.
        server.store().delete("applications", "candidate_id", "1");
        server.store().delete("bookmarks", "candidate_id", "1");
        BottonNavi activity = openFairs("9876543210", "Karthik@123");
        backRefused(activity, JobsFair.class, R.id.nojobfair);

        activity.findViewById(R.id.l_item_notification).performClick();
        waitForContent(activity, CandidateApplied.class);
        tab(activity, 1);
        settle("the applied fair", () -> screenText(activity).contains("View Status"));
        backRefused(activity, CandidateApplied.class, R.id.nojobfairapplied);

        activity.findViewById(R.id.l_item_profile_list).performClick();
        waitForContent(activity, CandidateBookmark.class);
        tab(activity, 1);
        settle("the bookmarked fair", () -> screenText(activity).contains("Coimbatore Textile and Manufacturing Job Fair"));
        backRefused(activity, CandidateBookmark.class, R.id.nojobfairbook);

        activity.findViewById(R.id.l_item_notification).performClick();
        waitForContent(activity, CandidateApplied.class);
        tab(activity, 1);
        settle("the applied fair", () -> screenText(activity).contains("View Status"));
        clickText(activity, "View Status");
        waitForContent(activity, JobstatusJobFair.class);
        settle("the status rows", () -> screenText(activity).contains("Anbu Retail Stores"));
        backRefused(activity, JobstatusJobFair.class, R.id.nojobpstatus);
        screenshot(activity, "fair_status_refused");
    }

    private static boolean starred(BottonNavi activity, int list, int position) {
        return ((ToggleButton) row(activity, list, position).findViewById(R.id.bookmarkid)).isChecked();
    }

    /** Taps a row's star and waits for the server's reply. */
    private static void star(BottonNavi activity, int list, int position, String fair, boolean on) {
        row(activity, list, position).findViewById(R.id.bookmarkid).performClick();
        settle("the star's reply", () -> (server.store().find("jobfair_bookmarks", "candidate_id", "1", "jobfairid", fair) != null) == on
                && !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Binds every row again, as scrolling rows away and back does. */
    private static void rebind(BottonNavi activity, int list) {
        ((RecyclerView) activity.findViewById(list)).getAdapter().notifyDataSetChanged();
        // notifyDataSetChanged rebinds every row, and row 0 is polled until the list has been laid
        // out again.
        settle("the rows bound again", () -> row(activity, list, 0) != null);
    }

    /**
     * Stars tapped on the fair list and on the applied list must survive a rebind of their rows.
     * Fair 3 starts unstarred and fair 2 starred.
     */
    @Test
    public void starsStayAsTappedWhenRowsAreBoundAgain() {
        BottonNavi activity = openFairs("9876543210", "Karthik@123");
        star(activity, R.id.recyclerViewjobsfair, 2, "3", true);
        star(activity, R.id.recyclerViewjobsfair, 1, "2", false);
        rebind(activity, R.id.recyclerViewjobsfair);
        assertTrue(starred(activity, R.id.recyclerViewjobsfair, 2));
        assertFalse(starred(activity, R.id.recyclerViewjobsfair, 1));

        activity.findViewById(R.id.l_item_notification).performClick();
        waitForContent(activity, CandidateApplied.class);
        tab(activity, 1);
        settle("the applied fair", () -> row(activity, R.id.recyclerViewjobsfairapp, 0) != null
                && !text(row(activity, R.id.recyclerViewjobsfairapp, 0), R.id.locationtext).isEmpty());
        star(activity, R.id.recyclerViewjobsfairapp, 0, "1", true);
        rebind(activity, R.id.recyclerViewjobsfairapp);
        // After the rebind, the applied fair stays starred as it was tapped.
        assertTrue(starred(activity, R.id.recyclerViewjobsfairapp, 0));
    }

    /**
     * Fair 2 gets a start time without seconds, yet it must still appear on the fair list and on
     * the bookmarks tab.
     */
    @Test
    public void fairWithATimeInAnotherFormIsListed() throws Exception {
        // Only the start time changes, so the neighbouring rows' day counts must stay as in the
        // other tests.
        server.store().find("jobfairs", "jobfairid", "2").put("venuefromtime", "09:30");
        BottonNavi activity = openFairs("9876543210", "Karthik@123");
        screenshot(activity, "fairs_list_odd_time");
        assertEquals(3, count(activity, R.id.recyclerViewjobsfair));
        assertEquals("Coimbatore Textile and Manufacturing Job Fair", text(row(activity, R.id.recyclerViewjobsfair, 1), R.id.jobtitle));
        // Rows 0 and 2 are checked too, so the odd time does not shift or drop the other fairs.
        assertEquals("Chennai | 3 Days", text(row(activity, R.id.recyclerViewjobsfair, 0), R.id.locationtext));
        assertEquals("Madurai | 1 Days", text(row(activity, R.id.recyclerViewjobsfair, 2), R.id.locationtext));
        activity.findViewById(R.id.l_item_profile_list).performClick();
        waitForContent(activity, CandidateBookmark.class);
        tab(activity, 1);
        settle("the bookmarked fair", () -> row(activity, R.id.recyViewjobsfairbook, 0) != null
                && !text(row(activity, R.id.recyViewjobsfairbook, 0), R.id.locationtext).isEmpty());
        assertEquals("Coimbatore Textile and Manufacturing Job Fair", text(row(activity, R.id.recyViewjobsfairbook, 0), R.id.jobtitle));
    }
}
