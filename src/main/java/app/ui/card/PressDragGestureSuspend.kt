/*
 * Handles one press gesture on a recording control: it waits for the first touch, consumes it,
 * emits a press interaction, and then branches on the permission status. Without permission, it
 * either sets pressedState (when the permission can no longer be requested) or asks for it. With
 * permission, it starts recording and follows the drag until a threshold or a release decides
 * whether the recording is cancelled, locked or sent. Each path ends by emitting the release for
 * the same press.
 */
package app.ui.card

import android.os.SystemClock
import androidx.compose.foundation.gestures.awaitDragOrCancellation
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.unit.IntSize
import permissions.PermissionState
import permissions.canRequest
import permissions.isGranted
import recording.ui.AudioRecordingActions

internal suspend fun AwaitPointerEventScope.pressDragGestureSuspend(
    source: MutableInteractionSource,
    permissionState: PermissionState,
    audioRecordingActions: AudioRecordingActions,
    longPressTimeoutMillis: Long,
    dragCancelThresholdX: Int,
    dragCancelThresholdY: Int,
    pressedState: MutableState<Boolean>,
    dragOffsetState: MutableState<IntSize>,
    longPressedState: MutableState<Boolean>,
) {
    val down: PointerInputChange = awaitFirstDown()
    down.consume()

    val press = PressInteraction.Press(down.position)
    source.tryEmit(press)

    when {
        !permissionState.status.isGranted && !permissionState.status.canRequest() -> {
            pressedState.value = true
        }

        !permissionState.status.isGranted -> {
            permissionState.requestPermission()
        }

        else -> {
            val pressTime = SystemClock.elapsedRealtime()
            // Later positions become drag.position - down.position + stored size. For example,
            // with size 0x0, a down at (100, 200) and the finger at (40, 200), the position is
            // (-60, 0), which cancels when dragCancelThresholdX is 50.
            val dragOffset = down.position - Offset(
                dragOffsetState.value.width.toFloat(),
                dragOffsetState.value.height.toFloat(),
            )
            audioRecordingActions.onStartRecording(
                Offset.Zero,
            )
            // A null or unpressed change ends the hold. Elapsed time is checked only at that
            // point, not while the finger stays down.
            var drag = awaitDragOrCancellation(down.id)
            while (true) {
                if (drag?.pressed == true) {
                    drag.consume()
                    val position = drag.position - dragOffset
                    audioRecordingActions.onHoldRecording(
                        position,
                    )
                    when {
                        // The left check runs first, so a drag past both thresholds cancels rather
                        // than locks. Landing exactly on a threshold also counts.
                        position.x <= -dragCancelThresholdX -> {
                            audioRecordingActions.onCancelRecording()
                            break
                        }

                        position.y <= -dragCancelThresholdY -> {
                            audioRecordingActions.onLockRecording()
                            break
                        }
                    }
                    drag = awaitDragOrCancellation(down.id)
                } else if (SystemClock.elapsedRealtime() - pressTime < longPressTimeoutMillis) {
                    // Released before the timeout: the recording is dropped
                    audioRecordingActions.onCancelRecording()
                    longPressedState.value = true
                    break
                } else {
                    audioRecordingActions.onSendRecording()
                    break
                }
            }
        }
    }
    source.tryEmit(PressInteraction.Release(press))
}
