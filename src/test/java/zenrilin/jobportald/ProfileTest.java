/*
 * Robolectric tests that sign in seeded candidates and open either the profile page or the
 * first-time profile form. They drive the edit dialogs for education, experience, language and
 * skill rows, then check both the screen text and the rows in the test server's store. The helpers
 * chain: openProfile signs in, switches content through the bottom navigation and waits for a
 * known row text; tapInRow clicks a view inside one RecyclerView row; dialogWith finds the dialog
 * that holds a given view; select and selected work its spinners. Each tap idles the main looper
 * so click handlers and posted work run before the next assertion.
 */
package zenrilin.jobportald;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import zenrilin.jobportald.DataProfile.Activity_profile_page;
import zenrilin.jobportald.DataProfile.EditDetailsbefore;

/** The profile page with its education, experience, language and skill edits, and the first-time profile. */
public class ProfileTest extends AppTest {

    /**
     * Defaults the awaited row text to "Java Developer", which the first seeded candidate's
     * profile shows once its lists are filled.
     */
    private static BottonNavi openProfile(String user, String password) {
        return openProfile(user, password, "Java Developer");
    }

    /**
     * Signs in, waits for the home content, taps the profile item and waits for the profile
     * content. Matching the content class is not enough, because the rows are filled later from
     * the server, so it also polls until rowText appears.
     */
    private static BottonNavi openProfile(String user, String password, String rowText) {
        BottonNavi activity = signIn(user, password).get();
        waitForContent(activity, Mainpage.class);
        activity.findViewById(R.id.l_item_profile).performClick();
        waitForContent(activity, Activity_profile_page.class);
        waitFor("the profile rows", () -> screenText(activity).contains(rowText));
        return activity;
    }

    /** Taps a view of one row of a list on the screen. */
    private static void tapInRow(BottonNavi activity, int list, int row, int id) {
        RecyclerView rv = activity.findViewById(list);
        // findViewByPosition returns null for a row that is not laid out, so row must be on screen
        // or the chained call throws. The lookup then goes from the row view to the child id,
        // which keeps equal ids in other rows from being hit.
        rv.getLayoutManager().findViewByPosition(row).findViewById(id).performClick();
        // Idling runs the work the click posted, such as showing the edit dialog, so dialogWith
        // can find it right after.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The showing dialog that holds the view. */
    private static Dialog dialogWith(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks the shown dialogs from newest to oldest and skips ones no longer showing. When the
        // same row is opened twice, as in pastJobOpenedAgainShowsItsEndDate, the second dialog is
        // returned rather than the closed first one. Yields null when no showing dialog holds the
        // view.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    private static void tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Compares the text against String.valueOf of each adapter item, so non-String items match by
     * their toString. The first match wins; if none matches, an AssertionError names the missing
     * text and fails the test.
     */
    private static void select(Dialog dialog, int spinner, String text) {
        Spinner s = dialog.findViewById(spinner);
        for (int i = 0; i < s.getAdapter().getCount(); i++) {
            if (text.equals(String.valueOf(s.getAdapter().getItem(i)))) {
                // Idling after setSelection lets the spinner's selection listener run, so any
                // dependent spinner is refilled before the next select.
                s.setSelection(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no " + text + " in the spinner");
    }

    /**
     * String.valueOf turns a null selection into "null", so the waitFor checks on it fail and
     * retry instead of throwing.
     */
    private static String selected(Dialog dialog, int spinner) {
        return String.valueOf(((Spinner) dialog.findViewById(spinner)).getSelectedItem());
    }

    /**
     * Looks up one store row by its id column; the delete tests rely on it yielding null once the
     * row is gone.
     */
    private static Map<String, String> row(String table, String id) {
        return server.store().find(table, "id", id);
    }

    @Test
    public void profilePageShowsTheDetailsAndTheFourLists() throws Exception {
        // The first seeded candidate, whose profile has three education rows, two jobs, three
        // languages and several skills.
        BottonNavi activity = openProfile("9876543210", "Karthik@123");
        List<String> text = screenText(activity);
        // One string per field and list row; the lists render education as level, course and
        // specialisation joined by " - ", and the CGPA with a trailing " %".
        for (String shown : new String[]{"Karthik Subramanian", "9876543210", "karthik.s@example.com", "1996-04-12", "Male",
                "Chennai", "Under Graduate - B.E. - Computer Science", "College of Engineering, Guindy, Chennai - CGPA 8.2 %",
                "2017 (Full Time)", "Sundaram Soft Systems", "July 2017 To December 2019", "Tamil Native", "Hindi Beginner", "SQL"}) {
            assertTrue(shown + " in " + text, text.contains(shown));
        }
        screenshot(activity, "profile_page");

        // Goes home and comes back through the "Edit Profile" menu entry, checking the second
        // route to the same page. It waits for the present job's company, because the first
        // assertions already passed on the first load.
        activity.findViewById(R.id.l_item_home).performClick();
        waitForContent(activity, Mainpage.class);
        menu(activity, "Edit Profile");
        waitForContent(activity, Activity_profile_page.class);
        waitFor("the profile again", () -> screenText(activity).contains("Vaigai Technologies"));
    }

    @Test
    public void itiRowShowsItsInstituteWithoutACgpa() {
        BottonNavi activity = openProfile("9445566778", "Irfan#2025", "Sri Murugan Electricals");
        assertTrue(screenText(activity).containsAll(List.of("ITI - Electrician", "Government ITI, Madurai", "2012 (Full Time)")));
    }

    @Test
    public void educationRowIsEditedAndDeleted() {
        BottonNavi activity = openProfile("9876543210", "Karthik@123");
        // Row 0 is SSLC. The dialog preselects its spinners after opening, so the level is polled
        // before the year is read.
        tapInRow(activity, R.id.profilepageeducation, 0, R.id.editedudet);
        Dialog edit = dialogWith(R.id.savebtn_ed);
        waitFor("SSLC preselected", () -> "SSLC".equals(selected(edit, R.id.educationspinner)));
        assertEquals("2011", selected(edit, R.id.passyearspinner));
        ((EditText) edit.findViewById(R.id.institute_txt_edit)).setText("Don Bosco School, Chennai");
        select(edit, R.id.passyearspinner, "2012");
        tap(edit, R.id.savebtn_ed);
        // The save goes to the server, so the test polls the store, then checks the year and the
        // reloaded list.
        waitFor("the saved row", () -> "Don Bosco School, Chennai".equals(row("candidate_education", "1").get("institute_name")));
        assertEquals("2012", row("candidate_education", "1").get("passing_year"));
        waitFor("the reloaded page", () -> screenText(activity).contains("Don Bosco School, Chennai"));

        // After the reload, row 1 is the HSC row. The same dialog layout carries a delete view,
        // which removes the row without saving.
        tapInRow(activity, R.id.profilepageeducation, 1, R.id.editedudet);
        Dialog delete = dialogWith(R.id.delview);
        waitFor("HSC preselected", () -> "HSC".equals(selected(delete, R.id.educationspinner)));
        tap(delete, R.id.delview);
        waitFor("the deleted row", () -> row("candidate_education", "2") == null);
        // The second condition makes sure the list was drawn again, not caught empty mid-reload,
        // before the missing HSC text is trusted.
        waitFor("the page without it", () -> !screenText(activity).contains("HSC (12th Standard)") && screenText(activity).contains("Java Developer"));
    }

    @Test
    public void educationDialogListsYearsFromBirthPlusFourteenAndChecksTheCgpa() {
        BottonNavi activity = openProfile("9876543210", "Karthik@123");
        // Row 2 is the UG row of the candidate born 1996.
        tapInRow(activity, R.id.profilepageeducation, 2, R.id.editedudet);
        Dialog edit = dialogWith(R.id.savebtn_ed);
        waitFor("UG preselected", () -> "UG".equals(selected(edit, R.id.educationspinner)));
        Spinner years = edit.findViewById(R.id.passyearspinner);
        // Item 0 is not a year; item 1 is 1996 + 14 = 2010, and the last item is the current year,
        // so the years run from the fourteenth birthday to now.
        assertEquals("2010", years.getAdapter().getItem(1));
        assertEquals("" + Calendar.getInstance().get(Calendar.YEAR), years.getAdapter().getItem(years.getAdapter().getCount() - 1));
        select(edit, R.id.coursespinner, "B.E.");
        select(edit, R.id.specialspinner, "Computer Science");
        TextView cgpaMessage = edit.findViewById(R.id.insticgpareq_msg);
        EditText cgpa = edit.findViewById(R.id.institute_cgpa_edit);

        // 12 is refused as out of range and an empty field as missing. Both leave the dialog open
        // with the message shown, and the stored CGPA stays 8.2, proving nothing was saved.
        cgpa.setText("12");
        tap(edit, R.id.savebtn_ed);
        assertEquals(View.VISIBLE, cgpaMessage.getVisibility());
        assertEquals("Enter Valid CGPA", cgpaMessage.getText().toString());
        cgpa.setText("");
        tap(edit, R.id.savebtn_ed);
        assertEquals("Required Field", cgpaMessage.getText().toString());
        assertEquals("8.2", row("candidate_education", "3").get("cgpa"));

        // A valid 8.6 saves. The chosen B.E. and Computer Science are stored as the codes 7 and 3,
        // and the list shows the new CGPA.
        cgpa.setText("8.6");
        tap(edit, R.id.savebtn_ed);
        waitFor("the new CGPA", () -> "8.6".equals(row("candidate_education", "3").get("cgpa")));
        assertEquals("7", row("candidate_education", "3").get("course"));
        assertEquals("3", row("candidate_education", "3").get("spec"));
        waitFor("the reloaded page", () -> screenText(activity).contains("College of Engineering, Guindy, Chennai - CGPA 8.6 %"));
    }

    @Test
    public void experienceRowsAreEditedPresentOrNotAndDeleted() {
        BottonNavi activity = openProfile("9876543210", "Karthik@123");
        // Row 1 is the present job. Its end-date block is hidden, and its start month January is
        // stored as "1".
        tapInRow(activity, R.id.profilepageexperience, 1, R.id.expedudet);
        Dialog present = dialogWith(R.id.savebtn_eexpd);
        assertEquals(View.GONE, present.findViewById(R.id.working_relative).getVisibility());
        assertEquals("January", selected(present, R.id.monthspinner));
        ((EditText) present.findViewById(R.id.designation_txt_edit)).setText("Senior Java Developer");
        tap(present, R.id.savebtn_eexpd);
        waitFor("the saved present job", () -> "Senior Java Developer".equals(row("candidate_experience", "2").get("designation")));
        assertEquals("1", row("candidate_experience", "2").get("startsfrommonth"));
        // A present job keeps its end year as "0" after the save.
        assertEquals("0", row("candidate_experience", "2").get("workingtillyear"));
        waitFor("the reloaded page", () -> screenText(activity).contains("Senior Java Developer"));

        // Row 0 is the past job, July 2017 to December 2019, so the end-date block is visible and
        // preselected.
        tapInRow(activity, R.id.profilepageexperience, 0, R.id.expedudet);
        Dialog past = dialogWith(R.id.savebtn_eexpd);
        assertEquals(View.VISIBLE, past.findViewById(R.id.working_relative).getVisibility());
        assertEquals("December", selected(past, R.id.workmonthspinner));
        // An end year of 2016 is before the July 2017 start. The save is refused: the newest
        // dialog goes away while the edit dialog stays open and the store keeps 2019.
        select(past, R.id.workiyearspinner, "2016");
        tap(past, R.id.savebtn_eexpd);
        waitFor("the refusal to end before the start", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(past.isShowing());
        assertEquals("2019", row("candidate_experience", "1").get("workingtillyear"));
        // With the end moved to March 2020, the save passes; March is stored as month "3", and the
        // list reads "July 2017 To March 2020".
        select(past, R.id.workiyearspinner, "2020");
        select(past, R.id.workmonthspinner, "March");
        tap(past, R.id.savebtn_eexpd);
        waitFor("the saved past job", () -> "2020".equals(row("candidate_experience", "1").get("workingtillyear")));
        assertEquals("3", row("candidate_experience", "1").get("workingtillmonth"));
        waitFor("the reloaded page", () -> screenText(activity).contains("July 2017 To March 2020"));

        // The saved past job is still row 0; its dialog's delete view removes it from the store
        // and the list.
        tapInRow(activity, R.id.profilepageexperience, 0, R.id.expedudet);
        tap(dialogWith(R.id.delviewexp), R.id.delviewexp);
        waitFor("the deleted row", () -> row("candidate_experience", "1") == null);
        waitFor("the page without it", () -> !screenText(activity).contains("Sundaram Soft Systems") && screenText(activity).contains("Java"));
    }

    @Test
    public void languageIsEditedAndDeletedAndNeedsReadWriteOrSpeak() {
        BottonNavi activity = openProfile("9876543210", "Karthik@123");
        // Row 2 is Hindi, stored as speak only at Beginner level.
        tapInRow(activity, R.id.profilepagelanguage, 2, R.id.editlandet);
        Dialog edit = dialogWith(R.id.savebtn_lang);
        waitFor("Hindi preselected", () -> "Hindi".equals(selected(edit, R.id.langspinner)));
        assertEquals("Beginner", selected(edit, R.id.profispinner));
        ((CheckBox) edit.findViewById(R.id.chkspeak)).setChecked(false);
        tap(edit, R.id.savebtn_lang);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.rwsreq_msg).getVisibility());
        assertEquals("1", row("candidate_language", "3").get("candidate_speak"));

        // Ticking read alongside the new level lets the save pass; the flags are stored as "1" for
        // read and "0" for speak.
        select(edit, R.id.profispinner, "Intermediate");
        ((CheckBox) edit.findViewById(R.id.chkread)).setChecked(true);
        tap(edit, R.id.savebtn_lang);
        waitFor("the saved language", () -> "Intermediate".equals(row("candidate_language", "3").get("proficiency")));
        assertEquals("1", row("candidate_language", "3").get("candidate_read"));
        assertEquals("0", row("candidate_language", "3").get("candidate_speak"));
        waitFor("the reloaded page", () -> screenText(activity).contains("Hindi Intermediate"));

        // Row 1 is English; deleting it removes row id 2 from the store.
        tapInRow(activity, R.id.profilepagelanguage, 1, R.id.editlandet);
        Dialog delete = dialogWith(R.id.delviewlangu);
        waitFor("English preselected", () -> "English".equals(selected(delete, R.id.langspinner)));
        tap(delete, R.id.delviewlangu);
        waitFor("the deleted row", () -> row("candidate_language", "2") == null);
        waitFor("the page without it", () -> !screenText(activity).contains("English Proficient") && screenText(activity).contains("Java"));
    }

    @Test
    public void skillIsDeleted() {
        BottonNavi activity = openProfile("9876543210", "Karthik@123");
        RecyclerView skills = activity.findViewById(R.id.profilepageskills);
        // Skill row 1 is SQL; its close view deletes the skill at once, without a dialog.
        assertEquals("SQL", ((TextView) skills.getLayoutManager().findViewByPosition(1).findViewById(R.id.skillstxtedit)).getText().toString());
        tapInRow(activity, R.id.profilepageskills, 1, R.id.closetxtedit);
        // Deletion is checked by candidate and skill id together, and afterwards three skills
        // remain for candidate 1.
        waitFor("the deleted skill", () -> server.store().find("candidate_skill", "candidate_id", "1", "skill_id", "3") == null);
        waitFor("the page without it", () -> !screenText(activity).contains("SQL") && screenText(activity).contains("Java"));
        assertEquals(3, server.store().where("candidate_skill", "candidate_id", "1").size());
    }

    @Test
    public void firstTimeProfileIsCompletedAndLandsOnTheHomePage() throws Exception {
        // Candidate 2 has not completed the profile, so signing in lands on the first-time form
        // instead of the home page.
        BottonNavi activity = signIn("9123456780", "Divya@2024").get();
        waitForContent(activity, EditDetailsbefore.class);
        waitFor("the form filled", () -> screenText(activity).contains("Tamil Native"));
        assertTrue(screenText(activity).containsAll(List.of("2001-09-23", "Female", "Coimbatore", "SSLC (10th Standard)")));

        // Language edits in the first-time form use the same dialog. After the save, the form
        // stays in place and the bottom navigation remains hidden.
        tapInRow(activity, R.id.beforelanguage, 0, R.id.editlandet);
        Dialog edit = dialogWith(R.id.savebtn_lang);
        waitFor("Tamil preselected", () -> "Tamil".equals(selected(edit, R.id.langspinner)));
        select(edit, R.id.profispinner, "Proficient");
        tap(edit, R.id.savebtn_lang);
        waitFor("the saved language", () -> "Proficient".equals(row("candidate_language", "4").get("proficiency")));
        waitFor("the form again", () -> screenText(activity).contains("Tamil Proficient"));
        assertTrue(content(activity) instanceof EditDetailsbefore);
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_navigation_view_linear).getVisibility());

        Spinner district = activity.findViewById(R.id.beforedistrict);
        // District position 3 is Madurai, which the store later holds as "3".
        district.setSelection(3);
        assertEquals("Madurai", district.getSelectedItem());
        clickText(activity, "2001-09-23");
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 8 is September and the date becomes
        // 2001-09-24.
        picker.updateDate(2001, 8, 24);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screenshot(activity, "profile_first_time");
        // Submitting moves profile_stage from "1" to "2" and stores the date of birth, the gender
        // "2" for the Female selection and the district.
        clickText(activity, "Submit");
        waitFor("the stage change", () -> "2".equals(server.store().find("candidates", "candidate_id", "2").get("profile_stage")));
        Map<String, String> divya = server.store().find("candidates", "candidate_id", "2");
        assertEquals("2001-09-24", divya.get("dateofbirth"));
        assertEquals("2", divya.get("gender"));
        assertEquals("3", divya.get("district"));

        // The activity starts BottonNavi anew, so the test builds it from the captured intent to
        // check that the home page shows its navigation and menu.
        waitFor("BottonNavi anew", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        BottonNavi home = Robolectric.buildActivity(BottonNavi.class, next).setup().get();
        waitForContent(home, Mainpage.class);
        assertEquals(View.VISIBLE, home.findViewById(R.id.bottom_navigation_view_linear).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.menuimg).getVisibility());
        screenshot(home, "profile_first_time_done");
    }

    @Test
    public void firstTimeProfileRefusesEmptyOrBadFieldsAndBackAsksToExit() {
        BottonNavi activity = signIn("9123456780", "Divya@2024").get();
        waitForContent(activity, EditDetailsbefore.class);
        waitFor("the form filled", () -> screenText(activity).contains("Tamil Native"));
        Spinner gender = activity.findViewById(R.id.beforegender);
        // Position 0 of each spinner is not a value, so submitting with it shows a toast naming
        // the missing field.
        gender.setSelection(0);
        clickText(activity, "Submit");
        assertEquals("Select Gender", ShadowToast.getTextOfLatestToast());
        gender.setSelection(2);
        ((Spinner) activity.findViewById(R.id.beforedistrict)).setSelection(0);
        clickText(activity, "Submit");
        assertEquals("Select District", ShadowToast.getTextOfLatestToast());
        ((Spinner) activity.findViewById(R.id.beforedistrict)).setSelection(2);
        ((TextView) activity.findViewById(R.id.beforedob)).setText("");
        clickText(activity, "Submit");
        assertEquals("Select Date of Birth", ShadowToast.getTextOfLatestToast());

        ((TextView) activity.findViewById(R.id.beforedob)).setText((Calendar.getInstance().get(Calendar.YEAR) - 5) + "-01-01");
        clickText(activity, "Submit");
        waitFor("the refusal", () -> "Enter a valid date of birth".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", server.store().find("candidates", "candidate_id", "2").get("profile_stage"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Back on the first-time form opens an AlertDialog instead of leaving, so the form stays
        // and the activity is not finishing.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(content(activity) instanceof EditDetailsbefore);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void educationEditRefusesACgpaThatIsNoNumber() {
        BottonNavi activity = openProfile("9876543210", "Karthik@123");
        tapInRow(activity, R.id.profilepageeducation, 2, R.id.editedudet);
        Dialog edit = dialogWith(R.id.savebtn_ed);
        waitFor("UG preselected", () -> "UG".equals(selected(edit, R.id.educationspinner)));
        select(edit, R.id.specialspinner, "Computer Science");
        ((EditText) edit.findViewById(R.id.institute_cgpa_edit)).setText(".");
        tap(edit, R.id.savebtn_ed);
        assertEquals("Enter Valid CGPA", ((TextView) edit.findViewById(R.id.insticgpareq_msg)).getText().toString());
        assertTrue(edit.isShowing());
    }

    @Test
    public void itiEditSavesWithoutACgpa() {
        // The second seeded candidate's ITI row is list row 1 and store row 8.
        BottonNavi activity = openProfile("9445566778", "Irfan#2025", "Sri Murugan Electricals");
        tapInRow(activity, R.id.profilepageeducation, 1, R.id.editedudet);
        Dialog edit = dialogWith(R.id.savebtn_ed);
        waitFor("ITI preselected", () -> "ITI".equals(selected(edit, R.id.educationspinner)));
        ((EditText) edit.findViewById(R.id.institute_txt_edit)).setText("Government ITI, Madurai North");
        // An ITI row needs no CGPA, so changing the institute alone saves it with course "1".
        tap(edit, R.id.savebtn_ed);
        waitFor("the saved row", () -> "Government ITI, Madurai North".equals(row("candidate_education", "8").get("institute_name")));
        assertEquals("1", row("candidate_education", "8").get("course"));
    }

    @Test
    public void pastJobOpenedAgainShowsItsEndDate() {
        BottonNavi activity = openProfile("9876543210", "Karthik@123");
        tapInRow(activity, R.id.profilepageexperience, 0, R.id.expedudet);
        Dialog past = dialogWith(R.id.savebtn_eexpd);
        assertEquals(View.VISIBLE, past.findViewById(R.id.working_relative).getVisibility());
        // Closing and reopening must bring back the past job's end date, with the present marker
        // hidden and December selected.
        tap(past, R.id.closebtn_eexpd);
        tapInRow(activity, R.id.profilepageexperience, 0, R.id.expedudet);
        Dialog again = dialogWith(R.id.savebtn_eexpd);
        assertEquals(View.VISIBLE, again.findViewById(R.id.working_relative).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.relpresent).getVisibility());
        assertEquals("December", selected(again, R.id.workmonthspinner));
    }

    @Test
    public void firstTimeEducationEditPreselectsTheSavedCourse() throws Exception {
        // Adds a UG row for candidate 2 before sign-in. The store gives it id 9, and its course 9
        // and spec 8 should come back preselected as B.Sc and Mathematics.
        server.store().insert("candidate_education", jobportal.backend.Store.row("candidate_id", "2", "educational_qualification", "6",
                "course", "9", "spec", "8", "passing_year", "2022", "institute_name", "PSG College of Arts and Science, Coimbatore",
                "course_type", "1", "cgpa", "8.4"));
        BottonNavi activity = signIn("9123456780", "Divya@2024").get();
        waitForContent(activity, EditDetailsbefore.class);
        waitFor("the form filled", () -> screenText(activity).contains("Tamil Native"));
        tapInRow(activity, R.id.beforeeducation, 2, R.id.editedudet);
        Dialog edit = dialogWith(R.id.savebtn_ed);
        waitFor("UG preselected", () -> "UG".equals(selected(edit, R.id.educationspinner)));
        assertEquals("B.Sc", selected(edit, R.id.coursespinner));
        assertEquals("Mathematics", selected(edit, R.id.specialspinner));
        ((EditText) edit.findViewById(R.id.institute_txt_edit)).setText("PSG College, Coimbatore");
        tap(edit, R.id.savebtn_ed);
        // Saving only the institute keeps the preselected course and spec codes, 9 and 8, in the
        // row.
        waitFor("the saved row", () -> "PSG College, Coimbatore".equals(row("candidate_education", "9").get("institute_name")));
        assertEquals("9", row("candidate_education", "9").get("course"));
        assertEquals("8", row("candidate_education", "9").get("spec"));
    }
}
