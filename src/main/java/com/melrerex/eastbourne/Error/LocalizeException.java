/*
 * Extends the coded error base with a requirement to build a user-facing message from an Android
 * Context.
 */
package com.melrerex.eastbourne.Error;

import android.content.Context;

public abstract class LocalizeException extends BaseError {

  public abstract String getLocalizeMessage(Context context);
}
