package com.dalderen.drops;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalderen.drops.API.Global_Service_Api;
import com.dalderen.drops.Utills.Preferences;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.DropsServer;

/** Does Android's part for the tests and the start: launches activities, runs the main looper, reads screens. */
public class Host {
    private static DropsServer server;

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // An installed app is signed.
        PackageInfo installed = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        if (installed.signatures == null) installed.signatures = new Signature[]{new Signature("0123456789abcdef")};
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets the main looper run for the given time (delayed posts, listeners of finished calls). */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Starts the stand-in server once, at the address that drops.base_url gives the app. A test in another Robolectric
     * sandbox (native graphics) finds it already serving there.
     */
    public static void backend() {
        if (server == null) {
            try {
                server = DropsServer.start(URI.create(System.getProperty("drops.base_url")).getPort());
            } catch (BindException e) {
                // Started from the other sandbox, which keeps it running.
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Calls the stand-in server directly, for set-up and checks: a form POST, or a GET without form fields. */
    public static JSONObject api(String name, String token, String... form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(Global_Service_Api.MAIN_URL + name).openConnection();
        if (token != null) connection.setRequestProperty("Authorization", "Bearer " + token);
        if (form.length > 0) {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < form.length; i += 2) body.append('&').append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
            connection.setDoOutput(true);
            connection.getOutputStream().write(body.substring(1).getBytes("UTF-8"));
        }
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), "UTF-8"));
    }

    /** Signs a new user in at the stand-in (social login) and keeps the token as the app does. */
    public static String signIn(String name) throws Exception {
        backend();
        String id = name + System.nanoTime();
        String token = api("login", null, "login_type", "2", "social_id", id, "email", id + "@example.org", "first_name", name,
                "last_name", "Test").getJSONObject("data").getString("token");
        new Preferences(RuntimeEnvironment.getApplication()).setPRE_TOKEN(token);
        return token;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Runs the main looper in real time until the app starts another activity, and launches that one. */
    public static Activity awaitNext() {
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Activity next = next();
            if (next != null) return next;
            SystemClock.sleep(20);
        }
        throw new AssertionError("no screen followed");
    }

    /** Runs the main looper in real time until the condition holds. */
    public static void await(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 15000; !condition.getAsBoolean(); SystemClock.sleep(20)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The next activity the app started, launched as Android would, or null. */
    public static Activity next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) return null;
        try {
            return launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The activity's name and the texts a user sees on it. */
    public static String screen(Activity activity) {
        StringBuilder texts = new StringBuilder(activity.getClass().getSimpleName() + ":");
        collect(activity.getWindow().getDecorView(), texts);
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
