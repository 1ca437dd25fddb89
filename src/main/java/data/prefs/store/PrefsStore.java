/*
 * Wraps the private shared preferences file named creditcom behind one process-wide instance.
 * Every getter and edit() looks the file up through the application context, so the application
 * must be created first. The Editor forwards each put or remove to one platform editor and returns
 * itself for chaining. Nothing is stored until apply writes in the background or commit writes at
 * once and reports success.
 */
package data.prefs.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.brirotix.creditcom.CreditComApplication;

/**
 * The app's preferences store, kept in the application's shared preferences.
 */
public class PrefsStore {
    private static final PrefsStore instance = new PrefsStore();

    public static PrefsStore getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return CreditComApplication.getContext().getSharedPreferences("creditcom", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public Editor edit() {
        // Each call starts a new platform editor, so pending changes from an earlier Editor are
        // not carried over.
        return new Editor(prefs().edit());
    }

    public static class Editor {
        private final SharedPreferences.Editor editor;

        Editor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        public Editor putString(String key, String value) {
            editor.putString(key, value);
            return this;
        }

        public Editor putInt(String key, int value) {
            editor.putInt(key, value);
            return this;
        }

        public Editor putLong(String key, long value) {
            editor.putLong(key, value);
            return this;
        }

        public Editor putBoolean(String key, boolean value) {
            editor.putBoolean(key, value);
            return this;
        }

        public Editor remove(String key) {
            editor.remove(key);
            return this;
        }

        public void apply() {
            editor.apply();
        }

        /**
         * Unlike apply, blocks until written and returns false if the write failed.
         */
        public boolean commit() {
            return editor.commit();
        }
    }
}
