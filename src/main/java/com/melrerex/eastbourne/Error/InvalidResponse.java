package com.melrerex.eastbourne.Error;

import android.content.Context;

import com.melrerex.eastbourne.R;

/**
 * Code 2; the server answered with something the app cannot read.
 */
public class InvalidResponse extends LocalizeException {
  @Override
  public String getLocalizeMessage(Context context) {
    return context.getString(R.string.AlertMessageInvalidResponse);
  }

  @Override
  public int getCode() {
    return 2;
  }
}
