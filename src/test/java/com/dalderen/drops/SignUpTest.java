/*
 * One end-to-end test of sign-up: a user registers, has the verification code sent again, enters
 * it, logs in and reaches home. System.out is redirected to a buffer while the code is sent, and
 * the code is taken from the printed SMS line with a regular expression. Each step waits for the
 * next activity before going on, so the order of screens is asserted as it happens.
 */
package com.dalderen.drops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalderen.drops.Activity.Login_Number_Activty;
import com.dalderen.drops.Activity.Main_Activty;
import com.dalderen.drops.Activity.Register_Activty;
import com.dalderen.drops.Activity.SplashLoginActivity;
import com.dalderen.drops.Activity.Verify_Number_Activty;
import com.dalderen.drops.Utills.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    /**
     * Sets the text of the view with the given id, which must be a TextView or a subclass such as
     * EditText.
     */
    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    @Test
    public void aNewUserRegistersVerifiesTheOtpLogsInAndReachesHome() {
        Host.backend();
        // The buffer's PrintStream flushes on each line, and the real System.out is kept so it can
        // be put back once the code has been printed.
        ByteArrayOutputStream sms = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(sms, true));
        // Someone logged in on this phone before.
        new Preferences(RuntimeEnvironment.getApplication()).setMobile("07700900999");

        Activity register = Host.launch(Register_Activty.class, new Intent());
        type(register, R.id.et_firstname, "Ada");
        type(register, R.id.et_lastname, "Lovelace");
        type(register, R.id.et_email, "ada@example.org");
        type(register, R.id.et_number, "07700900001");
        type(register, R.id.et_password, "Secret#123");
        register.findViewById(R.id.tv_login_btn).performClick();
        Activity verify = Host.awaitNext();
        assertEquals(Verify_Number_Activty.class, verify.getClass());
        // Resend texts a fresh code to the number being registered.
        sms.reset();
        ShadowToast.reset();
        verify.findViewById(R.id.llResend).performClick();
        Host.await(() -> ShadowToast.getTextOfLatestToast() != null);
        System.setOut(out);

        // The pattern demands the number being registered, not the one stored earlier in
        // Preferences; group 1 is the code's digits.
        Matcher code = Pattern.compile("SMS to 07700900001 .*your Drops code is (\\d+)").matcher(sms.toString());
        assertTrue(code.find());
        // otp_view is a ViewGroup, and the code goes into its first EditText child.
        EditText otp = findEditText(verify.findViewById(R.id.otp_view));
        otp.setText(code.group(1));
        verify.findViewById(R.id.tv_verify_btn).performClick();
        Activity login = Host.awaitNext();
        assertEquals(Login_Number_Activty.class, login.getClass());

        type(login, R.id.et_email, "07700900001");
        type(login, R.id.et_password, "Secret#123");
        login.findViewById(R.id.tv_login_btn).performClick();
        Activity splash = Host.awaitNext();
        assertEquals(SplashLoginActivity.class, splash.getClass());
        // Request code 100 with four blank permission names and four results of 0, which is
        // PERMISSION_GRANTED; Host.idle(3000) then lets the splash move on to home.
        splash.onRequestPermissionsResult(100, new String[4], new int[]{0, 0, 0, 0});
        Host.idle(3000);
        assertEquals(Main_Activty.class, Host.next().getClass());
        assertFalse(new Preferences(splash).getPRE_TOKEN().isEmpty());
    }

    /**
     * Looks only at direct children and returns the first EditText, or null when there is none.
     */
    static EditText findEditText(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof EditText) return (EditText) group.getChildAt(i);
        }
        return null;
    }
}
