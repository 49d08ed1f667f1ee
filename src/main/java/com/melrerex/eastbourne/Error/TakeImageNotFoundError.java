/*
 * Looks up its message in the string resources through the given Context each time it is shown, so
 * the text follows the device language.
 */
package com.melrerex.eastbourne.Error;

import android.content.Context;

import com.melrerex.eastbourne.R;

/**
 * Code 5; the camera returned no photo.
 */
public class TakeImageNotFoundError extends LocalizeException {
  @Override
  public String getLocalizeMessage(Context context) {
    return context.getString(R.string.AlertMessageTakeImageNotFound);
  }

  @Override
  public int getCode() {
    return 5;
  }
}
