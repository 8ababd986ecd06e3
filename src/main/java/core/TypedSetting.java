/*
 * Reads and writes one key of the private app_config preferences file. The typed getter is chosen
 * from the runtime class of the default, and the putter from the class of the value being written.
 * prefs resolves the file through the application context on every call, so any Context works.
 * Writes go through apply, which updates the in-memory copy at once and writes to disk in the
 * background.
 */
package core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * One value of the app's settings file, kept in SharedPreferences under a fixed key. The default
 * value also fixes how the value is stored (String, Boolean, Integer, Long, Float or a String set).
 * A setting that was never written, or was cleared, reads as its default.
 */
public class TypedSetting<T> {

    static final String FILE_NAME = "app_config";

    protected final String key;
    /**
     * Its class decides which getter reads the key. A null default sends every stored read to
     * getString.
     */
    protected final T defaultValue;

    public TypedSetting(String key, T defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public String getKey() {
        return key;
    }

    static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** Whether a value has been written (and not cleared). */
    protected boolean isSet(Context context) {
        return prefs(context).contains(key);
    }

    @SuppressWarnings("unchecked")
    public T get(Context context) {
        // contains is checked first so that an unset key returns the default without going through
        // a typed getter.
        SharedPreferences sp = prefs(context);
        // A set is handed out as a copy, so that a caller adding to it leaves the default as it is.
        if (!sp.contains(key)) return defaultValue instanceof Set ? (T) new HashSet<>((Set<String>) defaultValue) : defaultValue;
        Object value;
        // The default's class picks the getter, so the stored entry must be of that type; a value
        // stored as another type makes the SharedPreferences getter throw ClassCastException.
        // Stored sets are copied on the way out as well.
        if (defaultValue instanceof Boolean) value = sp.getBoolean(key, (Boolean) defaultValue);
        else if (defaultValue instanceof Integer) value = sp.getInt(key, (Integer) defaultValue);
        else if (defaultValue instanceof Long) value = sp.getLong(key, (Long) defaultValue);
        else if (defaultValue instanceof Float) value = sp.getFloat(key, (Float) defaultValue);
        else if (defaultValue instanceof Set) value = new HashSet<>(sp.getStringSet(key, (Set<String>) defaultValue));
        else value = sp.getString(key, (String) defaultValue);
        return (T) value;
    }

    @SuppressWarnings("unchecked")
    public void set(T value, Context context) {
        SharedPreferences.Editor editor = prefs(context).edit();
        // null removes the key, so the next read returns the default. A value of any unmatched
        // class is stored as its toString(), which reads back correctly when the default is a
        // String.
        if (value == null) editor.remove(key);
        else if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else if (value instanceof Float) editor.putFloat(key, (Float) value);
        else if (value instanceof Set) editor.putStringSet(key, new HashSet<>((Set<String>) value));
        else editor.putString(key, value.toString());
        // apply returns before the disk write, yet a get straight after already sees the new value
        // through the in-memory copy.
        editor.apply();
    }

    public void clear(Context context) {
        prefs(context).edit().remove(key).apply();
    }

    public T getValue(Context context) {
        return get(context);
    }

    public T read(Context context) {
        return get(context);
    }

    public T load(Context context) {
        return get(context);
    }

    public void setValue(T value, Context context) {
        set(value, context);
    }

    public void put(T value, Context context) {
        set(value, context);
    }

    public void save(T value, Context context) {
        set(value, context);
    }

    public void write(T value, Context context) {
        set(value, context);
    }

    public void remove(Context context) {
        clear(context);
    }
}
