/*
 * Stand-in for io.realm.exceptions.RealmException (the real library cannot run on a desktop JVM, see
 * io/realm/Realm.java).
 */
package io.realm.exceptions;

public class RealmException extends RuntimeException {
    public RealmException(String message) {
        super(message);
    }
}
