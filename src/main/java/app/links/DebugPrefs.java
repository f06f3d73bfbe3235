/*
 * Process-wide debug preferences built once from the application context and returned by
 * getInstance. Storage is delegated to a versioned store named after the package plus
 * .debug_prefs, at version 1, whose create and upgrade hooks write nothing.
 */
package app.links;

import android.content.Context;
import android.content.SharedPreferences;

import app.base2.DelegatingSharedPreferences;
import app.base2.VersionedSharedPreferences;

public final class DebugPrefs extends DelegatingSharedPreferences {
  private static DebugPrefs instance;

  public static DebugPrefs getInstance(Context context) {
    // The check and the creation share one class lock, so concurrent first calls build a single
    // instance.
    synchronized (DebugPrefs.class) {
      if (instance == null) {
        instance = new DebugPrefs(context.getApplicationContext());
      }

      return instance;
    }
  }

  private DebugPrefs(Context context) {
    super(context);
  }

  @Override
  protected VersionedSharedPreferences createPreferences(Context context) {
    return new DebugPrefsOpenHelper(context);
  }

  private static final class DebugPrefsOpenHelper extends VersionedSharedPreferences {

    DebugPrefsOpenHelper(Context context) {
      super(context, context.getPackageName() + ".debug_prefs", 1);
    }

    @Override
    public void onCreate(SharedPreferences.Editor editor) {}

    @Override
    public void onUpgrade(SharedPreferences.Editor editor, int oldVersion, int newVersion) {}
  }
}
