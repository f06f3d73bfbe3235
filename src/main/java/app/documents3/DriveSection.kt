/*
 * Enumerates the sections a drive listing can show.
 */
package app.documents3

enum class DriveSection {
    RECENT,
    STARRED,
    TRASH,
    MINE,
    SHARED,
    TEAM,
    LIBRARY,
    SITES,
}
