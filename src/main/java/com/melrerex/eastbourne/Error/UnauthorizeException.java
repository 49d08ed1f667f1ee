package com.melrerex.eastbourne.Error;

import android.content.Context;

import com.melrerex.eastbourne.R;

/**
 * Code 401; the server refused the access token (HTTP 401), or the login is not a resident's.
 */
public class UnauthorizeException extends LocalizeException {
  @Override
  public String getLocalizeMessage(Context context) {
    return context.getString(R.string.AlertMessageUnathorizeException);
  }

  @Override
  public int getCode() {
    return 401;
  }
}
