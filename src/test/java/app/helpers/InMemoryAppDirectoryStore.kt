/*
 * Keeps the app directory store in memory for tests: directories keyed by id, and entries in one
 * flat list tied to a directory through their directory field.
 */
package app.helpers

import app.directory.AppDirectoryRepository
import app.directory2.AppDirectory
import app.directory2.AppDirectoryEntry

/** The device's app directory store, kept in memory. */
class InMemoryAppDirectoryStore : AppDirectoryRepository {
    /**
     * Insertion order is kept, so getDirectories lists directories in the order they were first
     * saved. Saving an existing id again replaces its value in place.
     */
    val directories = linkedMapOf<String, AppDirectory>()
    val entries = mutableListOf<AppDirectoryEntry>()

    override fun getDirectories() = directories.values.toList()
    override fun saveDirectories(appDirectories: List<AppDirectory>) {
        appDirectories.forEach { directories[it.id] = it }
    }

    override fun getEntries(directoryId: String) = entries.filter { it.directory == directoryId }
    override fun saveEntries(appDirectoryEntries: List<AppDirectoryEntry>) {
        // Entries are appended, so saving the same entry twice lists it twice.
        entries += appDirectoryEntries
    }

    override fun deleteDirectory(appDirectoryId: String) {
        // The directory's entries stay until deleteEntries removes them.
        directories.remove(appDirectoryId)
    }

    override fun deleteEntries(directoryId: String) {
        entries.removeAll { it.directory == directoryId }
    }
}
