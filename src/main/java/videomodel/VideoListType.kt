/*
 * The kinds of video list; GALLERY is the single value defined.
 */
package videomodel

enum class VideoListType {
    GALLERY
}
