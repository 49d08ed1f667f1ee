package com.melrerex.eastbourne.Error;

import android.content.Context;

/**
 * Code 3; a failure the server reported, shown with the server's own message.
 */
public class ServerFailure extends InterfaceServerFailureException {
  private final String message;

  public ServerFailure(String message) {
    this.message = message;
  }

  @Override
  public String getLocalizeMessage(Context context) {
    return message;
  }

  @Override
  public int getCode() {
    return 3;
  }
}
