/*
 * Tests of Google and Facebook login on the login screen, through SplashLoginActivity, to home and
 * whatever home opens next. GraphResponse is shadowed so the Facebook SDK's Graph calls read the
 * JSON in me instead of the network. The Facebook test sets me before it logs in. Every test gets
 * the backend server and an initialised Facebook SDK from backend(). home() checks the login
 * details stored in Preferences, then runs the splash on to home.
 */
package com.dalderen.drops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import com.dalderen.drops.Activity.Account_Activty;
import com.dalderen.drops.Activity.Login_Activty;
import com.dalderen.drops.Activity.Main_Activty;
import com.dalderen.drops.Activity.SplashLoginActivity;
import com.dalderen.drops.Utills.Preferences;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestBatch;
import com.facebook.GraphResponse;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.DropsServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SocialLoginJobsTest.ShadowGraphResponse.class)
public class SocialLoginJobsTest {
    /** Graph's answer to /me; other Graph calls (app settings) get an empty object. */
    static String me = "{}";
    private static DropsServer server;

    /** Stands in for Graph at the SDK's network read. */
    @Implements(GraphResponse.class)
    public static class ShadowGraphResponse {
        @Implementation
        protected static List<GraphResponse> fromHttpConnection(HttpURLConnection connection, GraphRequestBatch requests) throws JSONException {
            List<GraphResponse> answers = new ArrayList<>();
            for (GraphRequest request : requests) {
                String body = "me".equals(request.getGraphPath()) ? me : "{}";
                answers.add(new GraphResponse(request, connection, body, new JSONObject(body)));
            }
            return answers;
        }
    }

    // The shadow gives this class its own Robolectric sandbox, where Host.backend() would start a second
    // stand-in on the port: use the one already listening, or start one and stop it afterwards.
    @Before
    public void backend() {
        try {
            // The port comes from the drops.base_url system property; when starting fails with an
            // IOException the server already listening is used, server stays null, and stop() then
            // does nothing.
            if (server == null) server = DropsServer.start(URI.create(System.getProperty("drops.base_url")).getPort());
        } catch (IOException alreadyListening) {
        }
        // The host starts the Facebook SDK, as its init provider does on a device.
        FacebookSdk.setApplicationId(RuntimeEnvironment.getApplication().getString(R.string.facebook_app_id));
        // The application id is set before sdkInitialize so the SDK starts with it.
        FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication());
    }

    @AfterClass
    public static void stop() {
        if (server != null) server.stop();
    }

    /** Checks the stored login, lets SplashLoginActivity run, and returns the screens started after home. */
    static Activity home(Activity splash, String socialId, String email, String firstName) {
        // The stored social id, email and first name must match what the provider returned.
        assertEquals(SplashLoginActivity.class, splash.getClass());
        Preferences prefs = new Preferences(splash);
        assertEquals(socialId, prefs.getSocial_id());
        assertEquals(email, prefs.getPRE_Email());
        assertEquals(firstName, prefs.getPRE_FirstName());
        // All four permission results are granted, and Host.idle(3000) lets the splash reach home.
        splash.onRequestPermissionsResult(100, new String[4], new int[]{0, 0, 0, 0});
        Host.idle(3000);
        assertEquals(Main_Activty.class, Host.next().getClass());
        // Returns the activity home started after itself, or null when it started none.
        return Host.next();
    }

    @Test
    public void aNewGoogleUserIsLoggedInAndTakenFromHomeToTheAccountScreen() throws Exception {
        Activity login = Host.launch(Login_Activty.class, new Intent());
        // The photo an earlier social login downloaded.
        new Preferences(login).setPRE_Profile(File.createTempFile("earlier", ".jpg").getAbsolutePath());
        login.findViewById(R.id.ll_google_login).performClick();
        Intent signIn = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The sign-in intent must resolve to an activity in this environment.
        assertNotNull(login.getPackageManager().resolveActivity(signIn, 0));
        // Google's answer: the sign-in result intent holding the account.
        String id = "g" + System.nanoTime(), email = id + "@gmail.example";
        // expirationTime is in seconds, one hour ahead of now.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"" + id + "\",\"email\":\"" + email
                + "\",\"givenName\":\"Grace\",\"familyName\":\"Hopper\",\"expirationTime\":\"" + (System.currentTimeMillis() / 1000 + 3600)
                + "\",\"grantedScopes\":[\"email\"],\"obfuscatedIdentifier\":\"" + id + "\"}");
        // The result intent carries the account and a success status under the keys
        // googleSignInAccount and googleSignInStatus.
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS));
        Activity splash = Host.awaitNext();
        // A new Google user goes from home on to the account screen, and the stored profile
        // picture reads "null".
        assertEquals(Account_Activty.class, home(splash, id, email, "Grace").getClass());
        // The new account has no photo.
        assertEquals("null", new Preferences(splash).getPRE_profile_pic());
    }

    @Test
    public void aFacebookLoginForAKnownEmailGoesHomeWithoutTheAccountScreen() throws Exception {
        // A user is created first, and Graph's /me then reports that user's email with a fresh
        // Facebook id, so the login matches a known account.
        String email = AccountJobsTest.newUser("Frida", true)[0], id = "fb" + System.nanoTime();
        me = "{\"id\":\"" + id + "\",\"first_name\":\"Frida\",\"last_name\":\"Kahlo\",\"email\":\"" + email + "\"}";
        Activity login = Host.launch(Login_Activty.class, new Intent());
        login.findViewById(R.id.ll_facebook_login).performClick();
        Intent facebook = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Facebook's answer to the login: the result FacebookActivity hands back, holding the token.
        Parcelable request = facebook.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        AccessToken token = new AccessToken("fb-token", FacebookSdk.getApplicationId(), id, Arrays.asList("email", "public_profile"),
                null, null, AccessTokenSource.WEB_VIEW, null, null, null);
        Method result = Class.forName("com.facebook.login.LoginClient$Result").getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
        result.setAccessible(true);
        shadowOf(login).receiveResult(facebook, Activity.RESULT_OK,
                new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) result.invoke(null, request, token)));
        // For a known email, home starts no further screen.
        assertNull(home(Host.awaitNext(), id, email, "Frida"));
    }
}
