/*
 * Enumerates the media filters: everything, images only, or videos only.
 */
package app.documents3

enum class MediaFilter {
    ALL,
    IMAGES,
    VIDEO,
}
