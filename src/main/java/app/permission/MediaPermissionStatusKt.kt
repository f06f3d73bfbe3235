/*
 * Reports the audio and visual media access the app holds, combining the level from
 * getVisualAccess with a separate audio check into one MediaAccess value.
 */
package app.permission

import android.Manifest.permission
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

/**
 * On TIRAMISU and later only READ_MEDIA_AUDIO counts; older versions check READ_EXTERNAL_STORAGE
 * instead.
 */
private fun hasAudioPermission(context: Context): Boolean {
    val checkPermission =
        { permission: String -> ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        return checkPermission(permission.READ_MEDIA_AUDIO)
    }
    return checkPermission(permission.READ_EXTERNAL_STORAGE)
}

fun getMediaAccess(context: Context): MediaAccess {
    val status = getVisualAccess(context)
    val audioAccess = hasAudioPermission(context)
    // Each visual level splits on audio, e.g. PARTIAL with audio gives AUDIO_AND_PARTIAL_VISUAL,
    // and DENIED without audio gives DENIED.
    return when (status) {
        VisualAccess.FULL -> if (audioAccess) MediaAccess.AUDIO_AND_FULL_VISUAL else MediaAccess.FULL_VISUAL
        VisualAccess.PARTIAL -> if (audioAccess) MediaAccess.AUDIO_AND_PARTIAL_VISUAL else MediaAccess.PARTIAL_VISUAL
        VisualAccess.DENIED -> if (audioAccess) MediaAccess.AUDIO else MediaAccess.DENIED
    }
}
