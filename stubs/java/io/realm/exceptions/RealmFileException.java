/*
 * Stand-in for io.realm.exceptions.RealmFileException (the real library cannot run on a desktop JVM, see
 * io/realm/Realm.java). The in-memory store has no file or schema, so it never throws this; the
 * app only catches it.
 */
package io.realm.exceptions;

public class RealmFileException extends RuntimeException {
}
