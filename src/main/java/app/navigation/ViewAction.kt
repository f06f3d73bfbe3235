/*
 * The actions a web-backed view can dispatch: lifecycle and refresh signals, file-chooser and
 * camera requests, JavaScript messages, permission results and error reports. The request variants
 * carry an onFileSelected value typed over Array<URI>, and the chooser result carries the chosen
 * URIs back.
 */
package app.navigation

import app.core.fn.Next
import app.util3.ErrorMessage
import java.net.URI

sealed class ViewAction : Action {

    data object Init : ViewAction() {
        override fun toString(): String {
            return "Init"
        }
    }

    /**
     * A plain object rather than a data object, so toString falls back to the default form instead
     * of the name.
     */
    object CloseAction : ViewAction()

    /**
     * Null fileTypes leaves the chooser unfiltered by type.
     */
    data class OnFileChooserOpen(
        val fileTypes: List<String>?,
        val onFileSelected: Next<Array<URI>>
    ) : ViewAction()

    /**
     * The generated equals and hashCode compare this array by reference, not by its contents; null
     * means nothing was selected.
     */
    data class OnFileChooserResult(
        val selectedFiles: Array<URI>?
    ) : ViewAction()

    data class OnJsMessageReceived(
        val jsonData: String?
    ) : ViewAction()

    object DismissAction : ViewAction()

    object PrimaryAction : ViewAction()

    data class OnPermissionHandled(
        val pixelPerfectPermission: WebPermissionRequest
    ) : ViewAction()

    /**
     * The three flags decide which choices are offered, and fileTypesForChooser applies only if
     * the file chooser is picked.
     */
    data class OnShowPickChoiceOpen(
        val showPhotoOption: Boolean,
        val showVideoOption: Boolean,
        val showGalleryOption: Boolean,
        val fileTypesForChooser: List<String>?,
        val onFileSelected: Next<Array<URI>>
    ) : ViewAction()

    data class OnTakePictureOpen(
        val fileTypes: List<String>?,
        val onFileSelected: Next<Array<URI>>
    ) : ViewAction()

    data class OnTakeVideoOpen(
        val fileTypes: List<String>?,
        val onFileSelected: Next<Array<URI>>
    ) : ViewAction()

    /**
     * The protected constructor limits this to subclasses, and each subclass must supply its own
     * error.
     */
    abstract class ErrorReportAction protected constructor() : ViewAction() {
        abstract val error: ErrorMessage
    }

    data object RequestRefresh : ViewAction() {
        override fun toString(): String {
            return "RequestRefresh"
        }
    }

    data object RequestRetry : ViewAction() {
        override fun toString(): String {
            return "RequestRetry"
        }
    }

    data object RetryHandled : ViewAction() {
        override fun toString(): String {
            return "RetryHandled"
        }
    }

    /**
     * Turns fullscreen on or off for the view.
     */
    data class SetAllowFullscreen(val allowed: Boolean) : ViewAction()
}
