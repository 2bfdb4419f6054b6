/*
 * Robolectric tests that drive the account screens through their main paths: registration, OTP
 * verification, login, the account and edit screens, an expired session and the password change.
 * Most tests first call Host.backend() and create users through Host.api. They then launch
 * activities with Host.launch, type into fields and click views, and wait for results with
 * Host.await, Host.awaitNext or awaitToast. The static helpers newUser, logIn, smsCode and
 * pickPhoto are shared between the tests. logIn only works for users made by newUser, since both
 * use the same PASSWORD.
 */
package com.dalderen.drops;

import static com.dalderen.drops.Host.api;
import static com.dalderen.drops.Host.text;
import static com.dalderen.drops.SignUpTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalderen.drops.Activity.Account_Activty;
import com.dalderen.drops.Activity.Login_Activty;
import com.dalderen.drops.Activity.Login_Number_Activty;
import com.dalderen.drops.Activity.Password_Activty;
import com.dalderen.drops.Activity.Register_Activty;
import com.dalderen.drops.Activity.Settings_Activty;
import com.dalderen.drops.Activity.SplashLoginActivity;
import com.dalderen.drops.Activity.Verify_Number_Activty;
import com.dalderen.drops.Utills.Preferences;
import com.dalderen.drops.Utills.utills;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Every account that newUser creates gets this password, so logIn and the password-change test
     * can sign in without passing it around.
     */
    static final String PASSWORD = "Secret#123";

    /** A new user at the stand-in, verified or not: {email, mobile, otp}. */
    static String[] newUser(String name, boolean verified) throws Exception {
        // The nanosecond clock modulo 10^9 gives up to nine digits that make the email and mobile
        // unique per call; for example 123456789 gives the mobile 07123456789.
        String id = String.valueOf(System.nanoTime() % 1000000000L);
        String[] user = {name.toLowerCase() + id + "@example.org", "07" + id, null};
        // The OTP is read straight from the signup reply's data.otp and kept as user[2], so tests
        // can verify without capturing the text message.
        user[2] = api("signup", null, "first_name", name, "last_name", "Tester", "email", user[0], "mobile", user[1],
                "password", PASSWORD).getJSONObject("data").getString("otp");
        // Unverified users are left pending so the OTP test can verify them through the screen
        // itself.
        if (verified) api("mobile_verify", null, "mobile", user[1], "otp", user[2]);
        return user;
    }

    /** Logs in through Login_Number_Activty and returns the screen that follows. */
    static Activity logIn(String user) {
        // The user argument goes into et_email; one test passes a mobile number here, so this
        // field takes either an email or a mobile.
        Activity login = Host.launch(Login_Number_Activty.class, new Intent());
        type(login, R.id.et_email, user);
        type(login, R.id.et_password, PASSWORD);
        login.findViewById(R.id.tv_login_btn).performClick();
        // Returns whatever activity the app starts next, such as SplashLoginActivity after a good
        // login.
        return Host.awaitNext();
    }

    /** Runs the action and returns the OTP that the stand-in texted meanwhile. */
    static String smsCode(Runnable action) {
        // Everything printed while the action runs is captured, and the code is taken from the
        // first "your Drops code is N" match.
        ByteArrayOutputStream sms = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(sms, true));
        action.run();
        System.setOut(out);
        Matcher code = Pattern.compile("your Drops code is (\\d+)").matcher(sms.toString());
        // Fails the test when no code was printed, instead of returning null.
        assertTrue(code.find());
        return code.group(1);
    }

    static void awaitToast(String text) {
        // Polls until the latest toast has exactly this text; calling equals on the expected text
        // makes a missing toast count as false rather than throw.
        Host.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Picks a photo in the app's chooser dialog, answering the gallery with a picture file. */
    static void pickPhoto(Activity screen, int id) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The view with this id opens the chooser dialog, and its tv_choosefile entry starts the
        // gallery activity.
        screen.findViewById(id).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_choosefile).performClick();
        // An 8x8 JPEG in a temp file gives the app a real, decodable image at a file URI.
        File photo = File.createTempFile("face", ".jpg");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // The gallery is answered by returning the intent the app started, with RESULT_OK and the
        // photo URI as data, as a real gallery would.
        shadowOf(screen).receiveResult(shadowOf(app).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    @Test
    public void aUserRegistersWithACountryAndAPhotoAValidEmailAndAStrongPassword() throws Exception {
        Host.backend();
        Activity register = Host.launch(Register_Activty.class, new Intent());
        // Waits until the dialog shown when the screen opens is closed, so the country row can be
        // used.
        Host.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        register.findViewById(R.id.llCountry).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((TextView) picker.findViewById(R.id.alertSearchEditText)).setText("fran");
        ListView countries = picker.findViewById(R.id.listview_country);
        // Typing "fran" must narrow the list to exactly one country; the check polls because
        // filtering can finish after setText returns.
        Host.await(() -> countries.getAdapter().getCount() == 1);
        // The row view is built from the adapter and its text clicked, like a user tapping the
        // only result.
        countries.getAdapter().getView(0, null, countries).findViewById(R.id.tv_textcountry).performClick();
        assertEquals("France", text(register, R.id.et_country));
        pickPhoto(register, R.id.iv_profile_image);

        // One clock value feeds both the email and the mobile, so both are new on each run.
        String id = String.valueOf(System.nanoTime() % 1000000000L), email = "reg" + id + "@example.org";
        type(register, R.id.et_firstname, "Rosa");
        type(register, R.id.et_lastname, "Parks");
        type(register, R.id.et_number, "07" + id);
        type(register, R.id.et_password, "weak");
        View button = register.findViewById(R.id.tv_login_btn);
        // With a weak password and no email the button stays GONE; typing any email, even an
        // invalid one, makes it VISIBLE, so visibility follows filled fields and not their
        // validity.
        assertEquals(View.GONE, button.getVisibility());
        type(register, R.id.et_email, "rosa.example.org");
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        // The email format is checked before password strength: the invalid email gives a toast
        // while the weak password is still entered.
        assertEquals("Enter valid email id", ShadowToast.getTextOfLatestToast());
        type(register, R.id.et_email, email);
        button.performClick();
        // With a valid email the weak password is caught next, and it shows a dialog with an
        // ivClose view instead of a toast.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.ivClose));
        type(register, R.id.et_password, PASSWORD);
        // The signup runs inside smsCode so that the printed OTP is captured, and the next screen
        // must be Verify_Number_Activty.
        String otp = smsCode(() -> {
            button.performClick();
            assertEquals(Verify_Number_Activty.class, Host.awaitNext().getClass());
        });
        // Verification goes through the API so the test can go on to check what was saved.
        api("mobile_verify", null, "mobile", "07" + id, "otp", otp);
        String token = api("login", null, "email", email, "password", PASSWORD).getJSONObject("data").getString("token");
        JSONObject profile = api("get_customer_profile", token).getJSONObject("data");
        // The saved country_id must be the value stored for the country picked in the dialog.
        assertEquals("75", profile.getString("country_id"));
        // Only the path prefix of the uploaded photo is checked.
        assertTrue(profile.getString("profile_pic").startsWith("uploads/profile/"));
    }

    @Test
    public void aWrongOtpIsRefusedAndTheResentOneVerifies() throws Exception {
        Host.backend();
        String[] user = newUser("Otto", false);
        new Preferences(RuntimeEnvironment.getApplication()).setPRE_Email(user[0]);
        Activity verify = Host.launch(Verify_Number_Activty.class, new Intent().putExtra("mobile", user[1]).putExtra("email", user[0]));
        // SignUpTest.findEditText finds the EditText inside the otp_view widget, so a code can be
        // set directly.
        EditText otp = SignUpTest.findEditText(verify.findViewById(R.id.otp_view));
        // Picks a code that surely differs from the real one: 1111 when the real OTP is 0000,
        // otherwise 0000.
        otp.setText(user[2].equals("0000") ? "1111" : "0000");
        verify.findViewById(R.id.tv_verify_btn).performClick();
        awaitToast("Invalid OTP");
        // No screen may be started after a refused code.
        assertNull(shadowOf(verify).getNextStartedActivity());

        View resend = verify.findViewById(R.id.llResend);
        assertNotEquals(View.VISIBLE, resend.getVisibility());
        // The resend link is hidden at first and must be visible after idling 120000 ms, that is
        // two minutes.
        Host.idle(120000);
        assertEquals(View.VISIBLE, resend.getVisibility());
        // The code that is sent again is captured from the output and typed straight into the OTP
        // field.
        otp.setText(smsCode(() -> {
            resend.performClick();
            awaitToast("OTP sent again");
        }));
        verify.findViewById(R.id.tv_verify_btn).performClick();
        // A correct code leads to Login_Number_Activty.
        assertEquals(Login_Number_Activty.class, Host.awaitNext().getClass());
    }

    @Test
    public void aUserLogsInWithMobileAndAWrongPasswordIsRefused() throws Exception {
        Host.backend();
        String[] user = newUser("Lin", true);
        Activity login = Host.launch(Login_Number_Activty.class, new Intent());
        // The email is typed here, while the later logIn passes the mobile, so one field accepts
        // both.
        type(login, R.id.et_email, user[0]);
        type(login, R.id.et_password, "Wrong#123");
        login.findViewById(R.id.tv_login_btn).performClick();
        awaitToast("Invalid login details");
        assertNull(shadowOf(login).getNextStartedActivity());

        // The mobile with the right password lands on SplashLoginActivity.
        assertEquals(SplashLoginActivity.class, logIn(user[1]).getClass());
        // A non-empty token in Preferences shows that the login was stored.
        assertFalse(new Preferences(login).getPRE_TOKEN().isEmpty());
    }

    @Test
    public void theAccountShowsTheProfileAndSavesAnEditWithANewPhoto() throws Exception {
        Host.backend();
        String[] user = newUser("Ada", true);
        logIn(user[0]);
        // A controller is used instead of Host.launch so the test can pause and resume this screen
        // around the edit screen.
        ActivityController<Account_Activty> controller = Robolectric.buildActivity(Account_Activty.class).setup();
        Activity account = controller.get();
        assertEquals("Ada Tester", text(account, R.id.tv_name_title));
        assertEquals(user[0], text(account, R.id.et_Email));
        // The user was created during this test, so the "staying since" date is today's date in dd
        // MMM yyyy English format.
        assertEquals(new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(new Date()), text(account, R.id.tvStayingSinceDate));

        account.findViewById(R.id.tv_Edit).performClick();
        // The account screen is paused as the edit screen opens, so that the resume below gives it
        // the chance to show the new name.
        controller.pause();
        Activity edit = Host.awaitNext();
        type(edit, R.id.et_firstname, "Ada May");
        pickPhoto(edit, R.id.ivEdit);
        edit.findViewById(R.id.tv_login_btn).performClick();
        awaitToast("Profile updated successfully");
        // The edit screen's own title updates in place after saving.
        assertEquals("Ada May Tester", text(edit, R.id.tv_name_title));

        controller.resume();
        // Polls because the account screen may reload the profile after resume instead of showing
        // it at once.
        Host.await(() -> text(account, R.id.tv_name_title).equals("Ada May Tester"));
        // The uploaded photo's server path ends up in Preferences.
        assertTrue(new Preferences(account).getPRE_profile_pic().startsWith("uploads/profile/"));
    }

    @Test
    public void anExpiredSessionOnTheProfileCallGoesBackToLogin() {
        Host.backend();
        Preferences prefs = new Preferences(RuntimeEnvironment.getApplication());
        prefs.setPRE_TOKEN("expired");
        prefs.setPRE_setcreated_at("2021-03-01 10:00:00");
        // The static isProfileUpdated flag is set before launch so the screen makes its profile
        // call when it opens, and it is cleared afterwards so later tests don't inherit it.
        utills.isProfileUpdated = true;
        Activity account = Host.launch(Account_Activty.class, new Intent());
        // The screen finishes itself when the call is refused for the expired token.
        Host.await(account::isFinishing);
        utills.isProfileUpdated = false;
        // The activity it starts must be Login_Activty, compared by class name from the component.
        assertEquals(Login_Activty.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theAccountAndSettingsOpenWhenTheServerGaveNoCreationTime() {
        // No backend here: the creation time is the literal string "null", and both screens must
        // still open and show it unchanged.
        new Preferences(RuntimeEnvironment.getApplication()).setPRE_setcreated_at("null");
        assertEquals("null", text(Host.launch(Account_Activty.class, new Intent()), R.id.tvStayingSinceDate));
        assertEquals("null", text(Host.launch(Settings_Activty.class, new Intent()), R.id.tvStayingSinceDate));
    }

    @Test
    public void theVerifyScreenLeavesNoTimerRunningOnceClosed() {
        ActivityController<Verify_Number_Activty> controller = Robolectric.buildActivity(Verify_Number_Activty.class,
                new Intent().putExtra("mobile", "07700900123")).setup();
        // Change number is tapped first, then the screen is taken through pause, stop and destroy.
        controller.get().findViewById(R.id.tv_change_number).performClick();
        controller.pause().stop().destroy();
        Host.idle(1000);
        // After idling one second the main looper must have nothing scheduled, which is what
        // Duration.ZERO from getNextScheduledTaskTime reports, so no countdown outlives the
        // screen.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void thePasswordChangeNeedsMatchingStrongNewPasswordsAndTheRightOldOne() throws Exception {
        Host.backend();
        String[] user = newUser("Pat", true);
        logIn(user[0]);
        Activity screen = Host.launch(Password_Activty.class, new Intent());
        View save = screen.findViewById(R.id.tv_login_btn);
        type(screen, R.id.et_Current, "Wrong#000");
        type(screen, R.id.et_New, "Newer#456");
        type(screen, R.id.et_Confirm, "Newer#457");
        save.performClick();
        // Matching is checked first: different new and confirm values give this toast even while
        // the current password is wrong.
        assertEquals("New Password and Confirm Password are different", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_New, "weak");
        type(screen, R.id.et_Confirm, "weak");
        save.performClick();
        // Equal but weak new passwords bring up the strength dialog with ivClose.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.ivClose));
        type(screen, R.id.et_New, "Newer#456");
        type(screen, R.id.et_Confirm, "Newer#456");
        save.performClick();
        // Strong, matching passwords reach the server, which refuses the wrong current password.
        awaitToast("Current password is wrong");

        type(screen, R.id.et_Current, PASSWORD);
        save.performClick();
        awaitToast("Updated successfully");
        // On success the current-password field is cleared.
        assertEquals("", text(screen, R.id.et_Current));
        // The new password then works for login through the API, whose flag field is the string
        // "true".
        assertEquals("true", api("login", null, "email", user[0], "password", "Newer#456").getString("flag"));
    }
}
