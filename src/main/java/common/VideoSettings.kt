package common

/** The settings sent with a video's metadata: the sites it is published to. */
data class VideoSettings(
    val siteIds: List<String>
)
