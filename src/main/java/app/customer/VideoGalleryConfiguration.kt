package app.customer

/** The video gallery feature's settings: the sites whose videos it shows. */
data class VideoGalleryConfiguration(
    val siteIds: List<String>,
)
