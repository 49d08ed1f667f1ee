/*
 * Wraps Android SharedPreferences to hold the login token and to clear stored permission and
 * feature settings. The access token lives in the user file, and isLogin is false only when no
 * token is stored, so even an empty string counts as logged in. Every write uses commit, so each
 * call blocks until the change is written to disk.
 */
package com.melrerex.eastbourne.Services;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceManager {

  private static final String USER_PREF_FILE = "PreferenceManager.userPrefFile";

  private static final String ACCESS_TOKEN_KEY = "PreferenceManager.accessTokenKey";

  private static final String PERMISSION_PREF_FILE = "PreferenceManager.PERMISSION_PREF_FILE";

  private static final String FEATURES_PREF_FILE = "PreferenceManager.FEATURES_PREF_FILE";

  private static final String BASE_PERMISSION_KEY = "PERMISSION.";

  private static final String BASE_FEATURE_KEY = "FEATURE.";

  /**
   * clearPreference walks only these two files, so the features file survives it and is cleared
   * only by clearFeature.
   */
  private static String[] PREFERENCE_FILES = {USER_PREF_FILE, PERMISSION_PREF_FILE};

  public static boolean isLogin(Context context) {
    return getAccessToken(context) != null;
  }

  public static void setAccessToken(Context context, String accessToken) {
    SharedPreferences.Editor editor = context.getSharedPreferences(USER_PREF_FILE, Context.MODE_PRIVATE).edit();
    // Passing null removes the key, which makes isLogin false again.
    editor.putString(ACCESS_TOKEN_KEY, accessToken);
    editor.commit();
  }

  public static String getAccessToken(Context context) {
    SharedPreferences preferences = context.getSharedPreferences(USER_PREF_FILE, Context.MODE_PRIVATE);
    return preferences.getString(ACCESS_TOKEN_KEY, null);
  }

  public static void clearPreference(Context context) {
    for (String prefFileName : PREFERENCE_FILES) {
      SharedPreferences.Editor prefEdit = context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE).edit();
      prefEdit.clear();
      prefEdit.commit();
    }
  }

  public static void clearPermission(Context context){
    SharedPreferences.Editor prefEdit = context.getSharedPreferences(PERMISSION_PREF_FILE, Context.MODE_PRIVATE).edit();
    prefEdit.clear();
    prefEdit.commit();
  }

  public static void clearFeature(Context context){
    SharedPreferences.Editor prefEdit = context.getSharedPreferences(FEATURES_PREF_FILE, Context.MODE_PRIVATE).edit();
    prefEdit.clear();
    prefEdit.commit();
  }
}
