package app.base2;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named preferences file with a schema version, opened like a SQLiteOpenHelper: the first open
 * calls onCreate, an open with a higher version than the one stored calls onUpgrade.
 */
public abstract class VersionedSharedPreferences {

    private static final String VERSION_KEY = "prefs:schemaVersion";

    private final Context context;
    private final String name;
    private final int version;
    private SharedPreferences preferences;

    protected VersionedSharedPreferences(Context context, String name, int version) {
        this.context = context;
        this.name = name;
        this.version = version;
    }

    public abstract void onCreate(SharedPreferences.Editor editor);

    public abstract void onUpgrade(SharedPreferences.Editor editor, int oldVersion, int newVersion);

    public synchronized SharedPreferences getPreferences() {
        if (preferences == null) {
            SharedPreferences opened = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            int stored = opened.getInt(VERSION_KEY, 0);
            if (stored != version) {
                SharedPreferences.Editor editor = opened.edit();
                if (stored == 0) {
                    onCreate(editor);
                } else if (stored < version) {
                    onUpgrade(editor, stored, version);
                }
                editor.putInt(VERSION_KEY, version).apply();
            }
            preferences = opened;
        }
        return preferences;
    }
}
