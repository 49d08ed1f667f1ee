package com.melrerex.eastbourne.Activity.Base;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.melrerex.eastbourne.Activity.Login.LoginActivity;
import com.melrerex.eastbourne.Data.Functional.AlertButton;
import com.melrerex.eastbourne.Data.Mapper.Error.ErrorMapper;
import com.melrerex.eastbourne.Error.LocalizeException;
import com.melrerex.eastbourne.R;
import com.melrerex.eastbourne.Services.PreferenceManager;

import io.realm.Realm;

/**
 * Base of every screen: keeps a Realm open for the screen's lifetime (so the stored user,
 * resident and building stay usable), tracks whether the screen is in the foreground, and shows
 * the loading screen and alerts.
 */
public class BaseActivity extends AppCompatActivity {
    protected Realm realm;

    /**
     * True from onResume to onPause.
     */
    protected boolean isVisible;

    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        realm = Realm.getDefaultInstance();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isVisible = true;
    }

    @Override
    protected void onPause() {
        isVisible = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        realm.close();
        super.onDestroy();
    }

    public void displayLoadingScreen() {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.setContentView(new ProgressBar(this));
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    /**
     * May be called without a matching displayLoadingScreen.
     */
    public void dismissLoadingScreen() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Shows the message with an OK button; callers may instead give up to two buttons (positive,
     * then negative). Callers pass null for the plain OK button.
     */
    public void displayAlert(String title, String message, AlertButton... buttons) {
        AlertButton positive = buttons != null && buttons.length > 0 ? buttons[0] : null;
        AlertButton negative = buttons != null && buttons.length > 1 ? buttons[1] : null;
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(title).setMessage(message);
        if (positive != null) {
            builder.setPositiveButton(positive.getName(), (dialog, which) -> positive.getAction().onClick());
        } else {
            builder.setPositiveButton(android.R.string.ok, null);
        }
        if (negative != null) {
            builder.setNegativeButton(negative.getName(), (dialog, which) -> negative.getAction().onClick());
        }
        builder.show();
    }

    /**
     * Shows the error's localized message (generic text when it has none) and reports the error
     * to the server's bug report.
     */
    public void displayAlert(String title, Exception error, AlertButton... buttons) {
        String message = error instanceof LocalizeException ? ((LocalizeException) error).getLocalizeMessage(this) : null;
        displayAlert(title, message != null ? message : getString(R.string.AlertMessageGeneric), buttons);
        new ErrorMapper().sendError(error, this, result -> {}, reportError -> {});
    }

    /**
     * Forgets the login and returns to a fresh login screen.
     */
    public void doLogout() {
        PreferenceManager.clearPreference(this);
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * A tap on the view, or any of its descendants other than text fields, hides the keyboard.
     */
    public void setupTapOutsideToDismiss(View view) {
        if (!(view instanceof EditText)) {
            view.setOnTouchListener((v, event) -> {
                InputMethodManager keyboard = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                keyboard.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false;
            });
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                setupTapOutsideToDismiss(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
