package app.directory

import app.directory2.AppDirectory
import app.directory2.AppDirectoryEntry

/** The app directories and their entries as stored on the device. */
interface AppDirectoryRepository {
    fun getDirectories(): List<AppDirectory>

    fun saveDirectories(appDirectories: List<AppDirectory>)

    fun getEntries(directoryId: String): List<AppDirectoryEntry>

    fun saveEntries(appDirectoryEntries: List<AppDirectoryEntry>)

    fun deleteDirectory(appDirectoryId: String)

    fun deleteEntries(directoryId: String)
}
