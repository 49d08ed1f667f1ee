package com.melrerex.eastbourne;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.EditText;

import com.melrerex.eastbourne.Activity.Login.LoginActivity;
import com.melrerex.eastbourne.Services.PreferenceManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import server.BackendServer;

/**
 * Helpers for the tests: the backend stand-in, waiting for answers, logging in.
 */
public class AppTest {

    /** Starts the backend stand-in on 127.0.0.1:18457, or reloads its seed if it runs already. */
    public static BackendServer startServer() {
        return BackendServer.start();
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not met within 10 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Starts the stand-in, opens the app's launcher screen (LoginActivity), types the credentials
     * and taps Log in; returns the login screen once the login (user, resident, building, token)
     * is stored.
     */
    public static Activity login(String username, String password) {
        startServer();
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.txtUsername)).setText(username);
        ((EditText) activity.findViewById(R.id.txtPassword)).setText(password);
        activity.findViewById(R.id.btnLogin).performClick();
        waitUntil(() -> PreferenceManager.isLogin(app));
        return activity;
    }
}
