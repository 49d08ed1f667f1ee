/*
 * Stand-in for io.realm.exceptions.RealmPrimaryKeyConstraintException (the real library cannot run on a desktop JVM, see
 * io/realm/Realm.java).
 */
package io.realm.exceptions;

public class RealmPrimaryKeyConstraintException extends RuntimeException {
    public RealmPrimaryKeyConstraintException(String message) {
        super(message);
    }
}
