/*
 * Stand-in for io.realm.RealmObject, the base class of the app's stored models; the real library
 * cannot run on a desktop JVM (see Realm.java). Realm.java copies subclasses field by field.
 */
package io.realm;

public abstract class RealmObject {
}
