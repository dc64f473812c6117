/*
 * Robolectric tests of signing in and what follows, run against the backend store. signIn gives a
 * BottonNavi controller, and waitForContent waits until the named fragment is shown. Each test
 * then checks the screen together with the state behind it: the session in SecureSessionManager,
 * the rows in the server store, and the master data the app copies into its local SQLite database
 * through DatabaseHelper. Later tests drive the bottom bar, logout, the form's own checks and a
 * lifecycle change while a reply is held back.
 */
package zenrilin.jobportald;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import zenrilin.jobportald.DataProfile.Activity_profile_page;
import zenrilin.jobportald.DataProfile.EditDetailsbefore;
import zenrilin.jobportald.DatabaseFile.DatabaseHelper;
import zenrilin.jobportald.HomePage.CandidateApplied;
import zenrilin.jobportald.HomePage.CandidateBookmark;
import zenrilin.jobportald.Search.SearchFragment;
import zenrilin.jobportald.utils.SecureSessionManager;

/** Sign-in, the profile-stage gate, the home page, the bottom bar and logout. */
public class SignInTest extends AppTest {

    @Test
    public void signInStoresTheSessionAndShowsTheHomePage() throws Exception {
        BottonNavi activity = signIn("9876543210", "Karthik@123").get();
        waitForContent(activity, Mainpage.class);
        waitFor("recommended jobs and sectors", () -> screenText(activity).contains("MIS Executive"));
        assertTrue(screenText(activity).contains("Aerospace"));
        SecureSessionManager session = new SecureSessionManager(activity);
        assertEquals("1", session.getUSerid());
        // The store starts each test with no logins, as the form test below asserts, so row 0 is
        // this sign-in. The app must keep the token the server issued.
        assertEquals(server.store().table("logins").get(0).get("accesstoken"), session.getToken());
        // City id 1 resolves to Chennai only once sign-in has copied master data into the local
        // database.
        assertEquals("Chennai", new DatabaseHelper(activity, "privatejobportal.sqlite", null, 1).getCity("1"));
        ImageView avatar = activity.findViewById(R.id.menuimg);
        // The expected photo is read from test resources. Pixels are compared with sameAs, so a
        // placeholder image does not pass.
        Bitmap photo = BitmapFactory.decodeStream(getClass().getResourceAsStream("/files/candidate/cand1.png"));
        waitFor("the server's photo on the avatar", () -> avatar.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) avatar.getDrawable()).getBitmap().sameAs(photo));
        screenshot(activity, "home");
    }

    @Test
    public void signInFormRefusesEmptyFieldsAndWrongPasswords() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText user = login.findViewById(R.id.loginusername);
        EditText password = login.findViewById(R.id.loginpassword);
        clickText(login, "Sign in");
        assertNotNull(user.getError());
        user.setText("9876543210");
        clickText(login, "Sign in");
        assertNotNull(password.getError());
        // Empty fields are refused by the form itself: no sign-in request reached the server, so
        // no login row exists.
        assertTrue(server.store().table("logins").isEmpty());

        password.setText("wrong");
        clickText(login, "Sign in");
        // A wrong password is refused by the server, and its message appears as a toast. A failed
        // sign-in neither starts an activity nor stores a session.
        waitFor("the refusal", () -> "Invalid username or password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(new SecureSessionManager(login).isLoggedIn());
    }

    @Test
    public void incompleteProfileLandsOnTheFirstTimeProfileWithoutBarAndAvatar() {
        BottonNavi activity = signIn("9123456780", "Divya@2024").get();
        // This candidate's profile is incomplete, so sign-in leads to the first-time profile
        // screen. The bar and avatar stay hidden there.
        waitForContent(activity, EditDetailsbefore.class);
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_navigation_view_linear).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.menuimg).getVisibility());
        waitFor("the people drawable for a missing photo",
                () -> shadowOf(activity.findViewById(R.id.menuimg).getBackground()).getCreatedFromResId() == R.drawable.people);
    }

    @Test
    public void applyOnARecommendedJobIsRecorded() {
        BottonNavi activity = signIn("9876543210", "Karthik@123").get();
        waitForContent(activity, Mainpage.class);
        waitFor("recommended jobs", () -> screenText(activity).contains("MIS Executive"));
        // Counting first lets the test hold with any number of seeded applications. The new row is
        // taken to be appended at index before.
        int before = server.store().table("applications").size();
        clickText(activity, "Apply");
        waitFor("the application", () -> server.store().table("applications").size() == before + 1);
        assertEquals("1", server.store().table("applications").get(before).get("candidate_id"));
    }

    @Test
    public void bottomBarOpensEachScreen() {
        BottonNavi activity = signIn("9876543210", "Karthik@123").get();
        waitForContent(activity, Mainpage.class);
        activity.findViewById(R.id.l_item_search).performClick();
        waitForContent(activity, SearchFragment.class);
        activity.findViewById(R.id.l_item_profile_list).performClick();
        waitForContent(activity, CandidateBookmark.class);
        activity.findViewById(R.id.l_item_notification).performClick();
        waitForContent(activity, CandidateApplied.class);
        activity.findViewById(R.id.l_item_profile).performClick();
        waitForContent(activity, Activity_profile_page.class);
        activity.findViewById(R.id.l_item_home).performClick();
        waitForContent(activity, Mainpage.class);
    }

    @Test
    public void logoutClearsTheSessionAndMasterDataAndSignInWorksAgain() {
        ActivityController<BottonNavi> shell = signIn("9876543210", "Karthik@123");
        BottonNavi activity = shell.get();
        waitForContent(activity, Mainpage.class);
        menu(activity, "Logout");
        // peek waits without consuming the started intent, and getNextStartedActivity then takes
        // it.
        waitFor("LoginActivity", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The server closes a login only when logid, userloginid, access token and an open status
        // all match. Status "0" proves the app sent its stored session values.
        assertEquals("0", server.store().table("logins").get(0).get("status"));
        SecureSessionManager session = new SecureSessionManager(activity);
        assertFalse(session.isLoggedIn());
        // Logout leaves the user id as an empty string, not null.
        assertEquals("", session.getUSerid());
        // Logout also drops the local master data, so the same city lookup gives null.
        assertNull(new DatabaseHelper(activity, "privatejobportal.sqlite", null, 1).getCity("1"));

        // Signing in again must download the master data anew.
        BottonNavi again = signIn("9876543210", "Karthik@123").get();
        waitForContent(again, Mainpage.class);
        assertEquals("Chennai", new DatabaseHelper(again, "privatejobportal.sqlite", null, 1).getCity("1"));
    }

    @Test
    public void profileReplyAfterTheShellIsStoppedDoesNotCrash() throws Exception {
        ActivityController<BottonNavi> shell = signIn("9876543210", "Karthik@123");
        BottonNavi activity = shell.get();
        waitForContent(activity, Mainpage.class);
        // Resumed again, then sent to the background before the profile reply arrives.
        server.hold();
        // Resuming again sends a profile request, whose reply server.hold keeps back. The shell is
        // then stopped, and the reply is released to the stopped shell. The test passes if that
        // delivery throws nothing and home loads after restart.
        shell.pause().resume();
        shell.pause().stop();
        releaseReplies();
        shell.restart().start().resume();
        waitForContent(activity, Mainpage.class);
        waitFor("the home page", () -> screenText(activity).contains("MIS Executive"));
        screenshot(activity, "home_after_background");
    }
}
