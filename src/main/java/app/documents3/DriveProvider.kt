package app.documents3

enum class DriveProvider {
    GOOGLE_DRIVE,
    LUM_DRIVE,
    MEDIA,
    MICROSOFT_ONE_DRIVE,
}
