package app.base2

import android.content.SharedPreferences
import app.helpers.OwnerCrashReporter

/**
 * Praeferentias ad [version] migrat.
 * - si nulla versio servata est, [onCreate] vocatur.
 * - si versio servata minor est, [onUpgrade] vocatur cum (versio servata, [version]).
 * - postea [version] servatur.
 */
fun SharedPreferences.migrate(
    version: Int,
    onCreate: (SharedPreferences.Editor) -> Unit,
    onUpgrade: (SharedPreferences.Editor, Int, Int) -> Unit
) {
    // Si legi non potest, praeferentiae delentur et ut novae tractantur
    val currentVersion: Int = try {
        // A missing key reads as 0, meaning no version was ever stored.
        getInt(VERSION_KEY, 0)
    } catch (exception: SecurityException)  {
        OwnerCrashReporter.logException(exception)
        // Clearing makes the stored version 0 too, so onCreate runs on fresh preferences.
        edit().clear().apply()
        0
    }

    // Version 0 is reserved for "never created", so the target must be at least 1.
    if (version < 1) throw IllegalStateException("Version must be >= 1, was $version")
    if (currentVersion > version) {
        throw IllegalStateException("Can't downgrade preference from version $currentVersion to $version")
    }

    if (currentVersion != version) {
        val editor = edit()
        try {
            if (currentVersion == 0) {
                onCreate(editor)
            } else {
                // Cannot trigger after the earlier downgrade check; kept as a guard for
                // onUpgrade's precondition that from is below to.
                if (currentVersion >= version) {
                    throw IllegalStateException("Can't downgrade preference from version $currentVersion to $version")
                }
                onUpgrade(editor, currentVersion, version)
            }
        } finally {
            // Applied even if a callback throws, so partial edits are kept while the version is
            // not updated and the migration reruns next time.
            editor.apply()
        }

        // Written only after the callbacks succeed; equal versions skip all work.
        edit().putInt(VERSION_KEY, version).apply()
    }
}

private const val VERSION_KEY = "calvinor:prefsVersion"
