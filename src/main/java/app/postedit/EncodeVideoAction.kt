package app.postedit

import android.net.Uri
import app.util3.ErrorMessage

/**
 * The encoding of the video to upload: started, its progress in percent, then encoded into a new
 * file (Succeeded), kept as the original file (Completed), or failed.
 */
sealed class EncodeVideoAction : ScreenState {
    object Started : EncodeVideoAction()
    data class Progress(val percent: Int) : EncodeVideoAction()
    data class Succeeded(val uri: Uri) : EncodeVideoAction()
    data class Completed(val uri: Uri) : EncodeVideoAction()
    data class Failed(val error: ErrorMessage) : EncodeVideoAction()
}
