package app.permission

/**
 * What of the device's media the app may read: the picture and video access of [VisualAccess], each with or
 * without audio, as getMediaAccess combines them.
 */
enum class MediaAccess {
    DENIED,
    AUDIO,
    FULL_VISUAL,
    PARTIAL_VISUAL,
    AUDIO_AND_FULL_VISUAL,
    AUDIO_AND_PARTIAL_VISUAL,
}
