/*
 * Concrete localized exception that reports error code 1 and returns null for its localized
 * message.
 */
package com.melrerex.eastbourne.Error;

import android.content.Context;

public class InternalError extends LocalizeException{
  @Override
  public String getLocalizeMessage(Context context) {
    return null;
  }

  @Override
  public int getCode() {
    return 1;
  }
}
