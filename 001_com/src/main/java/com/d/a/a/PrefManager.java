/*
 * Mirrors static fields marked with PrefField into SharedPreferences and back. register builds a
 * PrefListener for a class. The listener opens one preference file named after the class, loads
 * the fields of the class and of its directly nested classes, and then listens for changes. Each
 * key is the class name relative to its package, then "+", then the field name. A change to a key
 * is copied back into the matching static field through reflection. Only int, String, boolean,
 * float and long fields are handled; fields of other types are skipped.
 */
package com.d.a.a;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * Manage prefs for different classes.
 */
public class PrefManager {
    private static class PrefListener implements SharedPreferences.OnSharedPreferenceChangeListener {
        private String packageName;
        private String className;
        private Class clazz;
        private PrefManager manager;

        private PrefListener(PrefManager manager, Class clazz) {
            this.manager = manager;
            this.className = clazz.getName();
            this.clazz = clazz;
            Class[] innerClasses = clazz.getDeclaredClasses();
            // Nested classes share the outer class's package, so this one prefix rebuilds the
            // class name for every key the listener receives.
            this.packageName = clazz.getPackage().getName();
            // One private preference file per registered class, named by its full name; nested
            // classes keep their keys in the same file.
            SharedPreferences preferences = manager.context.getSharedPreferences(className, Context.MODE_PRIVATE);
            loadClassPrefs(preferences, clazz);
            if (innerClasses != null) {
                for (Class innerClazz : innerClasses) {
                    loadClassPrefs(preferences, innerClazz);
                }
            }
            // Registered only after loading, so the values written during loading don't call back
            // into this listener.
            preferences.registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Keys are "<class name relative to the package>+<field name>".
            int classIndex = key.indexOf("+");
            // Keys without a "+" are ignored.
            if (classIndex >= 0) {
                // For package com.x and key "Outer$Inner+count", this gives com.x.Outer$Inner, the
                // binary name Class.forName expects, and the field name count.
                String fullClassName = packageName + "." + key.substring(0, classIndex);
                try {
                    Class fieldClass = Class.forName(fullClassName);
                    Field field = fieldClass.getDeclaredField(key.substring(classIndex + 1));
                    // When a key has been removed, readField finds it absent and sets the field to
                    // its type's default.
                    readField(sharedPreferences, key, field);
                } catch (ClassNotFoundException e) {
                    // A key naming a class or field that no longer exists is printed and skipped.
                    e.printStackTrace();
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static PrefManager instance;
    private Context context;
    /**
     * Keeps each listener strongly reachable, since SharedPreferences holds registered listeners
     * only weakly.
     */
    private HashMap<Class, PrefListener> listeners = new HashMap<Class, PrefListener>();

    /**
     * Creates the single instance lazily, without locking, and replaces its context on every call;
     * register uses whichever context was set last.
     */
    public static PrefManager getInstance(Context context) {
        if (instance == null) {
            instance = new PrefManager();
        }
        instance.context = context;
        return instance;
    }

    private PrefManager() {
    }

    /**
     * Loads the annotated static fields of the class and its nested classes
     * and keeps them in sync with the stored preferences.
     */
    public void register(Class clazz) {
        if (clazz != null) {
            PrefListener listener = new PrefListener(this, clazz);
            // Registering the same class again builds and registers a new listener and replaces
            // the entry in the map.
            listeners.put(clazz, listener);
        }
    }

    /**
     * For each PrefField field, an absent key gets the field's current value, so the initializer
     * acts as the default. Otherwise the stored value is copied into the field.
     */
    private static void loadClassPrefs(SharedPreferences preferences, Class clazz) {
        Field[] fields;
        // Includes non-public fields, but no accessibility is changed, so an inaccessible field
        // ends in a printed IllegalAccessException.
        fields = clazz.getDeclaredFields();
        for (Field f : fields) {
            Annotation[] annotations = f.getAnnotations();
            if (annotations != null) {
                for (Annotation v : annotations) {
                    if (v instanceof PrefField) {
                        String key = PrefManager.buildKey(clazz, f);
                        if (!preferences.contains(key)) {
                            PrefManager.writeField(preferences, key, f);
                        } else {
                            PrefManager.readField(preferences, key, f);
                        }
                        // Stops at the first PrefField, so each field is handled once.
                        break;
                    }
                }
            }
        }
    }

    /**
     * Reads the field with a null receiver, so only static fields work, and a non-static field
     * throws NullPointerException. commit writes synchronously. Types other than the five listed
     * are skipped without writing anything.
     */
    public static void writeField(SharedPreferences preferences, String key, Field f) {
        Class fClass = f.getType();
        try {
            if (fClass == int.class) {
                int value = f.getInt(null);
                preferences.edit().putInt(key, value).commit();
            } else if (fClass == String.class) {
                String value = (String) f.get(null);
                preferences.edit().putString(key, value).commit();
            } else if (fClass == boolean.class) {
                boolean value = f.getBoolean(null);
                preferences.edit().putBoolean(key, value).commit();
            } else if (fClass == float.class) {
                float value = f.getFloat(null);
                preferences.edit().putFloat(key, value).commit();
            } else if (fClass == long.class) {
                long value = f.getLong(null);
                preferences.edit().putLong(key, value).commit();
            }

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the stored value into the static field. An absent key gives 0, "", false, 0f or 0L by
     * field type.
     */
    public static void readField(SharedPreferences preferences, String key, Field f) {
        Class fClass = f.getType();
        try {
            if (fClass == int.class) {
                int value = preferences.getInt(key, 0);
                f.setInt(null, value);
            } else if (fClass == String.class) {
                String value = preferences.getString(key, "");
                f.set(null, value);
            } else if (fClass == boolean.class) {
                boolean value = preferences.getBoolean(key, false);
                f.setBoolean(null, value);
            } else if (fClass == float.class) {
                float value = preferences.getFloat(key, 0);
                f.setFloat(null, value);
            } else if (fClass == long.class) {
                long value = preferences.getLong(key, 0);
                f.setLong(null, value);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Strips the package and its dot from the binary class name. For example, com.x.Outer$Inner
     * with field count gives "Outer$Inner+count".
     */
    public static String buildKey(Class clazz, Field field) {
        return clazz.getName().substring(clazz.getPackage().getName().length() + 1) + "+" + field.getName();
    }
}
