/*
 * Robolectric UI tests that sign in candidate 1, move through the app's job screens and check both
 * what they show and the rows the in-process backend store ends up holding. Text is found by
 * walking the view tree. waitForText advances the paused main looper's clock and scrolls lists
 * until the text appears, and row climbs from that text to the nearest clickable ancestor. click
 * and back run the action and then idle the main looper, so the next step sees its result. stored
 * reads the store by candidate and job, and tests poll it with waitFor because the app writes
 * through asynchronous requests. Tests that use server.hold and releaseReplies keep replies back
 * until the screen that asked has been left or recreated.
 */
package zenrilin.jobportald;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.badoualy.stepperindicator.StepperIndicator;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.Map;
import java.util.WeakHashMap;

import jobportal.backend.Store;

import zenrilin.jobportald.DataJobCompany.JobDescription;
import zenrilin.jobportald.DataJobCompany.Postedjobcount;
import zenrilin.jobportald.HomePage.CandidateApplied;
import zenrilin.jobportald.HomePage.CandidateBookmark;
import zenrilin.jobportald.HomePage.DataMyJobs.AppliedJobPost;
import zenrilin.jobportald.HomePage.DataMyJobs.BookmarkedJobs;
import zenrilin.jobportald.HomePage.DataMyJobs.Jobpost;
import zenrilin.jobportald.HomePage.DataMyJobs.LatestJobsall;
import zenrilin.jobportald.HomePage.DataMyJobs.RecommendedJobsall;
import zenrilin.jobportald.QRProcess.qrcodecontent;
import zenrilin.jobportald.Search.SearchDataObject.SectorSearchParticular;

/** Job posts: the lists, the job page with apply, bookmark, stages and offer letter, applied and bookmarked jobs. */
public class JobPostsTest extends AppTest {

    /**
     * Waits until the text shows, moving the main looper's clock on (the lists end their skeleton
     * after 2 s) and scrolling the lists down as a user would.
     */
    static View waitForText(Activity activity, String text) {
        // The deadline uses real time, not looper time, because the looper clock is moved on by
        // hand below; a text that never shows ends in an AssertionError listing the screen's text
        // instead of looping forever.
        long end = System.currentTimeMillis() + 10000;
        View found;
        // The search restarts from the decor view on every pass because fragments may be swapped
        // and rows rebound between passes, which would leave an earlier view stale.
        while ((found = find(activity.getWindow().getDecorView(), text)) == null) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no \"" + text + "\" on " + screenText(activity));
            }
            // Moves the paused main looper's clock 100 ms and runs everything due by then; about
            // 20 passes therefore cover the lists' 2 s skeleton delay.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Scrolling one row per pass makes the lists bind rows below the first screen, so a
            // text deep in a list is reached within the deadline.
            scrollLists(activity.getWindow().getDecorView());
            try {
                // The short real sleep gives background threads time to post their replies to the
                // main looper before the next search.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return found;
    }

    /**
     * Holds the last position scrolled to in each RecyclerView; weak keys let lists of finished
     * screens be dropped without any cleanup.
     */
    private static final Map<View, Integer> scrolledTo = new WeakHashMap<>();

    /** Brings each shown list's next row into view, back to the first after the last. */
    private static void scrollLists(View root) {
        if (root instanceof RecyclerView && root.isShown() && ((RecyclerView) root).getAdapter() != null) {
            int count = ((RecyclerView) root).getAdapter().getItemCount();
            // For example, with 5 rows and 4 stored, (4 + 1) % 5 gives 0 and wraps to the first
            // row; with no entry yet the first scroll goes to row 1; an empty adapter stays at 0,
            // which also avoids modulo by zero.
            int next = count == 0 ? 0 : (scrolledTo.getOrDefault(root, 0) + 1) % count;
            scrolledTo.put(root, next);
            ((RecyclerView) root).scrollToPosition(next);
        } else if (root instanceof ViewGroup) {
            // A RecyclerView that is hidden or has no adapter falls through to this branch, and
            // its children are searched instead.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                scrollLists(((ViewGroup) root).getChildAt(i));
            }
        }
    }

    /** The visible view showing exactly this text, or null. */
    static View find(View root, String text) {
        // Only this view's own flag is checked, but a GONE or INVISIBLE parent cuts off its whole
        // subtree, so text under hidden parents never matches.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals needs the whole text to match exactly, case and spaces included, so
        // "Posted Jobs Count :2" does not match a view showing "…:20".
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // Depth-first in child order: the first match found is returned, even if the same
                // text appears again later in the tree.
                View f = find(((ViewGroup) root).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The row (nearest clickable view) that holds this text. */
    static View row(Activity activity, String text) {
        View view = waitForText(activity, text);
        // A text view that is clickable itself is returned as is; otherwise the parents are
        // climbed, which reaches the list row or tile that carries the click listener.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        return view;
    }

    static void click(View view) {
        // performClick runs the listener at once; idling afterwards runs what it posted, such as
        // fragment transactions or dialogs.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void back(BottonNavi activity) {
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tapStep(StepperIndicator stepper, int step) {
        // Splits the content width into four equal segments and aims at the centre of the chosen
        // one. With width 400 and no padding, step 2 gives 400 / 4 × 2.5 = 250; step indices run 0
        // to 3.
        float x = stepper.getPaddingLeft() + (stepper.getWidth() - stepper.getPaddingLeft() - stepper.getPaddingRight()) / 4f * (step + 0.5f);
        // A DOWN and then an UP at the same point, at half the height, make up a tap.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            stepper.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, stepper.getHeight() / 2f, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The store's row of this candidate and job in a table, or null. */
    static Map<String, String> stored(String table, String candidate, String job) {
        // Matches on both candidate_id and job_id; the result is null until the app's request has
        // reached the store, which is why the tests poll it.
        return server.store().find(table, "candidate_id", candidate, "job_id", job);
    }

    /** Signs in candidate 1 and waits for the home page. */
    static BottonNavi karthik() {
        // signIn returns the controller; get() gives the activity it drives, signed in as the
        // seeded candidate 1.
        BottonNavi activity = signIn("9876543210", "Karthik@123").get();
        waitForContent(activity, Mainpage.class);
        return activity;
    }

    @Test
    public void jobPostsStarViewOpenAndBack() throws Exception {
        BottonNavi activity = karthik();
        clickText(activity, "Job posts");
        waitForContent(activity, Jobpost.class);
        View nurse = row(activity, "Staff Nurse");
        // The company logo loads asynchronously; waiting for its drawable keeps the screenshot and
        // the checks from running before the row is complete.
        waitFor("logo", () -> ((ImageView) nurse.findViewById(R.id.companyimgmyjobs)).getDrawable() != null);
        screenshot(activity, "jobposts");
        for (String shown : new String[]{"Meenakshi Care Hospitals", "Exp : 1 Years Salary : 15,000 - 20,000", "Madurai | Healthcare"}) {
            assertNotNull(shown, find(nurse, shown));
        }
        // The star toggles: the first click stores a bookmark of job 6 for candidate 1, and the
        // second removes it; each wait checks the store, not only the button state.
        click(nurse.findViewById(R.id.bookmarkidjp));
        waitFor("bookmark stored", () -> stored("bookmarks", "1", "6") != null);
        click(nurse.findViewById(R.id.bookmarkidjp));
        waitFor("bookmark removed", () -> stored("bookmarks", "1", "6") == null);

        // Precondition: no view of job 12 is recorded yet, so the later wait proves that opening
        // its page records one.
        assertNull(stored("job_views", "1", "12"));
        click(row(activity, "Retail Sales Associate"));
        waitForContent(activity, JobDescription.class);
        waitForText(activity, "Anbu Retail Stores");
        waitFor("view stored", () -> stored("job_views", "1", "12") != null);
        screenshot(activity, "jobpage_open");
        // Two Backs return first to the job list and then home, checking the back stack order.
        back(activity);
        waitForContent(activity, Jobpost.class);
        waitForText(activity, "Retail Sales Associate");
        back(activity);
        waitForContent(activity, Mainpage.class);
    }

    @Test
    public void latestAndRecommendedOpenJobAndBack() throws Exception {
        BottonNavi activity = karthik();
        clickText(activity, "Latest jobs");
        waitForContent(activity, LatestJobsall.class);
        click(row(activity, "Python Developer"));
        waitForContent(activity, JobDescription.class);
        // The employer's posted-jobs count comes from the seeded data and tells which job's page
        // has loaded.
        waitForText(activity, "Posted Jobs Count :4");
        back(activity);
        waitForContent(activity, Mainpage.class);

        clickText(activity, "View all");
        waitForContent(activity, RecommendedJobsall.class);
        click(row(activity, "Relationship Officer - Sales"));
        waitForContent(activity, JobDescription.class);
        waitForText(activity, "Posted Jobs Count :3");
        back(activity);
        waitForContent(activity, Mainpage.class);
    }

    @Test
    public void sectorTileListsItsJobs() throws Exception {
        BottonNavi activity = karthik();
        // The sector label's parent is the tile; the click listener sits on the thumbnail inside
        // it.
        View tile = (View) waitForText(activity, "Healthcare").getParent();
        click(tile.findViewById(R.id.thumbnail));
        waitForContent(activity, SectorSearchParticular.class);
        waitForText(activity, "Staff Nurse");
        waitForText(activity, "Hospital Front Office Executive");
        screenshot(activity, "sector");
        // A job from another sector must not appear, which shows the sector filter is applied.
        assertNull(find(activity.getWindow().getDecorView(), "Python Developer"));
        click(row(activity, "Staff Nurse"));
        waitForContent(activity, JobDescription.class);
        waitForText(activity, "Posted Jobs Count :2");
    }

    @Test
    public void jobPageApplyStarShareAndRelated() throws Exception {
        BottonNavi activity = karthik();
        clickText(activity, "Job posts");
        click(row(activity, "Staff Nurse"));
        waitForContent(activity, JobDescription.class);
        waitForText(activity, "Posted Jobs Count :2");
        waitForText(activity, "Hospital Front Office Executive");

        click(activity.findViewById(R.id.shinelike));
        waitFor("bookmark stored", () -> stored("bookmarks", "1", "6") != null);
        click(activity.findViewById(R.id.shinelike));
        waitFor("bookmark removed", () -> stored("bookmarks", "1", "6") == null);

        click(activity.findViewById(R.id.shareinfo));
        // Sharing starts a chooser; the intent it wraps in EXTRA_INTENT holds the shared text,
        // which begins with the title line and the company line.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).startsWith("Staff Nurse\nMeenakshi Care Hospitals\n"));

        clickText(activity, "Apply");
        // After the application is stored, the button must read Applied and the stepper must show
        // step 1, the applied stage.
        waitFor("application stored", () -> stored("applications", "1", "6") != null);
        waitFor("Applied", () -> "Applied".contentEquals(((TextView) activity.findViewById(R.id.applybutton)).getText()));
        StepperIndicator stepper = activity.findViewById(R.id.stepper_indicator);
        assertEquals(View.VISIBLE, stepper.getVisibility());
        assertEquals(1, stepper.getCurrentStep());
        screenshot(activity, "jobpage_applied");

        // Tapping a related job reloads the same page in place: the title changes and a view of
        // job 7 is recorded.
        click(row(activity, "Hospital Front Office Executive"));
        waitFor("related job's page", () -> "Hospital Front Office Executive".contentEquals(
                ((TextView) activity.findViewById(R.id.jobtitledeta)).getText()));
        waitFor("view stored", () -> stored("job_views", "1", "7") != null);
    }

    @Test
    public void postedJobsCountOpensTheEmployersJobs() throws Exception {
        BottonNavi activity = karthik();
        clickText(activity, "Job posts");
        click(row(activity, "Staff Nurse"));
        waitForContent(activity, JobDescription.class);
        // The row holding the posted-jobs count text is clickable and opens the employer's job
        // list.
        click(row(activity, "Posted Jobs Count :2"));
        waitForContent(activity, Postedjobcount.class);
        waitForText(activity, "Hospital Front Office Executive");
        screenshot(activity, "postedjobs");
        back(activity);
        waitForContent(activity, JobDescription.class);
        // Reopening the list after Back checks that its rows still lead to a job page.
        click(row(activity, "Posted Jobs Count :2"));
        waitForContent(activity, Postedjobcount.class);
        click(row(activity, "Hospital Front Office Executive"));
        waitForContent(activity, JobDescription.class);
        waitFor("its page", () -> "Hospital Front Office Executive".contentEquals(
                ((TextView) activity.findViewById(R.id.jobtitledeta)).getText()));
    }

    @Test
    public void appliedJobsShowStagesAndOpenTheJob() throws Exception {
        BottonNavi activity = karthik();
        click(activity.findViewById(R.id.l_item_notification));
        waitForContent(activity, CandidateApplied.class);
        String[][] stages = {{"Accounts Assistant", "CV Shortlisted"}, {"Junior Java Developer", "Call Letter Sent"},
                {"Customer Support Executive (Voice)", "Offer Letter Sent"}, {"Quality Supervisor", "Rejected"}};
        for (String[] s : stages) {
            // Each status is searched for inside its own row only, so a status shown in another
            // row cannot satisfy the check.
            assertNotNull(s[0], find(row(activity, s[0]), s[1]));
        }
        // Starring from the applied list writes to the same bookmarks table as the other lists,
        // here for job 8.
        click(row(activity, "Accounts Assistant").findViewById(R.id.bookmarkidjp));
        waitFor("bookmark stored", () -> stored("bookmarks", "1", "8") != null);
        screenshot(activity, "applied");
        click(row(activity, "Junior Java Developer"));
        waitForContent(activity, JobDescription.class);
        waitForText(activity, "Posted Jobs Count :4");
        back(activity);
        waitForContent(activity, AppliedJobPost.class);
        waitForText(activity, "Accounts Assistant");
    }

    @Test
    public void bookmarkedJobsOpenAndRemove() throws Exception {
        BottonNavi activity = karthik();
        click(activity.findViewById(R.id.l_item_profile_list));
        waitForContent(activity, CandidateBookmark.class);
        waitForText(activity, "Relationship Officer - Sales");
        screenshot(activity, "bookmarked");
        click(row(activity, "Data Entry Operator"));
        waitForContent(activity, JobDescription.class);
        waitForText(activity, "Posted Jobs Count :4");
        back(activity);
        waitForContent(activity, CandidateBookmark.class);
        View card = row(activity, "Relationship Officer - Sales");
        // Keeps the current content object so that the reload after unstarring can be detected by
        // a change of identity.
        Object list = content(activity);
        click(card.findViewById(R.id.bookmarkidjp));
        waitFor("bookmark removed", () -> stored("bookmarks", "1", "9") == null);
        // Waiting for a new content object shows that removing a bookmark rebuilds the list rather
        // than only unchecking the star.
        waitFor("list reloaded", () -> content(activity) != list);
        waitForText(activity, "Data Entry Operator");
        assertNull(find(activity.getWindow().getDecorView(), "Relationship Officer - Sales"));
    }

    /** The list's RecyclerView, once a new one (not the given one) is shown with its adapter set. */
    static RecyclerView shownList(BottonNavi activity, int id, RecyclerView before) {
        // A one-element array lets the lambda store the view it found so the method can return it.
        RecyclerView[] list = new RecyclerView[1];
        // Requiring a different instance from before means that, after Back, the check passes only
        // on a freshly made list, not on the old one still attached; isShown also requires every
        // ancestor to be visible.
        waitFor("the list", () -> (list[0] = activity.findViewById(id)) != null && list[0] != before
                && list[0].isShown() && list[0].getAdapter() != null);
        return list[0];
    }

    @Test
    public void listsShowEachJobOnceWhenBackBringsThemBack() throws Exception {
        BottonNavi activity = karthik();
        // Seven openers; the arrays shown, listId and away are indexed in step with open, so all
        // four must keep the same length and order.
        Runnable[] open = {() -> clickText(activity, "Latest jobs"), () -> clickText(activity, "View all"),
                () -> click(((View) waitForText(activity, "Healthcare").getParent()).findViewById(R.id.thumbnail)),
                () -> click(activity.findViewById(R.id.l_item_notification)),
                () -> click(activity.findViewById(R.id.l_item_profile_list)),
                () -> {
                    clickText(activity, "Job posts");
                    click(row(activity, "Staff Nurse"));
                    click(row(activity, "Posted Jobs Count :2"));
                },
                () -> {
                    clickText(activity, "QR check-in");
                    clickText(activity, "Scan QR Code");
                    JobFairsTest.scan(activity, String.format(JobFairsTest.QR, "1", "3"));
                }};
        Class<?>[] shown = {LatestJobsall.class, RecommendedJobsall.class, SectorSearchParticular.class,
                CandidateApplied.class, CandidateBookmark.class, Postedjobcount.class, qrcodecontent.class};
        int[] listId = {R.id.recyclerViewjobsfair, R.id.recyclerViewjobsfair, R.id.recyclerViewmyjobsapp,
                R.id.recyclerViewmyjobsapp, R.id.recyclerViewmyjobsbook, R.id.recyclerpostedjob, R.id.recyclerregister};
        int[] away = {R.id.l_item_notification, R.id.l_item_notification, R.id.l_item_notification,
                R.id.l_item_profile, R.id.l_item_profile, R.id.l_item_notification, R.id.l_item_notification};
        for (int i = 0; i < open.length; i++) {
            // Every round starts from home, so each opener runs from the same screen.
            click(activity.findViewById(R.id.l_item_home));
            waitForContent(activity, Mainpage.class);
            open[i].run();
            Class<?> type = shown[i];
            waitFor(type.getSimpleName(), () -> type.isInstance(content(activity)));
            RecyclerView first = shownList(activity, listId[i], null);
            // The row count before leaving is compared after Back; a reload that appended to the
            // old rows instead of replacing them would give a larger count.
            int rows = first.getAdapter().getItemCount();
            assertTrue(type.getSimpleName(), rows > 0);
            click(activity.findViewById(away[i]));
            // Waits until no dialog is showing, so the other screen's requests have finished
            // before Back brings the list back.
            waitFor("the other screen's replies", () -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
            back(activity);
            waitFor(type.getSimpleName() + " again", () -> type.isInstance(content(activity)));
            assertEquals(type.getSimpleName(), rows, shownList(activity, listId[i], first).getAdapter().getItemCount());
            // Idling 3 s goes past the 2 s skeleton delay, so the screenshot shows the loaded
            // rows.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            screenshot(activity, "back_" + type.getSimpleName());
        }
    }

    /** Opens a job of Karthik's applied list and returns its stepper. */
    static StepperIndicator appliedJob(BottonNavi activity, String title) {
        click(activity.findViewById(R.id.l_item_notification));
        click(row(activity, title));
        waitForContent(activity, JobDescription.class);
        waitFor("its page", () -> title.contentEquals(((TextView) activity.findViewById(R.id.jobtitledeta)).getText()));
        return activity.findViewById(R.id.stepper_indicator);
    }

    @Test
    public void stepperShowsTheStageOfEachStatusSet() throws Exception {
        BottonNavi activity = karthik();
        // Applied; CV shortlisted; call letter; selected with offer letter.
        String[] jobs = {"Android Developer", "Accounts Assistant", "Junior Java Developer", "Customer Support Executive (Voice)"};
        // Each job's stage equals its 1-based position in jobs: the job at index step - 1 must
        // show step on the stepper.
        for (int step = 1; step <= 4; step++) {
            StepperIndicator stepper = appliedJob(activity, jobs[step - 1]);
            assertEquals(jobs[step - 1], step, stepper.getCurrentStep());
            assertEquals(View.VISIBLE, stepper.getVisibility());
            assertEquals("Applied", ((TextView) activity.findViewById(R.id.applybutton)).getText().toString());
            if (step == 3) {
                // tapStep counts from 0: segment 2 is the call letter, 3 is the offer letter and 0
                // is the applied date.
                tapStep(stepper, 2);
                screenshot(activity, "callletter");
                String letter = ((TextView) activity.findViewById(R.id.appprocessdate)).getText().toString();
                assertTrue(letter, letter.contains("Interview Type : Face to Face"));
                assertTrue(letter, letter.contains("10:30:00"));
                assertTrue(letter, letter.contains("https://assessment.example.in/java-basics"));
                tapStep(stepper, 3);
                // For a job at the call-letter stage, the offer letter segment keeps its download
                // button hidden.
                assertEquals(View.GONE, activity.findViewById(R.id.downofferletter).getVisibility());
                tapStep(stepper, 0);
                assertTrue(((TextView) activity.findViewById(R.id.appprocessdate)).getText().toString().startsWith("Applied Date : 20"));
            }
        }
        StepperIndicator stepper = appliedJob(activity, "Quality Supervisor");
        // A rejected application hides the stepper and puts Rejected in the stage title instead.
        assertEquals(View.GONE, stepper.getVisibility());
        assertEquals("Rejected", ((TextView) activity.findViewById(R.id.titleappprocess)).getText().toString());
        screenshot(activity, "rejected");
    }

    @Test
    public void offerLetterDownloadAsksForStorageFirst() throws Exception {
        // Marks external storage as mounted so the app goes on to the permission check and the
        // save.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        BottonNavi activity = karthik();
        StepperIndicator stepper = appliedJob(activity, "Customer Support Executive (Voice)");
        tapStep(stepper, 3);
        View download = activity.findViewById(R.id.downofferletter);
        assertEquals(View.VISIBLE, download.getVisibility());
        screenshot(activity, "offerletter");
        click(download);
        // Without the storage permission the first click only asks for it, and nothing is written
        // to the folder.
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
        File folder = new File(Environment.getExternalStorageDirectory(), "JobPortal");
        assertFalse(folder.exists());
        // Once the permission is granted, the second click saves exactly one file whose name ends
        // with the offer letter's suffix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(download);
        waitFor("offer letter saved", () -> folder.list() != null && folder.list().length == 1
                && folder.list()[0].endsWith("_offer_kaveri_cse_101.pdf"));
    }

    @Test
    public void rulesClosingDateBookmarksAndEmptyLists() throws Exception {
        BottonNavi activity = karthik();
        click(activity.findViewById(R.id.l_item_profile_list));
        click(row(activity, "Data Entry Operator"));
        waitForContent(activity, JobDescription.class);
        waitForText(activity, "Posted Jobs Count :4");
        // For this job as seeded, Apply is hidden and the star is checked, since the job is on the
        // bookmarked list it was opened from.
        assertEquals(View.GONE, activity.findViewById(R.id.applybutton).getVisibility());
        assertTrue(((ToggleButton) activity.findViewById(R.id.shinelike)).isChecked());
        back(activity);
        // On its closing day a job can still be applied for.
        server.store().find("jobs", "job_id", "14").put("closingdate", Store.today());
        click(row(activity, "Data Entry Operator"));
        waitForContent(activity, JobDescription.class);
        // The count read 4 before the edit and 5 after it, so waiting for 5 confirms the page
        // shows the changed data.
        waitForText(activity, "Posted Jobs Count :5");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.applybutton).getVisibility());
        back(activity);

        // Removing every bookmark of candidate 1 leaves the bookmarks list with its empty text.
        server.store().delete("bookmarks", "candidate_id", "1");
        click(activity.findViewById(R.id.l_item_profile_list));
        waitForText(activity, "You have no bookmarked jobs.");
    }

    @Test
    public void sectorListLeftBeforeItsReplyArrives() {
        BottonNavi activity = karthik();
        View healthcare = ((View) waitForText(activity, "Healthcare").getParent()).findViewById(R.id.thumbnail);
        // While held, the server does not answer, so the sector list's request stays pending.
        server.hold();
        click(healthcare);
        waitForContent(activity, SectorSearchParticular.class);
        // The progress dialog is cancelled and Back leaves the screen; the replies released
        // afterwards reach a screen that is gone, and the home page must still return.
        ShadowDialog.getLatestDialog().cancel();
        back(activity);
        releaseReplies();
        waitForContent(activity, Mainpage.class);
    }

    /**
     * Applied, Bookmarks, Applied and Applied again each show their own two tabs; a starred or
     * unstarred applied job keeps its star when its row is bound again.
     */
    @Test
    public void tabsShownAgainAndAppliedStarKeptOnRebind() throws Exception {
        BottonNavi activity = karthik();
        // Applied is opened twice in a row at the end, so a second bind of the same screen must
        // still show two tabs.
        int[] items = {R.id.l_item_notification, R.id.l_item_profile_list, R.id.l_item_notification, R.id.l_item_notification};
        for (int item : items) {
            click(activity.findViewById(item));
            // The bookmarks tab is checked by one of its jobs, and the applied screens by one of
            // theirs.
            waitForText(activity, item == R.id.l_item_profile_list ? "Data Entry Operator" : "Android Developer");
            assertEquals(2, ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabCount());
        }
        RecyclerView list = shownList(activity, R.id.recyclerViewmyjobsapp, null);
        for (boolean starred : new boolean[]{true, false}) {
            click(row(activity, "Android Developer").findViewById(R.id.bookmarkidjp));
            // Both conditions are needed: the store must match the star, and no dialog may show,
            // so the reply has been handled before the rows are rebound.
            waitFor("bookmark call", () -> (stored("bookmarks", "1", "2") != null) == starred
                    && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
            // Scrolling to the top and forcing a rebind makes the row bind again, and the star
            // must still match the stored state.
            list.scrollToPosition(0);
            list.getAdapter().notifyDataSetChanged();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(starred, ((ToggleButton) row(activity, "Android Developer").findViewById(R.id.bookmarkidjp)).isChecked());
            screenshot(activity, "applied_star_" + starred);
        }
    }

    /**
     * Bookmarked jobs left by Back, and applied jobs (back from a job's page) left by closing the
     * app, before their replies arrive.
     */
    @Test
    public void bookmarkedAndAppliedJobsLeftBeforeTheirReplies() throws Exception {
        ActivityController<BottonNavi> controller = signIn("9876543210", "Karthik@123");
        BottonNavi activity = controller.get();
        waitForContent(activity, Mainpage.class);
        server.hold();
        // Puts the bookmarked list in directly with a back-stack entry, so Back pops it while its
        // request is held.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, new BookmarkedJobs()).addToBackStack(null).commit();
        shadowOf(Looper.getMainLooper()).idle();
        back(activity);
        waitForContent(activity, Mainpage.class);
        releaseReplies();

        click(activity.findViewById(R.id.l_item_notification));
        click(row(activity, "Junior Java Developer"));
        waitForText(activity, "Posted Jobs Count :4");
        // The job page's own requests must finish before holding again, so only the applied list's
        // reload after Back is kept back.
        waitFor("the job page's replies", () -> !server.answering());
        server.hold();
        back(activity);
        waitForContent(activity, AppliedJobPost.class);
        // The activity is destroyed while that reload is still held, and the released replies then
        // arrive after it is gone.
        controller.pause().stop().destroy();
        releaseReplies();
    }

    @Test
    public void eighthSectorTileOpensItsSector() throws Exception {
        BottonNavi activity = karthik();
        View tile = (View) waitForText(activity, "Construction").getParent();
        RecyclerView tiles = activity.findViewById(R.id.recyclerViewsectorhome);
        // Adapter positions count from 0, so position 7 is the eighth tile.
        assertEquals(7, tiles.findContainingViewHolder(tile).getAdapterPosition());
        click(tile.findViewById(R.id.thumbnail));
        waitForContent(activity, SectorSearchParticular.class);
        // The eighth sector has no jobs in the seeded data, so its list shows the empty text.
        waitForText(activity, "No jobs to show.");
        screenshot(activity, "sector_eighth");
    }

    @Test
    public void listsShowTheirEmptyTextWhenAReloadSaysStatusFalse() throws Exception {
        BottonNavi activity = karthik();
        String[] open = {"Job posts", "Latest jobs", "View all"};
        Class<?>[] shown = {Jobpost.class, LatestJobsall.class, RecommendedJobsall.class};
        int[] listId = {R.id.recyclerViewmyjobs, R.id.recyclerViewjobsfair, R.id.recyclerViewjobsfair};
        String[] empty = {"No jobs to show.", "Nothing to show here yet.", "Nothing to show here yet."};
        for (int i = 0; i < open.length; i++) {
            // Each round deletes candidate 1 below, so the server is reset before the list is
            // expected to load rows again.
            server.reset();
            click(activity.findViewById(R.id.l_item_home));
            waitForContent(activity, Mainpage.class);
            clickText(activity, open[i]);
            Class<?> type = shown[i];
            waitFor(type.getSimpleName(), () -> type.isInstance(content(activity)));
            assertTrue(type.getSimpleName(), shownList(activity, listId[i], null).getAdapter().getItemCount() > 0);
            // A job without a role shows "Any" in every list.
            assertNotNull(find(row(activity, "Relationship Officer - Sales"), "Any"));
            click(activity.findViewById(R.id.l_item_notification));
            waitFor("the other screen's replies", () -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
            // With the candidate gone the server answers status false to the reload Back brings.
            server.store().delete("candidates", "candidate_id", "1");
            back(activity);
            waitFor(type.getSimpleName() + " again", () -> type.isInstance(content(activity)));
            waitForText(activity, empty[i]);
            // After 3 s more the empty text must still be there, so the skeleton timer does not
            // replace it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertNotNull(find(activity.getWindow().getDecorView(), empty[i]));
            screenshot(activity, "statusfalse_" + type.getSimpleName());
        }
    }

    /**
     * Opens the job posts, then Staff Nurse's page on the activity the controller holds, once the
     * home page shows; waits for the page's related jobs.
     */
    static BottonNavi nursePage(ActivityController<BottonNavi> controller) {
        // controller.get() gives the current activity, which is a new instance after each
        // recreate.
        BottonNavi activity = controller.get();
        waitForContent(activity, Mainpage.class);
        clickText(activity, "Job posts");
        click(row(activity, "Staff Nurse"));
        waitForText(activity, "Hospital Front Office Executive");
        return activity;
    }

    /** Waits, with the main looper stopped, until the backend has sent its replies and the app has read them. */
    static void repliesSentNotDelivered() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // Bounded by 10 s of real time; the main looper is not idled here, so the replies stay
        // queued and undelivered.
        while (server.answering() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // The fixed 500 ms gives the app's network thread time to read the replies before the
        // caller idles the looper.
        Thread.sleep(500);
    }

    @Test
    public void screensLeftBeforeTheirRepliesArrive() throws Exception {
        // recreate() makes the activity again, as turning the device does: the screen that asked
        // is gone when its reply comes.
        ActivityController<BottonNavi> controller = signIn("9876543210", "Karthik@123");
        for (String list : new String[]{"Job posts", "Latest jobs", "View all"}) {
            waitForContent(controller.get(), Mainpage.class);
            server.hold();
            clickText(controller.get(), list);
            // recreate destroys the screen that asked while its reply is held; releasing then
            // sends the reply to a screen that is gone.
            controller.recreate();
            releaseReplies();
        }
        // The job page's details.
        waitForContent(controller.get(), Mainpage.class);
        clickText(controller.get(), "Job posts");
        View nurse = row(controller.get(), "Staff Nurse");
        server.hold();
        click(nurse);
        controller.recreate();
        releaseReplies();
        // Its related jobs, asked for once the details have come.
        waitForContent(controller.get(), Mainpage.class);
        clickText(controller.get(), "Job posts");
        nurse = row(controller.get(), "Staff Nurse");
        server.hold();
        click(nurse);
        // Only the details request is answered here; holding again before idling keeps back the
        // related-jobs request, which is sent once the details are delivered.
        server.release();
        repliesSentNotDelivered();
        server.hold();
        shadowOf(Looper.getMainLooper()).idle();
        // The title proves the details arrived, while the related jobs are still held when the
        // activity is recreated.
        assertEquals("Staff Nurse", ((TextView) controller.get().findViewById(R.id.jobtitledeta)).getText().toString());
        controller.recreate();
        releaseReplies();
        // Applying.
        BottonNavi activity = nursePage(controller);
        server.hold();
        clickText(activity, "Apply");
        controller.recreate();
        releaseReplies();
        // The application reaches the store even though the screen was recreated before its reply
        // came.
        assertNotNull(stored("applications", "1", "6"));
        // The employer's posted jobs, left by Back.
        activity = nursePage(controller);
        server.hold();
        // The posted-jobs list is opened while held, and Back leaves it before its reply arrives;
        // the job page it returns to must still show its count.
        click(row(activity, "Posted Jobs Count :2"));
        waitForContent(activity, Postedjobcount.class);
        back(activity);
        releaseReplies();
        waitForContent(activity, JobDescription.class);
        waitForText(activity, "Posted Jobs Count :2");
        screenshot(activity, "left_postedjobs");
    }

    @Test
    public void jobPostStarKeepsItsStateWhenTheRowComesBack() throws Exception {
        BottonNavi activity = karthik();
        clickText(activity, "Job posts");
        click(row(activity, "Staff Nurse").findViewById(R.id.bookmarkidjp));
        waitFor("bookmark stored", () -> stored("bookmarks", "1", "6") != null);
        RecyclerView list = activity.findViewById(R.id.recyclerViewmyjobs);
        // Down the list and back up, as a user flings it.
        list.scrollBy(0, 3000);
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollBy(0, -3000);
        shadowOf(Looper.getMainLooper()).idle();
        ToggleButton star = row(activity, "Staff Nurse").findViewById(R.id.bookmarkidjp);
        assertTrue(star.isChecked());
        click(star);
        waitFor("bookmark removed", () -> stored("bookmarks", "1", "6") == null);
    }
}
