/*
 * Closed set of content origins: most are singleton objects, while home page and drive variants
 * carry their URL or folder link.
 */
package app.content13

sealed class ContentSource {
    data object Post: ContentSource()

    data object Event: ContentSource()

    data object DocumentLibrary: ContentSource()

    data object Learning: ContentSource()

    data object Calendar: ContentSource()

    data object Article: ContentSource()

    data object Feed: ContentSource()

    data class HomePage(val url: String): ContentSource()

    data class Drive(val driveFolder: FileLink): ContentSource()
}
