/*
 * Abstract subtype of LocalizeException that adds no members of its own.
 */
package com.melrerex.eastbourne.Error;

public abstract class InterfaceServerFailureException extends LocalizeException {
}
