/*
 * Holds one gallery entry that links a video id to its position within one site and organization.
 */
package app.playvideo

data class GalleryVideo(
    val video_id: String,
    val site_id: String,
    val organization_id: String,
    val position: Int
) {
    override fun toString(): String = """
  |DbGalleryVideo [
  |  video_id: $video_id
  |  site_id: $site_id
  |  organization_id: $organization_id
  |  position: $position
  |]
  """.trimMargin()
}
