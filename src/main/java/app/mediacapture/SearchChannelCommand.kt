package app.mediacapture

/** What ShowMediaCaptureWithPermission captures with the camera: a picture or a video. */
enum class SearchChannelCommand { IMAGE, VIDEO }
