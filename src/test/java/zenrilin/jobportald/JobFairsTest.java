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

    static final String QR = "{\"jobfairid\":\"%s\",\"employerid\":\"%s\",\"employername\":\"x\","
            + "\"allocatedblock\":\"Block A\",\"allocatedfloor\":\"First Floor\",\"allocatedroom\":\"A-12\"}";

    /** Waits like waitFor, also moving the clock on so the lists' 2 s skeleton ends. */
    private static void settle(String what, BooleanSupplier condition) {
        waitFor(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            return condition.getAsBoolean();
        });
    }

    private static View row(BottonNavi a, int list, int position) {
        RecyclerView rv = a.findViewById(list);
        return rv.getLayoutManager() == null ? null : rv.getLayoutManager().findViewByPosition(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int count(BottonNavi a, int list) {
        return ((RecyclerView) a.findViewById(list)).getAdapter().getItemCount();
    }

    private static BottonNavi openFairs(String user, String password) {
        BottonNavi a = signIn(user, password).get();
        waitForContent(a, Mainpage.class);
        clickText(a, "Job fairs");
        waitForContent(a, JobsFair.class);
        settle("the fair rows", () -> screenText(a).contains("Madurai Healthcare Recruitment Drive"));
        return a;
    }

    private static void back(BottonNavi a, Class<?> expected) {
        a.onBackPressed();
        settle("Back to " + expected.getSimpleName(), () -> expected.isInstance(content(a)));
    }

    /** Taps a tab as a user does (the tab's own view). */
    private static void tab(BottonNavi a, int index) {
        TabLayout tabs = a.findViewById(R.id.tab_layout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(index).performClick();
    }

    private static Dialog popupAfter(Dialog previous) {
        settle("a popup", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != previous && d != null && d.isShowing() && !(d instanceof ProgressDialog);
        });
        return ShadowDialog.getLatestDialog();
    }

    private static String allText(View v) {
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(allText(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    static void scan(BottonNavi a, String text) {
        BarcodeFragment f = waitForContent(a, BarcodeFragment.class);
        ((BarcodeReader) f.getChildFragmentManager().findFragmentById(R.id.barcode_fragment)).scan(text);
    }

    private static String shown(String date) {
        return LocalDate.parse(date).format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
    }

    @Test
    public void fairListStarApplyAndOpen() throws Exception {
        BottonNavi a = openFairs("9876543210", "Karthik@123");
        screenshot(a, "fairs_list");
        View madurai = row(a, R.id.recyclerViewjobsfair, 2);
        assertEquals("Madurai | 1 Days", text(madurai, R.id.locationtext));
        madurai.findViewById(R.id.bookmarkid).performClick();
        settle("the bookmark", () -> server.store().find("jobfair_bookmarks", "candidate_id", "1", "jobfairid", "3") != null);
        madurai.findViewById(R.id.applybtn).performClick();
        settle("the list with Applied", () -> row(a, R.id.recyclerViewjobsfair, 2) != null
                && text(row(a, R.id.recyclerViewjobsfair, 2), R.id.applybtn).equals("Applied"));
        assertNotNull(server.store().find("jobfair_applications", "candidate_id", "1", "jobfairid", "3"));
        assertFalse(row(a, R.id.recyclerViewjobsfair, 2).findViewById(R.id.applybtn).isEnabled());
        assertTrue(((ToggleButton) row(a, R.id.recyclerViewjobsfair, 2).findViewById(R.id.bookmarkid)).isChecked());

        row(a, R.id.recyclerViewjobsfair, 2).performClick();
        waitForContent(a, JobFairSinglePage.class);
        settle("the fair page", () -> screenText(a).contains("Madurai - Near Mariamman Teppakulam"));
        assertNotNull(server.store().find("jobfair_views", "candidate_id", "1", "jobfairid", "3"));
        back(a, JobsFair.class);
        back(a, Mainpage.class);
    }

    @Test
    public void fairPageDetailsShareLinkStarApplyAndScan() throws Exception {
        BottonNavi a = openFairs("9876543210", "Karthik@123");
        row(a, R.id.recyclerViewjobsfair, 2).performClick();
        waitForContent(a, JobFairSinglePage.class);
        settle("contacts and companies", () -> screenText(a).contains("Dr. M. Revathi") && screenText(a).contains("Meenakshi Care Hospitals"));
        screenshot(a, "fair_page");
        List<String> s = screenText(a);
        assertTrue(s.contains("Organizer : Tamil Nadu Skill Development Corporation"));
        assertTrue(s.contains("Thiagarajar College Auditorium,Teppakulam"));
        assertTrue(s.contains("Programme Manager"));

        a.findViewById(R.id.genderdatajb).performClick();
        assertEquals("https://jobfair.example.in/madurai-health", shadowOf(a).getNextStartedActivity().getDataString());
        a.findViewById(R.id.shareinfojb).performClick();
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://jobfair.example.in/madurai-health", send.getStringExtra(Intent.EXTRA_TEXT));

        a.findViewById(R.id.shinelikejb).performClick();
        settle("the bookmark", () -> server.store().find("jobfair_bookmarks", "candidate_id", "1", "jobfairid", "3") != null);
        a.findViewById(R.id.shinelikejb).performClick();
        settle("the bookmark removed", () -> server.store().find("jobfair_bookmarks", "candidate_id", "1", "jobfairid", "3") == null);

        clickText(a, "Apply Job Fair");
        waitForContent(a, JobsFair.class);
        assertNotNull(server.store().find("jobfair_applications", "candidate_id", "1", "jobfairid", "3"));
        settle("the fair rows", () -> row(a, R.id.recyclerViewjobsfair, 2) != null);
        row(a, R.id.recyclerViewjobsfair, 2).performClick();
        waitForContent(a, JobFairSinglePage.class);
        settle("the page as applied", () -> !a.findViewById(R.id.applyjobfair).isEnabled());
        clickText(a, "Scan QR Code");
        waitForContent(a, BarcodeFragment.class);
    }

    @Test
    public void companiesAndTheirJobsWithPopups() throws Exception {
        BottonNavi a = openFairs("9876543210", "Karthik@123");
        row(a, R.id.recyclerViewjobsfair, 0).findViewById(R.id.viewemployer).performClick();
        waitForContent(a, JobFairCompany.class);
        settle("the companies", () -> screenText(a).contains("Anbu Retail Stores"));
        screenshot(a, "fair_companies");
        assertEquals(4, count(a, R.id.recyclerViewjobfaircompany));
        assertEquals("CV Shortlisted", text(row(a, R.id.recyclerViewjobfaircompany, 0), R.id.companynamesta));
        assertEquals("Rejected", text(row(a, R.id.recyclerViewjobfaircompany, 2), R.id.companynamesta));

        row(a, R.id.recyclerViewjobfaircompany, 0).performClick();
        waitForContent(a, JobFairEmpJobDetails.class);
        settle("the employer's jobs", () -> screenText(a).contains("Job Type : BCA"));
        screenshot(a, "fair_employer_jobs");
        assertTrue(screenText(a).contains("Job Type : Java Developer"));
        row(a, R.id.popup_viewemployerjobs, 0).performClick();
        Dialog job = popupAfter(null);
        String jobText = allText(job.getWindow().getDecorView());
        assertTrue(jobText, jobText.contains("Java Developer|") && jobText.contains("Java, SQL|") && jobText.contains("Computer Science|"));
        job.findViewById(R.id.closecanceljob).performClick();
        row(a, R.id.popup_viewemployerjobs, 1).performClick();
        Dialog education = popupAfter(job);
        String eduText = allText(education.getWindow().getDecorView());
        assertTrue(eduText, eduText.contains("BCA|") && eduText.contains("None|") && eduText.contains("Any|"));
        education.findViewById(R.id.closecancel).performClick();

        back(a, JobFairCompany.class);
        settle("the companies again", () -> screenText(a).contains("Anbu Retail Stores"));
        assertEquals(4, count(a, R.id.recyclerViewjobfaircompany));
        back(a, JobsFair.class);
    }

    @Test
    public void appliedFairsAndStatusAtEachEmployer() throws Exception {
        BottonNavi a = signIn("9876543210", "Karthik@123").get();
        waitForContent(a, Mainpage.class);
        a.findViewById(R.id.l_item_notification).performClick();
        waitForContent(a, CandidateApplied.class);
        tab(a, 1);
        settle("the applied fair", () -> screenText(a).contains("View Status"));
        screenshot(a, "fairs_applied");
        assertTrue(screenText(a).contains("Chennai Mega Job Fair"));
        clickText(a, "View Status");
        waitForContent(a, JobstatusJobFair.class);
        settle("the status rows", () -> screenText(a).contains("Anbu Retail Stores"));
        screenshot(a, "fair_status");
        List<String> s = screenText(a);
        assertEquals("CV Shortlisted", s.get(s.indexOf("Kaveri Infotech Solutions Pvt Ltd") + 2));
        assertEquals("Not Attended", s.get(s.indexOf("Meenakshi Care Hospitals") + 2));
        assertEquals("Rejected", s.get(s.indexOf("Coromandel Finance and Insurance") + 2));
        back(a, CandidateApplied.class);
    }

    @Test
    public void bookmarkedFairsTab() throws Exception {
        BottonNavi a = signIn("9876543210", "Karthik@123").get();
        waitForContent(a, Mainpage.class);
        a.findViewById(R.id.l_item_profile_list).performClick();
        waitForContent(a, CandidateBookmark.class);
        tab(a, 1);
        settle("the bookmarked fair", () -> screenText(a).contains("Coimbatore Textile and Manufacturing Job Fair"));
        screenshot(a, "fairs_bookmarked");
        assertEquals(1, count(a, R.id.recyViewjobsfairbook));
        row(a, R.id.recyViewjobsfairbook, 0).findViewById(R.id.bookmarkid).performClick();
        settle("the bookmark removed", () -> server.store().find("jobfair_bookmarks", "candidate_id", "1", "jobfairid", "2") == null);
    }

    @Test
    public void qrCheckInListsRooms() throws Exception {
        BottonNavi a = signIn("9876543210", "Karthik@123").get();
        waitForContent(a, Mainpage.class);
        clickText(a, "QR check-in");
        waitForContent(a, QRCode.class);
        clickText(a, "Scan QR Code");
        scan(a, "not a job fair code");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(content(a) instanceof BarcodeFragment);
        scan(a, String.format(QR, "1", "3"));
        waitForContent(a, qrcodecontent.class);
        settle("the rooms", () -> screenText(a).contains("Anbu Retail Stores"));
        screenshot(a, "qr_rooms");
        List<String> s = screenText(a);
        assertEquals("Meenakshi Care Hospitals", s.get(s.indexOf("1") + 1));
        assertEquals("A-12", s.get(s.indexOf("1") + 2));
        assertEquals("1", server.store().find("jobfair_attendance", "candidate_id", "1", "employerid", "3").get("attentedstatus"));
        back(a, Mainpage.class);
    }

    @Test
    public void refusedScansGoHomeAndRecordNothing() {
        // Candidate 1 has not applied to fair 2, and employer 2 is not at fair 1.
        BottonNavi a = signIn("9876543210", "Karthik@123").get();
        for (String[] code : new String[][]{{"2", "2"}, {"1", "2"}}) {
            waitForContent(a, Mainpage.class);
            clickText(a, "QR check-in");
            clickText(a, "Scan QR Code");
            scan(a, String.format(QR, code[0], code[1]));
            settle("the home page", () -> content(a) instanceof Mainpage);
        }
        assertEquals(2, server.store().table("jobfair_attendance").size());
    }

    @Test
    public void appliedBookmarkedAndViewedStatesOnTheList() {
        BottonNavi a = openFairs("9876543210", "Karthik@123");
        assertEquals(3, count(a, R.id.recyclerViewjobsfair)); // fair 4 has ended
        View applied = row(a, R.id.recyclerViewjobsfair, 0), bookmarked = row(a, R.id.recyclerViewjobsfair, 1);
        assertEquals("Applied", text(applied, R.id.applybtn));
        assertFalse(applied.findViewById(R.id.applybtn).isEnabled());
        assertEquals(View.GONE, applied.findViewById(R.id.Viewjobfair).getVisibility()); // viewed, but applied
        assertFalse(((ToggleButton) applied.findViewById(R.id.bookmarkid)).isChecked());
        assertEquals("Apply", text(bookmarked, R.id.applybtn));
        assertEquals(View.VISIBLE, bookmarked.findViewById(R.id.Viewjobfair).getVisibility());
        assertTrue(((ToggleButton) bookmarked.findViewById(R.id.bookmarkid)).isChecked());
        assertEquals(View.GONE, row(a, R.id.recyclerViewjobsfair, 2).findViewById(R.id.Viewjobfair).getVisibility());
    }

    @Test
    public void datesTimesAndDaysAsShownOnEachScreen() throws Exception {
        // Fair 1 becomes a one-day fair today from 12:30 to 17:00: the day count and 12-hour times.
        Map<String, String> fair = server.store().find("jobfairs", "jobfairid", "1");
        fair.put("venuefromdate", LocalDate.now().toString());
        fair.put("venuetodate", LocalDate.now().toString());
        fair.put("venuefromtime", "12:30:00");
        String day = shown(fair.get("venuefromdate"));
        BottonNavi a = openFairs("9876543210", "Karthik@123");
        View row = row(a, R.id.recyclerViewjobsfair, 0);
        assertEquals("Chennai | 1 Days", text(row, R.id.locationtext));
        assertEquals(day + " To " + day + "\n12:30 PM To 5:00 PM", text(row, R.id.datetext));
        row.performClick();
        waitForContent(a, JobFairSinglePage.class);
        settle("the fair page", () -> screenText(a).contains("Chennai - Near Chennai Central"));
        assertTrue(screenText(a).contains(day + " - " + day + " | 12:30 PM - 5:00 PM"));
        a.findViewById(R.id.l_item_notification).performClick();
        waitForContent(a, CandidateApplied.class);
        tab(a, 1);
        settle("the applied fair", () -> row(a, R.id.recyclerViewjobsfairapp, 0) != null
                && !text(row(a, R.id.recyclerViewjobsfairapp, 0), R.id.locationtext).isEmpty());
        screenshot(a, "fairs_applied_one_day");
        assertEquals("Chennai | 1 Days", text(row(a, R.id.recyclerViewjobsfairapp, 0), R.id.locationtext));
        assertEquals(day + " - 12:30 PM To " + day + " - 5:00 PM", text(row(a, R.id.recyclerViewjobsfairapp, 0), R.id.datetext));
    }

    /** Karthik signed in (again: the app opens straight on its home page), on the job fairs. */
    private static ActivityController<BottonNavi> fairs(boolean again) {
        ActivityController<BottonNavi> c = again ? Robolectric.buildActivity(BottonNavi.class).setup() : signIn("9876543210", "Karthik@123");
        BottonNavi a = c.get();
        waitForContent(a, Mainpage.class);
        clickText(a, "Job fairs");
        waitForContent(a, JobsFair.class);
        settle("the fair rows", () -> screenText(a).contains("Madurai Healthcare Recruitment Drive"));
        return c;
    }

    /** Cancels the shown "Please Wait..." dialogs, as a user does. */
    private static void cancelDialogs() {
        for (Dialog d : ShadowDialog.getShownDialogs()) d.cancel();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void stageLabelsStayWithTheirCompanyWhenRowsAreReused() throws Exception {
        // Six more companies, none attended, make fair 1's list much longer than the screen.
        for (String e : new String[]{"2", "5", "7", "8", "9", "10"}) {
            if (server.store().find("employers", "employerid", e) == null) {
                server.store().insert("employers", Store.row("employerid", e, "employername", "Employer " + e, "contactno", "04400000" + e));
            }
            server.store().insert("jobfair_employers", Store.row("jobfairid", "1", "employerid", e, "allocatedroom", "C-" + e));
        }
        BottonNavi a = openFairs("9876543210", "Karthik@123");
        row(a, R.id.recyclerViewjobsfair, 0).findViewById(R.id.viewemployer).performClick();
        waitForContent(a, JobFairCompany.class);
        settle("the companies", () -> row(a, R.id.recyclerViewjobfaircompany, 0) != null
                && text(row(a, R.id.recyclerViewjobfaircompany, 0), R.id.companynamesta).equals("CV Shortlisted"));
        RecyclerView list = a.findViewById(R.id.recyclerViewjobfaircompany);
        assertEquals(10, list.getAdapter().getItemCount());
        // Scrolled down to the end and back up a little at a time, as a finger does.
        for (int step = 0; step < 80; step++) {
            list.scrollBy(0, step < 40 ? 100 : -100);
            for (int i = 0; i < list.getChildCount(); i++) {
                int p = list.getChildAdapterPosition(list.getChildAt(i));
                TextView label = list.getChildAt(i).findViewById(R.id.companynamesta);
                assertEquals("row " + p, p == 0 ? "CV Shortlisted" : p == 2 ? "Rejected" : null,
                        label.getVisibility() == View.VISIBLE ? label.getText().toString() : null);
            }
        }
        settle("the logos", () -> ((android.widget.ImageView) row(a, R.id.recyclerViewjobfaircompany, 1)
                .findViewById(R.id.companyimgjobfair)).getDrawable() != null);
        screenshot(a, "fair_companies_scrolled");
    }

    @Test
    public void fairPagesLeftBeforeTheirRepliesArrive() {
        // The fair page: its link tapped before the page has loaded opens nothing; then the
        // activity goes (as on rotation) before the replies arrive.
        ActivityController<BottonNavi> c = fairs(false);
        BottonNavi a = c.get();
        server.hold();
        row(a, R.id.recyclerViewjobsfair, 2).performClick();
        waitForContent(a, JobFairSinglePage.class);
        a.findViewById(R.id.genderdatajb).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        cancelDialogs();
        c.pause().stop().destroy();
        releaseReplies();

        // An employer's jobs left by Back, then the companies page reloading as the activity goes.
        c = fairs(true);
        BottonNavi b = c.get();
        row(b, R.id.recyclerViewjobsfair, 0).findViewById(R.id.viewemployer).performClick();
        waitForContent(b, JobFairCompany.class);
        settle("the companies", () -> screenText(b).contains("Anbu Retail Stores"));
        server.hold();
        row(b, R.id.recyclerViewjobfaircompany, 0).performClick();
        waitForContent(b, JobFairEmpJobDetails.class);
        cancelDialogs();
        b.onBackPressed();
        waitForContent(b, JobFairCompany.class);
        cancelDialogs();
        c.pause().stop().destroy();
        releaseReplies();

        // A QR check-in whose reply comes after the activity has gone.
        c = Robolectric.buildActivity(BottonNavi.class).setup();
        BottonNavi q = c.get();
        waitForContent(q, Mainpage.class);
        clickText(q, "QR check-in");
        clickText(q, "Scan QR Code");
        server.hold();
        scan(q, String.format(QR, "1", "3"));
        cancelDialogs();
        c.pause().stop().destroy();
        releaseReplies();
        assertEquals("1", server.store().find("jobfair_attendance", "candidate_id", "1", "employerid", "3").get("attentedstatus"));
    }

    @Test
    public void applyAndCheckInRepliesWhileTheAppIsInTheBackground() {
        // The reply of an apply, then of a check-in, while the app is in the background: each
        // screen change is done then (and the home page shows on return, as on every resume).
        ActivityController<BottonNavi> c = fairs(false);
        BottonNavi a = c.get();
        row(a, R.id.recyclerViewjobsfair, 2).performClick();
        waitForContent(a, JobFairSinglePage.class);
        settle("the fair page", () -> a.findViewById(R.id.applyjobfair).isEnabled());
        server.hold();
        clickText(a, "Apply Job Fair");
        c.pause().stop();
        releaseReplies();
        assertTrue(content(a) instanceof JobsFair);
        c.restart().resume();
        assertNotNull(server.store().find("jobfair_applications", "candidate_id", "1", "jobfairid", "3"));

        a.findViewById(R.id.l_item_home).performClick();
        waitForContent(a, Mainpage.class);
        clickText(a, "QR check-in");
        clickText(a, "Scan QR Code");
        server.hold();
        scan(a, String.format(QR, "1", "3"));
        c.pause().stop();
        releaseReplies();
        assertTrue(content(a) instanceof qrcodecontent);
        c.restart().resume();
        waitForContent(a, Mainpage.class);
    }

    @Test
    public void fairScreensEmptyWhenTheFairIsWithdrawnBetweenLoads() throws Exception {
        BottonNavi a = openFairs("9876543210", "Karthik@123");
        row(a, R.id.recyclerViewjobsfair, 0).findViewById(R.id.viewemployer).performClick();
        waitForContent(a, JobFairCompany.class);
        settle("the companies", () -> screenText(a).contains("Anbu Retail Stores"));
        row(a, R.id.recyclerViewjobfaircompany, 0).performClick();
        waitForContent(a, JobFairEmpJobDetails.class);
        settle("the employer's jobs", () -> screenText(a).contains("Job Type : BCA"));
        a.findViewById(R.id.l_item_notification).performClick();
        waitForContent(a, CandidateApplied.class);
        settle("the applied lists", () -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        // Fair 1 is withdrawn with its employers; Back brings each screen back to load again.
        server.store().delete("jobfair_employers", "jobfairid", "1");
        server.store().delete("jobfairs", "jobfairid", "1");
        back(a, JobFairEmpJobDetails.class);
        settle("no jobs", () -> a.findViewById(R.id.nojobsemp).isShown());
        screenshot(a, "fair_employer_jobs_withdrawn");
        back(a, JobFairCompany.class);
        settle("no companies", () -> a.findViewById(R.id.noemployer).isShown());
        screenshot(a, "fair_companies_withdrawn");
    }

    @Test
    public void fairListsLeftBeforeTheirRepliesArrive() {
        ActivityController<BottonNavi> app = signIn("9876543210", "Karthik@123");
        BottonNavi a = app.get();
        waitForContent(a, Mainpage.class);
        a.findViewById(R.id.l_item_notification).performClick();
        waitForContent(a, CandidateApplied.class);
        tab(a, 1);
        settle("the applied fair", () -> screenText(a).contains("View Status"));
        server.hold();
        clickText(a, "View Status");
        waitForContent(a, JobstatusJobFair.class);
        JobPostsTest.back(a); // pops the status page
        releaseReplies();

        // The fair page opened from the applied fairs goes Back to a list of applied fairs alone.
        waitForContent(a, CandidateApplied.class);
        settle("the applied fair", () -> row(a, R.id.recyclerViewjobsfairapp, 0) != null);
        row(a, R.id.recyclerViewjobsfairapp, 0).performClick();
        waitForContent(a, JobFairSinglePage.class);
        settle("the fair page", () -> screenText(a).contains("Chennai - Near Chennai Central"));
        server.hold();
        JobPostsTest.back(a);
        waitForContent(a, AppliedJobFair.class);
        app.pause().stop().destroy(); // the app is closed
        releaseReplies();

        ActivityController<BottonNavi> again = Robolectric.buildActivity(BottonNavi.class, a.getIntent()).setup();
        waitForContent(again.get(), Mainpage.class);
        settle("the home page's replies", () -> !server.answering());
        server.hold();
        clickText(again.get(), "Job fairs");
        waitForContent(again.get(), JobsFair.class);
        again.pause().stop().destroy();
        releaseReplies();

        // The bookmarked fairs, beside the bookmarked jobs.
        ActivityController<BottonNavi> third = Robolectric.buildActivity(BottonNavi.class, a.getIntent()).setup();
        waitForContent(third.get(), Mainpage.class);
        settle("the home page's replies", () -> !server.answering());
        server.hold();
        third.get().findViewById(R.id.l_item_profile_list).performClick();
        waitForContent(third.get(), CandidateBookmark.class);
        third.pause().stop().destroy();
        releaseReplies();
    }

    /** Opens the profile, then goes Back to the same screen while the server answers "Invalid candidate". */
    private static void backRefused(BottonNavi a, Class<?> screen, int emptyText) {
        a.findViewById(R.id.l_item_profile).performClick();
        waitForContent(a, Activity_profile_page.class);
        settle("the profile", () -> screenText(a).contains("Vaigai Technologies") && !server.answering());
        Map<String, String> candidate = server.store().find("candidates", "candidate_id", "1");
        candidate.put("candidate_id", "0");
        back(a, screen);
        settle("the empty text", () -> a.findViewById(emptyText).getVisibility() == View.VISIBLE);
        candidate.put("candidate_id", "1");
    }

    @Test
    public void fairListsShownAgainWhenTheServerRefuses() throws Exception {
        // No applied or bookmarked jobs, so only the fair tabs had rows before.
        server.store().delete("applications", "candidate_id", "1");
        server.store().delete("bookmarks", "candidate_id", "1");
        BottonNavi a = openFairs("9876543210", "Karthik@123");
        backRefused(a, JobsFair.class, R.id.nojobfair);

        a.findViewById(R.id.l_item_notification).performClick();
        waitForContent(a, CandidateApplied.class);
        tab(a, 1);
        settle("the applied fair", () -> screenText(a).contains("View Status"));
        backRefused(a, CandidateApplied.class, R.id.nojobfairapplied);

        a.findViewById(R.id.l_item_profile_list).performClick();
        waitForContent(a, CandidateBookmark.class);
        tab(a, 1);
        settle("the bookmarked fair", () -> screenText(a).contains("Coimbatore Textile and Manufacturing Job Fair"));
        backRefused(a, CandidateBookmark.class, R.id.nojobfairbook);

        a.findViewById(R.id.l_item_notification).performClick();
        waitForContent(a, CandidateApplied.class);
        tab(a, 1);
        settle("the applied fair", () -> screenText(a).contains("View Status"));
        clickText(a, "View Status");
        waitForContent(a, JobstatusJobFair.class);
        settle("the status rows", () -> screenText(a).contains("Anbu Retail Stores"));
        backRefused(a, JobstatusJobFair.class, R.id.nojobpstatus);
        screenshot(a, "fair_status_refused");
    }

    private static boolean starred(BottonNavi a, int list, int position) {
        return ((ToggleButton) row(a, list, position).findViewById(R.id.bookmarkid)).isChecked();
    }

    /** Taps a row's star and waits for the server's reply. */
    private static void star(BottonNavi a, int list, int position, String fair, boolean on) {
        row(a, list, position).findViewById(R.id.bookmarkid).performClick();
        settle("the star's reply", () -> (server.store().find("jobfair_bookmarks", "candidate_id", "1", "jobfairid", fair) != null) == on
                && !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Binds every row again, as scrolling rows away and back does. */
    private static void rebind(BottonNavi a, int list) {
        ((RecyclerView) a.findViewById(list)).getAdapter().notifyDataSetChanged();
        settle("the rows bound again", () -> row(a, list, 0) != null);
    }

    @Test
    public void starsStayAsTappedWhenRowsAreBoundAgain() {
        BottonNavi a = openFairs("9876543210", "Karthik@123");
        star(a, R.id.recyclerViewjobsfair, 2, "3", true);
        star(a, R.id.recyclerViewjobsfair, 1, "2", false);
        rebind(a, R.id.recyclerViewjobsfair);
        assertTrue(starred(a, R.id.recyclerViewjobsfair, 2));
        assertFalse(starred(a, R.id.recyclerViewjobsfair, 1));

        a.findViewById(R.id.l_item_notification).performClick();
        waitForContent(a, CandidateApplied.class);
        tab(a, 1);
        settle("the applied fair", () -> row(a, R.id.recyclerViewjobsfairapp, 0) != null
                && !text(row(a, R.id.recyclerViewjobsfairapp, 0), R.id.locationtext).isEmpty());
        star(a, R.id.recyclerViewjobsfairapp, 0, "1", true);
        rebind(a, R.id.recyclerViewjobsfairapp);
        assertTrue(starred(a, R.id.recyclerViewjobsfairapp, 0));
    }

    @Test
    public void fairWithATimeInAnotherFormIsListed() throws Exception {
        server.store().find("jobfairs", "jobfairid", "2").put("venuefromtime", "09:30");
        BottonNavi a = openFairs("9876543210", "Karthik@123");
        screenshot(a, "fairs_list_odd_time");
        assertEquals(3, count(a, R.id.recyclerViewjobsfair));
        assertEquals("Coimbatore Textile and Manufacturing Job Fair", text(row(a, R.id.recyclerViewjobsfair, 1), R.id.jobtitle));
        assertEquals("Chennai | 3 Days", text(row(a, R.id.recyclerViewjobsfair, 0), R.id.locationtext));
        assertEquals("Madurai | 1 Days", text(row(a, R.id.recyclerViewjobsfair, 2), R.id.locationtext));
        a.findViewById(R.id.l_item_profile_list).performClick();
        waitForContent(a, CandidateBookmark.class);
        tab(a, 1);
        settle("the bookmarked fair", () -> row(a, R.id.recyViewjobsfairbook, 0) != null
                && !text(row(a, R.id.recyViewjobsfairbook, 0), R.id.locationtext).isEmpty());
        assertEquals("Coimbatore Textile and Manufacturing Job Fair", text(row(a, R.id.recyViewjobsfairbook, 0), R.id.jobtitle));
    }
}
