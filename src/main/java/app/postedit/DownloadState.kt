/*
 * Download lifecycle values with no ScreenState parent; Paused and Cancelled are separate cases,
 * and the progress percent is any Int.
 */
package app.postedit

import app.util3.ErrorMessage

//The download state of the video
sealed class DownloadState{
    object Idle: DownloadState()
    object Paused: DownloadState()
    object Cancelled: DownloadState()
    data class LoadingWithProgress(val  percent: Int): DownloadState()
    object Completed: DownloadState()
    data class Error(val error: ErrorMessage): DownloadState()
}
