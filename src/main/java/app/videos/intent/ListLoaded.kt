package app.videos.intent

/**
 * The ids of the selected site's videos that are stored on the device.
 */
data class ListLoaded(val list: List<String>) : UiEvent
