package app.customer

/** The video gallery module's configuration: the sites whose videos it shows. */
data class VideoGalleryConfiguration(val siteIds: List<String>)
