// A small stand-in for the secure-storage-android library (SecurePreferences), written for this app,
// with only the members the app calls. The device keystore is not available here, so values are
// kept in a private SharedPreferences file of the app.
package de.adorsys.android.securestoragelibrary;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static key/value store for session data. Writes are committed at once and throw
 * SecureStorageException when the key is empty or the write fails; reads return the given
 * default when the key is missing or holds another type.
 */
public final class SecurePreferences {

    private static final String FILE = "SecurePreferences";

    private SecurePreferences() {
    }

    private static SharedPreferences prefs(Context context) {
        Context app = context.getApplicationContext();
        return (app != null ? app : context).getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor editor(Context context, String key) throws SecureStorageException {
        if (context == null) {
            throw new SecureStorageException("No context");
        }
        if (key == null || key.length() == 0) {
            throw new SecureStorageException("Empty key");
        }
        return prefs(context).edit();
    }

    private static void commit(SharedPreferences.Editor editor, String key) throws SecureStorageException {
        if (!editor.commit()) {
            throw new SecureStorageException("Could not store " + key);
        }
    }

    public static void setValue(Context context, String key, String value) throws SecureStorageException {
        commit(editor(context, key).putString(key, value), key);
    }

    public static void setValue(Context context, String key, boolean value) throws SecureStorageException {
        commit(editor(context, key).putBoolean(key, value), key);
    }

    public static void setValue(Context context, String key, int value) throws SecureStorageException {
        commit(editor(context, key).putInt(key, value), key);
    }

    public static String getStringValue(Context context, String key, String defValue) {
        try {
            return prefs(context).getString(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static boolean getBooleanValue(Context context, String key, boolean defValue) {
        try {
            return prefs(context).getBoolean(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static int getIntValue(Context context, String key, int defValue) {
        try {
            return prefs(context).getInt(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    /** Removes every stored value. */
    public static void clearAllValues(Context context) throws SecureStorageException {
        if (context == null) {
            throw new SecureStorageException("No context");
        }
        commit(prefs(context).edit().clear(), "(all)");
    }
}
