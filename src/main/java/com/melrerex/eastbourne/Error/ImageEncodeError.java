package com.melrerex.eastbourne.Error;

import android.content.Context;

import com.melrerex.eastbourne.R;

/**
 * Code 4; a chosen photo could not be read.
 */
public class ImageEncodeError extends LocalizeException {
  @Override
  public String getLocalizeMessage(Context context) {
    return context.getString(R.string.AlertMessageImageEncodeError);
  }

  @Override
  public int getCode() {
    return 4;
  }
}
