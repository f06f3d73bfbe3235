package app.storage3

import persistence.FileOrchestrator
import persistence.FileUtils
import java.io.File

/**
 * Stores all the data in the file passed in the constructor.
 *
 * @param file The file to use to store the data.
 */
class SingleFileOrchestrator(
    private val file: File
) : FileOrchestrator {

    /**
     * No other file exists to move on to, so there is never a next file to return.
     */
    override fun skipFile(file: File): File? {
        return null
    }

    /**
     * Always returns the same file, creating its parent directories first; createIfNotExist does
     * not change the result.
     */
    override fun getWritableFile(createIfNotExist: Boolean): File {
        val parentFile = file.parentFile
        if (parentFile != null) {
            FileUtils.createDirectories(parentFile)
        }
        return file
    }

    /**
     * Reports no existing file, so readers find nothing stored here through this call.
     */
    override fun getExistingFile(): File? {
        return null
    }

    override fun getFileExcluding(excludeFiles: Set<File>): File? {
        val parentFile = file.parentFile
        if (parentFile != null) {
            FileUtils.createDirectories(parentFile)
        }
        // The one file is the only candidate, so excluding it leaves nothing to return.
        return if (file in excludeFiles) {
            null
        } else {
            file
        }
    }
}
