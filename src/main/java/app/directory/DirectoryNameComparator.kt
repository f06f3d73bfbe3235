/*
 * Orders entries by name, resolved through the language provider, ignoring case. Null entries,
 * null names and blank names all count as equal and come before named entries.
 */
package app.directory

import app.directory2.AppDirectoryEntry
import app.helpers.LanguageProvider

class DirectoryNameComparator(private val languageProvider: LanguageProvider)
    : Comparator<AppDirectoryEntry?> {

    override fun compare(appDirectoryEntry1: AppDirectoryEntry?,
                         appDirectoryEntry2: AppDirectoryEntry?): Int {
        val name1: String? = appDirectoryEntry1?.name?.resolve(languageProvider)
        val name2: String? = appDirectoryEntry2?.name?.resolve(languageProvider)

        if (name1.isNullOrBlank()) {
            return if (name2.isNullOrBlank()) 0 else -1 // blank names sort first
        } else if (name2.isNullOrBlank()) {
            return 1
        }

        // For example, "apps" against "Tools" gives a negative result because case is ignored.
        return name1.compareTo(name2, ignoreCase = true) // not null
    }
}
