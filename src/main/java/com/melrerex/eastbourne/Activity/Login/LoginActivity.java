/*
 * Signs a resident in and opens the dashboard, or goes straight there when a login is already
 * stored. doLogin checks the two fields and posts them to the login endpoint. Its success callback
 * parses the reply into User, Resident and Building models, which a worker thread stores along
 * with the access token before the dashboard replaces this screen. turnOnLoadingLoginBtn brackets
 * each attempt: it is switched on before validation and off again on every outcome. The title gets
 * a gradient shader, and the privacy-policy label opens an external viewer.
 */
package com.melrerex.eastbourne.Activity.Login;

import android.content.Intent;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melrerex.eastbourne.Activity.Base.BaseActivity;
import com.melrerex.eastbourne.Activity.Dashboard.DashboardActivity;
import com.melrerex.eastbourne.Data.Model.UserInfo.Building;
import com.melrerex.eastbourne.Data.Model.UserInfo.Resident;
import com.melrerex.eastbourne.Data.Model.UserInfo.User;
import com.melrerex.eastbourne.Error.InvalidResponse;
import com.melrerex.eastbourne.Error.LocalizeException;
import com.melrerex.eastbourne.Error.UnauthorizeException;
import com.melrerex.eastbourne.R;
import com.melrerex.eastbourne.Services.Logger;
import com.melrerex.eastbourne.Services.PreferenceManager;
import com.melrerex.eastbourne.Services.VolleyRequest.VolleyBodyBuilder;
import com.melrerex.eastbourne.Services.VolleyRequest.VolleyHeaderBuilder;
import com.melrerex.eastbourne.Services.VolleyRequest.VolleyRequest;
import com.melrerex.eastbourne.Services.VolleyRequest.VolleyUrlBuilder;

import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmFileException;
import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.net.HttpURLConnection;

public class LoginActivity extends BaseActivity {

    /**
     * Assigned in onCreate only after the stored-login check, so they stay null when that early
     * path finishes the activity.
     */
    EditText txtPassword, txtUsername;

    /**
     * Opened by showPrivacyPolicy through an ACTION_VIEW intent.
     */
    private final String PRIVACY_POLICY_LINK = "https://www.vendor.example/privacy-policy/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A stored login opens the dashboard straight away, as a successful login does.
        if (PreferenceManager.isLogin(this)) {
            Intent intent = new Intent(this, DashboardActivity.class);
            // NEW_TASK together with CLEAR_TASK empties the task before the dashboard starts, so
            // Back from the dashboard cannot return to this login screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
            // Returning here skips inflating the layout and wiring listeners, since the activity
            // is already finishing.
            return;
        }
        setContentView(R.layout.a_login);
        this.txtUsername = findViewById(R.id.txtUsername);
        this.txtPassword = findViewById(R.id.txtPassword);
        (findViewById(R.id.btnLogin)).setOnClickListener(this::doLogin);
        (findViewById(R.id.btnLogin)).setClipToOutline(true);
        TextView tvTitle = findViewById(R.id.txtLoginTitle);
        (findViewById(R.id.tvPrivacyPolicy)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrivacyPolicy();
            }
        });
        // Runs while the title is not yet laid out, which is why applyGradientText measures the
        // view itself.
        applyGradientText(tvTitle);
    }
    /**
     * True only when both fields are non-empty; the text is not trimmed, so username " " with
     * password "x" passes and is sent as typed.
     */
    public boolean valadiate() {
        return (!"".equals(txtUsername.getText().toString()) && !"".equals(txtPassword.getText().toString()));
    }
    /**
     * Each tap turns loading on, then either shows a validation alert or sends one POST whose two
     * callbacks both turn loading off again. Every rejection inside the success callback ends in
     * the same invalid-credentials alert, so the exception type thrown there changes nothing the
     * user sees; only JSON parse failures are also logged.
     */
    public void doLogin(View v) {
        turnOnLoadingLoginBtn(true);
        if (valadiate()) {

            // Sends the raw field text, untrimmed, with the remember parameter set to 1.
            String params = new VolleyBodyBuilder()
                .setParameter("username", txtUsername.getText().toString())
                .setParameter("password", txtPassword.getText().toString())
                .setParameter("remember", 1)
                .build();
            String url = new VolleyUrlBuilder(2)
                    .parseUrl(VolleyUrlBuilder.URLPATH.auth("auth/login"))
                    .build();
            VolleyRequest.shared(this).post(
                    url,
                    new VolleyHeaderBuilder()
                            .buildDefaultJson(),
                    params,
                    (str) -> {
                        // Loading is switched off before parsing, so the button works again even
                        // when the reply is rejected or the later save fails.
                        turnOnLoadingLoginBtn(false);
                        try {
                            // nextValue yields the first JSON value; an array or bare value falls
                            // through to InvalidResponse, while malformed text throws
                            // JSONException.
                            Object json = new JSONTokener(str).nextValue();
                            if (json instanceof JSONObject) {
                                // Checks the "state" field inside the body, not the HTTP status
                                // line; any value other than 200 is treated as wrong credentials,
                                // and a missing field throws JSONException.
                                if (((JSONObject) json).getInt("state") == HttpURLConnection.HTTP_OK) {
                                    if (((JSONObject) json).getJSONObject("user") != null) {
                                        // Only the role "resident" continues; any other role
                                        // raises UnauthorizeException, which ends in the same
                                        // alert.
                                        if (((JSONObject) json).getJSONObject("user").getString("role").equals("resident")) {
                                            JSONObject userJOSN = ((JSONObject) json).getJSONObject("user");
                                            User user = new User();
                                            User.parseJson(user, userJOSN);
                                            JSONObject residentJSON = ((JSONObject) json).getJSONObject("resident");
                                            if (residentJSON != null) {
                                                Resident resident = new Resident();
                                                Resident.parseJson(resident, residentJSON);
                                                // The building nested inside the resident object is
                                                // parsed on its own and attached to the resident
                                                // before anything is stored.
                                                JSONObject json_building = residentJSON.getJSONObject("building");
                                                if (json_building != null) {
                                                    Building building = new Building();
                                                    Building.parseJson(building, json_building);
                                                    resident.setBuilding(building);
                                                } else {
                                                    throw new InvalidResponse();
                                                }
                                                // Storing runs off the UI thread. Exceptions here
                                                // never reach the surrounding try, so this thread
                                                // has its own catch that posts the alert back to the
                                                // UI thread.
                                                new Thread(() -> {
                                                    try {
                                                        // The access token is written only after all three
                                                        // store calls return, so any exception from them
                                                        // leaves no token written and the dashboard
                                                        // unopened.
                                                        User.save(user);
                                                        Building.delete();
                                                        Resident.save(resident);
                                                        PreferenceManager.setAccessToken(this, ((JSONObject) json).getString("accessToken"));
                                                        runOnUiThread(() -> {
                                                            // Navigation is skipped if the screen is no longer
                                                            // visible when storing ends, although the data and
                                                            // token have already been written.
                                                            if (isVisible) {
                                                                Intent intent = new Intent(this, DashboardActivity.class);
                                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                                startActivity(intent);
                                                                finish();
                                                            }
                                                        });

                                                    } catch (RealmPrimaryKeyConstraintException | RealmException | RealmFileException | RealmMigrationNeededException | JSONException e) {
                                                        runOnUiThread(() -> {
                                                            // This overload of displayAlert is given the
                                                            // exception itself rather than a message string.
                                                            displayAlert(getString(R.string.Error), e, null);
                                                        });
                                                    }
                                                }).start();
                                            } else {
                                                throw new InvalidResponse();
                                            }
                                        } else {
                                            throw new UnauthorizeException();
                                        }
                                    } else {
                                        throw new UnauthorizeException();

                                    }
                                } else {
                                    // A plain Exception for a non-200 state; it is handled by the
                                    // last catch below.
                                    throw new Exception("Wrong username or password. Please try again.");
                                }
                            } else {
                                throw new InvalidResponse();
                            }
                        } catch (JSONException e) { // Invalid Json Response
                            Logger.shared().printExceptionStack(e);
                            displayAlert(getString(R.string.AlertTitleError), getString(R.string.AlertMessageInvalidUserNameOrPassword), null, null);
                        }
                        catch (LocalizeException e){
                            displayAlert(getString(R.string.AlertTitleError), getString(R.string.AlertMessageInvalidUserNameOrPassword), null, null);
                        }
                        catch (Exception e){
                            displayAlert(getString(R.string.AlertTitleError), getString(R.string.AlertMessageInvalidUserNameOrPassword), null, null);
                        }
                    },
                    (error) -> {
                        Logger.shared().printExceptionStack(error);
                        // Network or transport failures take this path; the alert is shown and
                        // then the button is restored.
                        displayAlert(getString(R.string.AlertTitleError), "Your request was unsuccessful. Please check your network and try again.", null, null);
                        turnOnLoadingLoginBtn(false);
                    }
            );
        } else {
            // With an empty field, no request is sent at all.
            displayAlert(getString(R.string.AlertTitleError), getString(R.string.AlertMessageInvalidUserNameOrPassword), null, null);
            turnOnLoadingLoginBtn(false);
        }
    }
    /**
     * measure(0,0) passes UNSPECIFIED specs, so the view reports its natural text size before
     * layout, when getWidth would still be 0. The gradient runs diagonally from (0,0) to that
     * measured size, with the three colours spaced evenly because positions is null. CLAMP repeats
     * the edge colours beyond it, so if the view later grows wider than measured, the extra part
     * stays the end colour.
     */
    public void applyGradientText(TextView tv) {
        tv.measure(0,0);

        int[] colors = new int[]
                {
                        getResources().getColor(R.color.nav_start_gradient),
                        getResources().getColor(R.color.nav_middle_gradient),
                        getResources().getColor(R.color.nav_end_gradient)
                };

        LinearGradient linearGradient = new LinearGradient(0, 0, tv.getMeasuredWidth(), tv.getMeasuredHeight(), colors, null, Shader.TileMode.CLAMP);
        tv.getPaint().setShader(linearGradient);
    }

    /**
     * Hands the policy address to whichever app handles ACTION_VIEW for that URI.
     */
    private void showPrivacyPolicy() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(PRIVACY_POLICY_LINK));
        startActivity(browserIntent);
    }

    /**
     * Swaps the button label for a progress bar and replaces the click listener with an empty one,
     * which is what blocks repeated submissions; switching off restores doLogin as the listener.
     * It looks up views from the inflated layout, so it only works after setContentView.
     */
    public void turnOnLoadingLoginBtn(boolean isLoading) {
        if (isLoading) {
            (findViewById(R.id.tvTittlebtnLogin)).setVisibility(View.INVISIBLE);
            (findViewById(R.id.progressBarbtnLogin)).setVisibility(View.VISIBLE);
            (findViewById(R.id.btnLogin)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }   else {
            (findViewById(R.id.tvTittlebtnLogin)).setVisibility(View.VISIBLE);
            (findViewById(R.id.progressBarbtnLogin)).setVisibility(View.INVISIBLE);
            (findViewById(R.id.btnLogin)).setOnClickListener(this::doLogin);
        }
    }
}
