/*
 * Checked exception base whose subclasses each report an integer error code.
 */
package com.melrerex.eastbourne.Error;

abstract public class BaseError extends Exception {

  public abstract int getCode();
}
