package app.cache.filename

internal class FilenameSanitizer {
    companion object

    private val allowedChars =
        ('a'..'z') + ('A'..'Z') + ('0'..'9') + '-' + '_'

    private fun sanitizeName(name: String): String {
        // Preserve file extension
        val ext = name.substringAfterLast('.', "")
        // Only a trailing ".ext" is split off; a name like "archive.tar.gz" keeps "archive.tar" as
        // its base, and its inner dot becomes '_'.
        val base = if (ext.isNotEmpty()) name.removeSuffix(".$ext") else name
        
        // Replace invalid characters while preserving extension
        val cleaned = base.map { char ->
            if (char in allowedChars) char else '_'
        }.joinToString("")
        
        // Base name is shortened so base and extension stay within 254 characters where possible
        val maxBaseLength = (254 - ext.length).coerceAtLeast(0)
        val truncated = if (cleaned.length > maxBaseLength) {
            cleaned.substring(0, maxBaseLength)
        } else {
            cleaned
        }
        
        return if (ext.isNotEmpty()) {
            "$truncated.${ext.map { if (it in allowedChars) it else '_' }.joinToString("")}"  
        } else {
            truncated
        }
    }
    
    /**
     * Any exception during cleaning falls back to the unchanged name rather than failing the
     * upload.
     */
    fun sanitize(filename: String): String {
        return runCatching { sanitizeName(filename) }
            .getOrElse { filename }  // If sanitization fails, return original
    }
}
