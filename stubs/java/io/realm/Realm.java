/*
 * Stand-in for Realm Java (io.realm.Realm). The real library needs its native core and a bytecode
 * plugin that exist only for Android devices, so it cannot run on a desktop JVM. This one keeps
 * the objects it is given in one in-memory store shared by the whole process, so every instance
 * sees the same data; inserted objects are stored as copies, as Realm stores their values.
 */
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Realm implements Closeable {
    private static final Map<Class<?>, List<RealmObject>> store = new HashMap<>();

    public interface Transaction {
        void execute(Realm realm);
    }

    /** The store lives in memory only, so a starting app finds it empty, as after a fresh install. */
    public static void init(Context context) {
        synchronized (store) {
            store.clear();
        }
    }

    public static Realm getDefaultInstance() {
        return new Realm();
    }

    @Override
    public void close() {
    }

    /** If the transaction throws, the store goes back to what it held before and the exception goes on. */
    public void executeTransaction(Transaction transaction) {
        synchronized (store) {
            Map<Class<?>, List<RealmObject>> before = new HashMap<>();
            store.forEach((clazz, objects) -> before.put(clazz, new ArrayList<>(objects)));
            try {
                transaction.execute(this);
            } catch (RuntimeException e) {
                store.clear();
                store.putAll(before);
                throw e;
            }
        }
    }

    /** Stores a copy of the object and of every RealmObject its fields link to. */
    public void insert(RealmObject object) {
        synchronized (store) {
            copy(object, new IdentityHashMap<>(), true, false);
        }
    }

    /** As insert, but a stored object with the same primary key is replaced instead of refused. */
    public void insertOrUpdate(RealmObject object) {
        synchronized (store) {
            copy(object, new IdentityHashMap<>(), true, true);
        }
    }

    public void delete(Class<? extends RealmObject> clazz) {
        synchronized (store) {
            store.remove(clazz);
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    /** A detached copy: same field values (linked objects copied too), not tied to the store. */
    public <E extends RealmObject> E copyFromRealm(E object) {
        synchronized (store) {
            return copy(object, new IdentityHashMap<>(), false, false);
        }
    }

    @SuppressWarnings("unchecked")
    static <E extends RealmObject> List<E> stored(Class<E> clazz) {
        synchronized (store) {
            return new ArrayList<>((List<E>) store.getOrDefault(clazz, new ArrayList<>()));
        }
    }

    static boolean remove(Class<?> clazz, Collection<?> objects) {
        synchronized (store) {
            List<RealmObject> list = store.get(clazz);
            return list != null && list.removeAll(objects);
        }
    }

    @SuppressWarnings("unchecked")
    private static <E extends RealmObject> E copy(E object, Map<Object, Object> copies, boolean insert, boolean update) {
        if (copies.containsKey(object)) {
            return (E) copies.get(object);
        }
        try {
            var constructor = object.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            E copy = (E) constructor.newInstance();
            copies.put(object, copy);
            Field key = null;
            for (Class<?> c = object.getClass(); c != RealmObject.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers())) {
                        continue;
                    }
                    field.setAccessible(true);
                    Object value = field.get(object);
                    if (value instanceof RealmObject) {
                        value = copy((RealmObject) value, copies, insert, update);
                    } else if (value instanceof Date) {
                        value = new Date(((Date) value).getTime());
                    }
                    field.set(copy, value);
                    if (field.isAnnotationPresent(PrimaryKey.class)) {
                        key = field;
                    }
                }
            }
            if (insert) {
                List<RealmObject> list = store.computeIfAbsent(copy.getClass(), c -> new ArrayList<>());
                for (int i = 0; i < list.size(); i++) {
                    if (key != null && Objects.equals(key.get(list.get(i)), key.get(copy))) {
                        if (!update) {
                            throw new RealmPrimaryKeyConstraintException(copy.getClass().getSimpleName()
                                    + ": primary key value already exists: " + key.get(copy));
                        }
                        list.remove(i--);
                    }
                }
                list.add(copy);
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new RealmException(e.toString());
        }
    }
}
