package app.files

import app.feed2.RemoteFileInfo
import app.store3.Action2

/** The file that a tapped document, media or localized document asks to open. */
data class FileState(val file: RemoteFileInfo) : Action2
