/*
 * Runs the per-version schema callbacks in ascending version order, then lets onUpgrade cover any
 * versions still below newVersion.
 */
package app.database

fun Database.Schema.migrate(
    driver: Database,
    oldVersion: Int,
    newVersion: Int,
    vararg callbacks: DatabaseSchema
) {
    val allCallbacks = mutableListOf<DatabaseSchema>().apply {
        addAll(callbacks)
    }.sortedWith { a, b ->
        a.version - b.version
    }
    var currentVersion = oldVersion
    for (callback in allCallbacks) {
        // A callback runs only when its version matches the current one. For example, starting at
        // 3 with callbacks 3, 4 and 6, callbacks 3 and 4 run, and onUpgrade starts from 5.
        if (currentVersion == callback.version) {
            callback.schemaCallback(driver)
            currentVersion++
        }
    }
    if (currentVersion < newVersion)
        onUpgrade(driver, currentVersion, newVersion)
}
