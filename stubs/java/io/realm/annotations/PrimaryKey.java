/*
 * Stand-in for io.realm.annotations.PrimaryKey (the real library cannot run on a desktop JVM, see
 * io/realm/Realm.java): marks the field whose value must be unique among stored objects.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
