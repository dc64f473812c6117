/*
 * Drives the registration, change-password, notification, share and rate-us screens under
 * Robolectric. Each test checks what the screens show and also what the test server's store holds
 * afterwards. Helpers type into views and tap them by id, then run the main looper. Because server
 * replies arrive later, tests wait on a condition, often a field of the activity or page that is
 * nulled before the tap and set again by the reply. The tests rely on rows already in the store:
 * candidate 1 signing in as 9876543210, four notifications for that account, none for 9445566778,
 * and one address that is already registered. Screenshots are written to target/screens.
 */
package zenrilin.jobportald;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.Map;

import zenrilin.jobportald.Notification.NotificationDetails;
import zenrilin.jobportald.Notification.NotificationMess;

/** Registration, change password, notifications, share and rate us. */
public class AccountTest extends AppTest {

    /** Saves what a dialog's window shows as target/screens/NAME.png (screenshot() draws the activity only). */
    static void shot(Dialog dialog, String name) throws Exception {
        // The dialog is measured at exactly 720 wide and at most 1280 high, and the bitmap takes
        // the measured height, so a short dialog gives a short image. Layout must run before draw,
        // or the views would have no size to draw into.
        View root = dialog.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 720, root.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(720, root.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream does not create directories, so target/screens must already exist.
        // try-with-resources closes the file even if compress throws.
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * setText fires the field's text watchers at once, so any check that runs while typing is
     * already visible when this returns.
     */
    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static void tap(View root, int id) {
        root.findViewById(id).performClick();
        // Idling runs whatever the click posted to the main thread, such as dialogs and fragment
        // changes, before the next assertion. Network replies can still arrive later, which is why
        // tests also use waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean shown(View root, int id) {
        // Only VISIBLE counts as shown; both INVISIBLE and GONE count as hidden.
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** LoginActivity's "New user? Register" link, then the RegistrationActivity it starts. */
    static RegistrationActivity openRegistration() {
        // The test goes through the login screen to check that the link starts
        // RegistrationActivity, then starts it with that same intent. getNextStartedActivity takes
        // the intent off the queue.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        clickText(login, "New user? Register");
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(RegistrationActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(RegistrationActivity.class, next).setup().get();
    }

    /** Fills the registration form with valid values for the given mobile number and e-mail. */
    static void fillForm(RegistrationActivity reg, String mobile, String mail) {
        // The password and its repeat are identical and meet the rule that the error tests break.
        // The terms box and both verifications are left as they are.
        View r = reg.getWindow().getDecorView();
        type(r, R.id.firstname_txt, "Anitha");
        type(r, R.id.lastname_txt, "Ramesh");
        type(r, R.id.mobi_txt_reg, mobile);
        type(r, R.id.mail_txt_edittext, mail);
        type(r, R.id.pass_txt, "Anitha@2025");
        type(r, R.id.repass_txt, "Anitha@2025");
    }

    static String otpSent(String mobile) {
        // Only a code whose used column is "0" matches, so a code that was already accepted is not
        // returned. The result is null before any code exists for this number.
        Map<String, String> row = server.store().find("otps", "channel", "mobile", "target", mobile, "used", "0");
        return row == null ? null : row.get("otp");
    }

    /** Types the OTP in the mobile OTP dialog and taps Validate; waits for the reply. */
    static void validateOtp(RegistrationActivity reg, String otp) {
        View d = reg.openmobile.getWindow().getDecorView();
        type(d, R.id.otp_view, otp);
        // The toast is cleared first, so the wait ends on this reply's toast and not on one from
        // an earlier step. A refusal shows a toast; an accepted code closes the dialog.
        ShadowToast.reset();
        tap(d, R.id.validate_button);
        waitFor("OTP reply", () -> ShadowToast.getLatestToast() != null || !reg.openmobile.isShowing());
    }

    /** Types the code sent to the address in the e-mail OTP dialog and taps Validate; waits for the reply. */
    static void validateMailOtp(RegistrationActivity reg, String mail) {
        View d = reg.openemail.getWindow().getDecorView();
        // The code is read straight from the store. If no unused mail code exists for the address,
        // get is called on null and throws.
        type(d, R.id.otp_view_mail, server.store().find("otps", "channel", "mail", "target", mail, "used", "0").get("otp"));
        tap(d, R.id.validate_button_mail);
        // The wait ends only when the dialog closes, so this helper suits the right code only; a
        // refused code would leave the condition false.
        waitFor("the e-mail OTP reply", () -> !reg.openemail.isShowing());
    }

    static int candidates() {
        // Counts every candidate row. Tests compare the count before and after a submit to see
        // whether one was created.
        return server.store().table("candidates").size();
    }

    /** Signs in on a new LoginActivity's form; returns it (a refusal shows a toast, a success starts BottonNavi). */
    static LoginActivity trySignIn(String user, String password) {
        // A new LoginActivity each time, so nothing typed in an earlier attempt carries over.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View r = login.getWindow().getDecorView();
        type(r, R.id.loginusername, user);
        type(r, R.id.loginpassword, password);
        ShadowToast.reset();
        clickText(login, "Sign in");
        // peek leaves the started intent queued, so a caller can still read it later with
        // getNextStartedActivity.
        waitFor("sign-in reply", () -> ShadowToast.getLatestToast() != null
                || shadowOf(login).peekNextStartedActivity() != null);
        return login;
    }

    @Test
    public void registerThenSignIn() throws Exception {
        RegistrationActivity reg = openRegistration();
        View r = reg.getWindow().getDecorView();
        // Tooltip text is compared with the string resources, so changing the wording in resources
        // does not break the test.
        tap(r, R.id.firstnametooltip);
        assertTrue(screenText(reg).contains(reg.getString(R.string.firstname)));
        tap(r, R.id.chospasstooltip);
        assertTrue(screenText(reg).contains(reg.getString(R.string.choosepassword)));
        screenshot(reg, "register_tooltips");

        fillForm(reg, "9000012345", "anitha.r@example.com");
        tap(r, R.id.verifi_mobile_reg);
        waitFor("the OTP dialog", () -> reg.openmobile.isShowing());
        // The dialog's message shows the number that the code was sent to.
        assertEquals("OTP sent to 9000012345", reg.message.getText().toString());
        shot(reg.openmobile, "register_otp");
        validateOtp(reg, otpSent("9000012345"));
        assertFalse(reg.openmobile.isShowing());
        assertTrue(shown(r, R.id.mobileverified));
        assertFalse(shown(r, R.id.verifi_mobile_reg));
        // After verification the number field is locked. Changing it again requires mobileedit,
        // which mobileOtpRules covers.
        assertFalse(r.findViewById(R.id.mobi_txt_reg).isEnabled());

        tap(r, R.id.verifiemail_reg);
        waitFor("the e-mail OTP dialog", () -> reg.openemail.isShowing());
        validateMailOtp(reg, "anitha.r@example.com");
        assertTrue(shown(r, R.id.mailverified));

        // The terms dialog is opened and closed before the box is ticked; the ticked box is what
        // lets Register go ahead.
        clickText(reg, "Terms and Conditions");
        assertTrue(reg.opentac.isShowing());
        shot(reg.opentac, "register_terms");
        tap(reg.opentac.getWindow().getDecorView(), R.id.closebtntc);
        assertFalse(reg.opentac.isShowing());
        tap(r, R.id.checktc);
        screenshot(reg, "register_filled");

        int before = candidates();
        tap(r, R.id.submitreg);
        waitFor("LoginActivity after registering", () -> shadowOf(reg).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
        // Exactly one row is added. It holds the typed values, the password as typed,
        // profile_stage "1" and mobileverified "1".
        assertEquals(before + 1, candidates());
        Map<String, String> c = server.store().find("candidates", "mobilenumber", "9000012345");
        assertEquals("Anitha", c.get("firstname"));
        assertEquals("anitha.r@example.com", c.get("emailid"));
        assertEquals("Anitha@2025", c.get("password"));
        assertEquals("1", c.get("profile_stage"));
        assertEquals("1", c.get("mobileverified"));

        // A new account at profile stage 1 lands on EditDetailsbefore with the bottom bar hidden,
        // whereas the seeded account lands on Mainpage.
        BottonNavi home = signIn("9000012345", "Anitha@2025").get();
        waitForContent(home, zenrilin.jobportald.DataProfile.EditDetailsbefore.class);
        assertEquals(View.GONE, home.findViewById(R.id.bottom_navigation_view_linear).getVisibility());
    }

    @Test
    public void registrationFieldRules() throws Exception {
        RegistrationActivity reg = openRegistration();
        View r = reg.getWindow().getDecorView();
        // These are all twelve error labels. assertShown requires exactly the listed ones to be
        // visible and every other label to be hidden.
        int[] errors = {R.id.firnamereq, R.id.firnameer, R.id.lasnamereq, R.id.lasnameer, R.id.mobreq, R.id.mober,
                R.id.emailreq, R.id.emailer, R.id.copassreq, R.id.copasser, R.id.repassreq, R.id.repasser};

        // Nothing filled: only the e-mail is checked before anything is sent.
        tap(r, R.id.submitreg);
        // Only emailreq shows, because no other field is checked until the mail check's reply
        // comes back.
        assertShown(r, errors, R.id.emailreq);
        type(r, R.id.mail_txt_edittext, "anitha@example");
        tap(r, R.id.submitreg);
        // An address that the form rejects shows emailer in place of emailreq.
        assertShown(r, errors, R.id.emailer);

        // A free address: every other field is checked, each with its message.
        type(r, R.id.mail_txt_edittext, "anitha.r@example.com");
        // Each value breaks a different field's rule, and the last name is left empty. Together
        // they give the five errors expected below.
        type(r, R.id.firstname_txt, "Anitha2");
        type(r, R.id.mobi_txt_reg, "5123456789");
        type(r, R.id.pass_txt, "anitha2025");
        type(r, R.id.repass_txt, "Anitha2025");
        submitAndWait(reg);
        assertShown(r, errors, R.id.firnameer, R.id.lasnamereq, R.id.mober, R.id.copasser, R.id.repasser);
        screenshot(reg, "register_errors");
        // The second pass swaps the cases: the emptied fields now show their required labels, and
        // the last name with a digit shows its format label. This shows that each field has both
        // messages working on their own.
        type(r, R.id.firstname_txt, "");
        type(r, R.id.lastname_txt, "Ram3sh");
        type(r, R.id.mobi_txt_reg, "");
        type(r, R.id.pass_txt, "");
        type(r, R.id.repass_txt, "");
        submitAndWait(reg);
        assertShown(r, errors, R.id.firnamereq, R.id.lasnameer, R.id.mobreq, R.id.copassreq, R.id.repassreq);

        // All fields right but the mobile number not verified: nothing is registered.
        fillForm(reg, "9000012345", "anitha.r@example.com");
        int before = candidates();
        submitAndWait(reg);
        // No error label shows and no row is added, so the refusal comes from the unverified
        // number and not from a field check.
        assertShown(r, errors);
        assertEquals(before, candidates());

        // A registered address: the check refuses it and no field check runs.
        type(r, R.id.firstname_txt, "");
        type(r, R.id.mail_txt_edittext, "karthik.s@example.com");
        submitAndWait(reg);
        assertShown(r, errors);
        assertNull(shadowOf(reg).peekNextStartedActivity());
    }

    private static void submitAndWait(RegistrationActivity reg) {
        // Nulled first, so the wait sees this submit's reply and not the value left by an earlier
        // submit.
        reg.statuscheckmail = null;
        tap(reg.getWindow().getDecorView(), R.id.submitreg);
        waitFor("the e-mail check", () -> reg.statuscheckmail != null);
    }

    /**
     * With no expected ids, every label must be hidden. A failure names the view by its resource
     * entry name, for example "mober".
     */
    private static void assertShown(View root, int[] all, int... expected) {
        for (int id : all) {
            boolean want = false;
            for (int e : expected) {
                // Once an id matches, want stays true for the rest of the inner loop.
                want |= e == id;
            }
            assertEquals(root.getResources().getResourceEntryName(id), want, shown(root, id));
        }
    }

    @Test
    public void mobileOtpRules() throws Exception {
        RegistrationActivity reg = openRegistration();
        View r = reg.getWindow().getDecorView();
        // Wrong form: refused on the spot, nothing sent.
        type(r, R.id.mobi_txt_reg, "98765");
        tap(r, R.id.verifi_mobile_reg);
        assertTrue(shown(r, R.id.mober));
        type(r, R.id.mobi_txt_reg, "");
        tap(r, R.id.verifi_mobile_reg);
        assertTrue(shown(r, R.id.mobreq));

        // A registered number: Checkmobile refuses it and no OTP is generated.
        type(r, R.id.mobi_txt_reg, "9876543210");
        // Nulled first so the wait tracks this reply; false means the number is already
        // registered. An empty otps table shows that no code was generated by any step so far.
        reg.statuscheck = null;
        tap(r, R.id.verifi_mobile_reg);
        waitFor("the number check", () -> reg.statuscheck != null);
        assertFalse(reg.statuscheck);
        assertFalse(reg.openmobile.isShowing());
        assertTrue(server.store().table("otps").isEmpty());

        // A free number: the dialog opens; a wrong OTP shows the server's message.
        type(r, R.id.mobi_txt_reg, "9000012345");
        tap(r, R.id.verifi_mobile_reg);
        waitFor("the OTP dialog", () -> reg.openmobile.isShowing());
        // This lookup has no used filter, so it finds the row for this number in any state. It is
        // kept as sent for the comparison after the resend.
        Map<String, String> sent = server.store().find("otps", "target", "9000012345");
        String first = sent.get("otp");
        // This picks a code that is sure to differ from the real one: 22222 if the real code is
        // 11111, otherwise 11111. For example, a real code of 48213 leads to typing 11111.
        validateOtp(reg, first.equals("11111") ? "22222" : "11111");
        assertEquals("Invalid OTP", ShadowToast.getTextOfLatestToast());
        assertTrue(reg.openmobile.isShowing());
        shot(reg.openmobile, "register_otp_wrong");
        assertFalse(shown(r, R.id.mobileverified));

        // Resend: a new code replaces the old one, which no longer works.
        View d = reg.openmobile.getWindow().getDecorView();
        tap(d, R.id.resend_button);
        // The wait ends when an unused code exists and the row lookup returns a different object
        // from the one saved before the resend.
        waitFor("a new OTP", () -> otpSent("9000012345") != null
                && server.store().find("otps", "target", "9000012345") != sent);
        String second = otpSent("9000012345");
        // Codes can repeat by chance, so the old code is tried only when it differs; an equal code
        // would be accepted.
        if (!first.equals(second)) {
            validateOtp(reg, first);
            assertEquals("Invalid OTP", ShadowToast.getTextOfLatestToast());
        }
        validateOtp(reg, second);
        assertTrue(shown(r, R.id.mobileverified));
        assertTrue(shown(r, R.id.mobileedit));

        // Verified, but the terms not accepted: Register creates no one.
        fillForm(reg, "9000012345", "anitha.r@example.com");
        int before = candidates();
        submitAndWait(reg);
        assertEquals(before, candidates());
        assertNull(shadowOf(reg).peekNextStartedActivity());

        // Edit: the number is unverified and editable again.
        tap(r, R.id.mobileedit);
        assertTrue(shown(r, R.id.verifi_mobile_reg));
        assertTrue(r.findViewById(R.id.mobi_txt_reg).isEnabled());
        assertEquals(0, reg.validmobile);
    }

    @Test
    public void changePasswordThenSignIn() throws Exception {
        BottonNavi home = signIn("9876543210", "Karthik@123").get();
        waitForContent(home, Mainpage.class);
        menu(home, "Change Password");
        ChangePassword page = waitForContent(home, ChangePassword.class);
        View r = home.getWindow().getDecorView();
        // firstname_txtch takes the old password, pass_txtch the new one and repass_txtch its
        // repeat.
        type(r, R.id.firstname_txtch, "Karthik@123");
        type(r, R.id.pass_txtch, "Kavya@2026");
        type(r, R.id.repass_txtch, "Kavya@2026");
        screenshot(home, "change_password");
        tap(r, R.id.for_btnch);
        // Success replaces the page with a new ChangePassword instance, so the wait compares
        // identity with the earlier page, not just the type.
        waitFor("a fresh form", () -> content(home) instanceof ChangePassword && content(home) != page);
        assertEquals("Kavya@2026", server.store().find("candidates", "candidate_id", "1").get("password"));

        menu(home, "Logout");
        waitFor("LoginActivity after logout", () -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // A refused sign-in starts no activity and shows the toast checked next. Only the new
        // password opens BottonNavi, so login reads the updated row.
        assertNull(shadowOf(trySignIn("9876543210", "Karthik@123")).peekNextStartedActivity());
        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast());
        LoginActivity login = trySignIn("9876543210", "Kavya@2026");
        assertEquals(BottonNavi.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changePasswordRules() throws Exception {
        BottonNavi home = signIn("9876543210", "Karthik@123").get();
        waitForContent(home, Mainpage.class);
        menu(home, "Change Password");
        ChangePassword page = waitForContent(home, ChangePassword.class);
        View r = home.getWindow().getDecorView();
        // While typing: the new password's rule and the repeat.
        type(r, R.id.pass_txtch, "kavya2026");
        assertTrue(shown(r, R.id.copasserch));
        type(r, R.id.pass_txtch, "");
        assertTrue(shown(r, R.id.copassreqch));
        assertFalse(shown(r, R.id.copasserch));
        type(r, R.id.pass_txtch, "Kavya@2026");
        assertFalse(shown(r, R.id.copassreqch));
        type(r, R.id.repass_txtch, "Kavya@2027");
        assertTrue(shown(r, R.id.repasserch));
        type(r, R.id.repass_txtch, "Kavya@2026");
        assertFalse(shown(r, R.id.repasserch));

        // No old password: its message, nothing sent.
        tap(r, R.id.for_btnch);
        // An empty old password shows its label and sends nothing, so there is no status to wait
        // for.
        assertTrue(shown(r, R.id.oldpassreqch));
        // A wrong old password: the server refuses it.
        type(r, R.id.firstname_txtch, "Karthik@124");
        // Nulled first; the page sets it when the old-password check replies. A wrong password
        // shows firnameerch and hides the required label.
        page.status = null;
        tap(r, R.id.for_btnch);
        waitFor("the old-password check", () -> page.status != null);
        assertTrue(shown(r, R.id.firnameerch));
        assertFalse(shown(r, R.id.oldpassreqch));
        screenshot(home, "change_password_wrong_old");
        // The right old password with a weak new one, or a repeat that differs: nothing is updated.
        type(r, R.id.firstname_txtch, "Karthik@123");
        type(r, R.id.pass_txtch, "kavya2026");
        type(r, R.id.repass_txtch, "kavya2026");
        page.status = null;
        tap(r, R.id.for_btnch);
        waitFor("the old-password check", () -> page.status != null);
        // The reply came back and firnameerch stays hidden, so the old password passed; the weak
        // new password alone blocks the update.
        assertTrue(shown(r, R.id.copasserch));
        assertFalse(shown(r, R.id.firnameerch));
        type(r, R.id.pass_txtch, "Kavya@2026");
        type(r, R.id.repass_txtch, "Kavya@2027");
        page.status = null;
        tap(r, R.id.for_btnch);
        waitFor("the old-password check", () -> page.status != null);
        assertTrue(shown(r, R.id.repasserch));
        // The same page instance is still shown, and the stored password is unchanged after both
        // refusals.
        assertEquals(page, content(home));
        assertEquals("Karthik@123", server.store().find("candidates", "candidate_id", "1").get("password"));
    }

    @Test
    public void notificationsListOneAndBack() throws Exception {
        BottonNavi home = signIn("9876543210", "Karthik@123").get();
        waitForContent(home, Mainpage.class);
        menu(home, "Notification");
        NotificationDetails list = waitForContent(home, NotificationDetails.class);
        RecyclerView rows = home.findViewById(R.id.listView);
        // This account has four notifications. The wait ends once the adapter is set and all four
        // rows are laid out.
        waitFor("the notifications", () -> rows.getAdapter() != null && rows.getChildCount() == 4);
        assertFalse(shown(home.getWindow().getDecorView(), R.id.nonotification));
        screenshot(home, "notifications");
        // Newest first: notification 4 (Job Fair, a day ago).
        assertEquals("4", ((TextView) rows.getChildAt(0).findViewById(R.id.notiid)).getText().toString());
        assertTrue(screenText(home).contains("Interview"));

        rows.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitForContent(home, NotificationMess.class);
        TextView date = home.findViewById(R.id.notidate);
        waitFor("the notification", () -> date.getText().length() > 0);
        assertEquals("Job Fair", ((TextView) home.findViewById(R.id.activityTitle)).getText().toString());
        assertTrue(((TextView) home.findViewById(R.id.activityContent)).getText().toString()
                .startsWith("The Chennai Mega Job Fair is open"));
        String sent = server.store().find("notifications", "notification_id", "4").get("senddate");
        // The stored date is taken as year, month and day at fixed positions, and the page is
        // expected to show it as "DATE: " followed by day-month-year.
        assertEquals("DATE: " + sent.substring(8) + "-" + sent.substring(5, 7) + "-" + sent.substring(0, 4),
                date.getText().toString());
        // Opening a notification marks it as read on the server.
        assertEquals("1", server.store().find("notifications", "notification_id", "4").get("readstatus"));
        screenshot(home, "notification_one");

        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(content(home) instanceof NotificationDetails);
        // Back from the detail rebuilds the list as a new instance, and a second back returns to
        // Mainpage.
        assertTrue(content(home) != list);
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(content(home) instanceof Mainpage);
    }

    @Test
    public void noNotifications() throws Exception {
        // This account has no notifications, so the list stays empty and the empty-state text
        // shows.
        BottonNavi home = signIn("9445566778", "Irfan#2025").get();
        waitForContent(home, Mainpage.class);
        menu(home, "Notification");
        waitForContent(home, NotificationDetails.class);
        View r = home.getWindow().getDecorView();
        waitFor("the empty text", () -> shown(r, R.id.nonotification));
        assertTrue(screenText(home).contains(home.getString(R.string.root_noti_none)));
        screenshot(home, "notifications_none");
    }

    @Test
    public void shareAndRateUs() throws Exception {
        BottonNavi home = signIn("9876543210", "Karthik@123").get();
        waitForContent(home, Mainpage.class);
        menu(home, "Share");
        // Share starts a chooser wrapping an ACTION_SEND text intent. Only the start of its text
        // is checked: it is a link.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share Via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Really Amazing Application", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://"));

        menu(home, "Rate us");
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rate us opens the store page for the app's package id.
        assertEquals("market://details?id=zenrilin.jobportald", rate.getDataString());
    }

    @Test
    public void mailIsVerifiedByOtpAndNoOtpIsKeptOnThePhone() throws Exception {
        RegistrationActivity reg = openRegistration();
        View r = reg.getWindow().getDecorView();
        fillForm(reg, "9000012345", "anitha.r@example.com");
        // The terms are accepted up front, so only mail verification stands between the form and
        // registering.
        tap(r, R.id.checktc);
        tap(r, R.id.verifi_mobile_reg);
        waitFor("the OTP dialog", () -> reg.openmobile.isShowing());
        validateOtp(reg, otpSent("9000012345"));
        assertTrue(shown(r, R.id.mobileverified));

        // Verify e-mail: the free address gets a code by mail and its dialog opens; nothing is registered yet.
        int before = candidates();
        tap(r, R.id.verifiemail_reg);
        waitFor("the e-mail OTP dialog", () -> reg.openemail.isShowing());
        shot(reg.openemail, "register_mail_otp");
        assertEquals(before, candidates());
        // The dialog opened, so a code was sent, but nothing is registered and the address is
        // still unverified.
        assertFalse(shown(r, R.id.mailverified));
        // The codes stay on the server: neither is kept on the phone.
        assertEquals("", new zenrilin.jobportald.utils.SecureSessionManager(reg).getOtpMobile());
        assertEquals("", new zenrilin.jobportald.utils.SecureSessionManager(reg).getOtpMail());

        // Closed unverified: Register leads to the dialog again and registers no one.
        tap(reg.openemail.getWindow().getDecorView(), R.id.closebtnverify_mail);
        // Register with an unverified address opens the mail dialog again instead of submitting.
        tap(r, R.id.submitreg);
        waitFor("the e-mail OTP dialog", () -> reg.openemail.isShowing());
        assertEquals(before, candidates());

        // The right code verifies the address; then Register registers.
        validateMailOtp(reg, "anitha.r@example.com");
        assertTrue(shown(r, R.id.mailverified));
        // After verification the address field is locked, just as the number field is.
        assertFalse(r.findViewById(R.id.mail_txt_edittext).isEnabled());
        screenshot(reg, "register_mail_verified");
        tap(r, R.id.submitreg);
        waitFor("LoginActivity after registering", () -> shadowOf(reg).peekNextStartedActivity() != null);
        assertEquals(before + 1, candidates());
    }

    @Test
    public void changePasswordStoresTheCheckedTextAndSurvivesLeaving() throws Exception {
        // The controller is kept so that recreate can rebuild the activity, as turning the screen
        // does.
        org.robolectric.android.controller.ActivityController<BottonNavi> shell = signIn("9876543210", "Karthik@123");
        BottonNavi home = shell.get();
        waitForContent(home, Mainpage.class);
        menu(home, "Change Password");
        ChangePassword page = waitForContent(home, ChangePassword.class);
        View r = home.getWindow().getDecorView();
        // A trailing space in the repeat: the trimmed text was checked, so the trimmed text is stored.
        type(r, R.id.firstname_txtch, "Karthik@123");
        type(r, R.id.pass_txtch, "Kavya@2026");
        // The repeat has a trailing space; the stored password has none.
        type(r, R.id.repass_txtch, "Kavya@2026 ");
        tap(r, R.id.for_btnch);
        waitFor("a fresh form", () -> content(home) instanceof ChangePassword && content(home) != page);
        assertEquals("Kavya@2026", server.store().find("candidates", "candidate_id", "1").get("password"));

        // The screen is turned (the activity is made again) before the old-password check answers.
        type(r, R.id.firstname_txtch, "Kavya@2026");
        type(r, R.id.pass_txtch, "Kavya@2027");
        type(r, R.id.repass_txtch, "Kavya@2027");
        // The server holds the check's reply, and the activity is rebuilt before it is released.
        // The password stays the same, so a check that answers into the old page starts no update.
        server.hold();
        tap(r, R.id.for_btnch);
        shell.recreate();
        releaseReplies();
        BottonNavi turned = shell.get();
        waitForContent(turned, Mainpage.class);
        assertEquals("Kavya@2026", server.store().find("candidates", "candidate_id", "1").get("password"));

        // Turned after the check, before the update answers: the password is changed all the same.
        menu(turned, "Change Password");
        ChangePassword again = waitForContent(turned, ChangePassword.class);
        View t = turned.getWindow().getDecorView();
        type(t, R.id.firstname_txtch, "Kavya@2026");
        type(t, R.id.pass_txtch, "Kavya@2027");
        type(t, R.id.repass_txtch, "Kavya@2027");
        server.hold();
        tap(t, R.id.for_btnch);
        waitFor("the check to be held", () -> server.answering());
        // Half a second of wall time lets the held check sit in the hold before release.
        long held = System.currentTimeMillis() + 500;
        waitFor("the check to wait for its release", () -> System.currentTimeMillis() > held);
        server.release();
        // Holding again right after release catches the update that follows the check. Once status
        // is set, the activity is rebuilt while the update is still pending, and the store still
        // ends with the new password.
        server.hold();
        waitFor("the old-password check", () -> again.status != null);
        shell.recreate();
        releaseReplies();
        waitForContent(shell.get(), Mainpage.class);
        assertEquals("Kavya@2027", server.store().find("candidates", "candidate_id", "1").get("password"));
        screenshot(shell.get(), "change_password_turned");
    }

    @Test
    public void notificationRowsShowTheirTitlesAndAGoneOneOpensEmpty() throws Exception {
        BottonNavi home = signIn("9876543210", "Karthik@123").get();
        waitForContent(home, Mainpage.class);
        menu(home, "Notification");
        waitForContent(home, NotificationDetails.class);
        RecyclerView rows = home.findViewById(R.id.listView);
        waitFor("the notifications", () -> rows.getAdapter() != null && rows.getChildCount() == 4);
        TextView title = rows.getChildAt(0).findViewById(R.id.txttitnoti);
        assertEquals("Chennai Mega Job Fair", title.getText().toString());
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("Interview scheduled", ((TextView) rows.getChildAt(1).findViewById(R.id.txttitnoti)).getText().toString());
        screenshot(home, "notifications_titles");

        // The notification is withdrawn on the server before it is opened: the page opens empty.
        server.store().delete("notifications", "notification_id", "4");
        rows.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitForContent(home, NotificationMess.class);
        // The wait ends when the latest dialog closes; the page then shows empty content and stays
        // open.
        waitFor("the reply", () -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", ((TextView) home.findViewById(R.id.activityContent)).getText().toString());
        assertTrue(content(home) instanceof NotificationMess);
        screenshot(home, "notification_gone");
    }
}
