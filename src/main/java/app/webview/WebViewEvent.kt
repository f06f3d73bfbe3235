/*
 * Models WebView callbacks as one sealed set of events, each carrying the data or callback that
 * the WebView supplied, so a handler can branch over them with an exhaustive when. None of them is
 * a data class. Every subclass writes equals, hashCode and toString by hand, comparing its listed
 * fields and, where there are several, combining their hashes with the multiply-by-31 pattern.
 * Fields that hold callbacks or platform objects compare through those objects' own equals.
 */
package app.webview

import android.webkit.GeolocationPermissions
import android.webkit.PermissionRequest
import app.core.fn.Next
import java.net.URI

sealed class WebViewEvent {

    /**
     * Requests a file picker, and onFileSelected is where the chosen URIs are passed.
     * acceptedTypes may be null or may contain null entries, and List equality compares it element
     * by element.
     */
    class ShowFileChooser(
        val isCaptureEnabled: Boolean,
        val acceptedTypes: List<String?>?,
        val onFileSelected: Next<Array<URI>>,
    ) : WebViewEvent() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ShowFileChooser) return false
            if (isCaptureEnabled != other.isCaptureEnabled) return false
            if (acceptedTypes != other.acceptedTypes) return false
            if (onFileSelected != other.onFileSelected) return false
            return true
        }

        /**
         * A null acceptedTypes counts as 0. For example, false capture and null types give 1237 *
         * 31 = 38347, and onFileSelected's hash is then folded in as 31 * 38347 + that hash.
         */
        override fun hashCode(): Int {
            var result = isCaptureEnabled.hashCode()
            result = 31 * result + (acceptedTypes?.hashCode() ?: 0)
            result = 31 * result + onFileSelected.hashCode()
            return result
        }

        /**
         * Prints the name OnShowFileChooser rather than the class name, so log output differs from
         * the type name.
         */
        override fun toString(): String {
            return "OnShowFileChooser(" +
                    "isCaptureEnabled=$isCaptureEnabled, " +
                    "acceptedTypes=$acceptedTypes, " +
                    "onFileSelected=$onFileSelected)"
        }
    }

    /**
     * url is private, so outside code cannot read it; it only feeds equals, hashCode and toString.
     */
    class PageFinished(private val url: String?) : WebViewEvent() {

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is PageFinished) {
                return false
            }
            if (url != other.url) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            return url?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "OnPageFinished(url=$url)"
        }
    }

    /**
     * The type check in equals keeps a started event and a finished event for the same url
     * unequal, and both hash a null url to 0.
     */
    class PageStarted(private val url: String?) : WebViewEvent() {

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is PageStarted) {
                return false
            }
            if (url != other.url) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            return url?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "OnPageStarted(url=$url)"
        }
    }

    /**
     * This is a singleton, so the type check in equals already implies identity. hashCode returns
     * a fixed constant rather than an identity hash, so it stays the same between runs.
     */
    object CookieUnvalidated : WebViewEvent() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CookieUnvalidated) return false
            return true
        }

        override fun hashCode(): Int {
            return -1568237026
        }

        override fun toString(): String {
            return "OnCookieUnvalidated"
        }
    }

    /**
     * Carries the page's message as raw JSON text; nothing here parses it.
     */
    class JsMessageReceived(val json: String?) : WebViewEvent() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is JsMessageReceived) return false
            if (json != other.json) return false
            return true
        }

        /**
         * Kotlin's hashCode on a nullable receiver gives 0 for a null json, which matches how the
         * other events hash null.
         */
        override fun hashCode(): Int {
            return json.hashCode()
        }

        override fun toString(): String {
            return "JsMessageReceived(json=$json)"
        }
    }

    /**
     * Holds the requesting origin and the callback used to answer it. Either may be null, and a
     * null one adds 0 to the hash.
     */
    class GeolocationPermissionRequested(
        val origin: String?,
        val callback: GeolocationPermissions.Callback?,
    ) : WebViewEvent() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is GeolocationPermissionRequested) return false
            if (origin != other.origin) return false
            if (callback != other.callback) return false
            return true
        }

        override fun hashCode(): Int {
            var result = origin?.hashCode() ?: 0
            result = 31 * result + (callback?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "OnGeolocationPermissionRequested(origin=$origin, callback=$callback)"
        }
    }

    /**
     * Reports a url the WebView is about to load. Its toString leaves out the On prefix that most
     * events here use.
     */
    class ShouldOverrideUrlLoading(
        val url: String?,
    ) : WebViewEvent() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ShouldOverrideUrlLoading) return false
            if (url != other.url) return false
            return true
        }

        override fun hashCode(): Int {
            return url?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "ShouldOverrideUrlLoading(url=$url)"
        }
    }

    /**
     * The request is non-null, and equality defers to PermissionRequest's own equals.
     */
    class PermissionRequested(
        val request: PermissionRequest,
    ) : WebViewEvent() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PermissionRequested) return false
            if (request != other.request) return false
            return true
        }

        override fun hashCode(): Int {
            return request.hashCode()
        }

        override fun toString(): String {
            return "OnPermissionRequested(request=$request)"
        }
    }

    class ProgressChanged(
        val newProgress: Int,
    ) : WebViewEvent() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ProgressChanged) return false
            if (newProgress != other.newProgress) return false
            return true
        }

        /**
         * An Int hashes to itself, so ProgressChanged(42) hashes to 42.
         */
        override fun hashCode(): Int {
            return newProgress.hashCode()
        }

        override fun toString(): String {
            return "OnProgressChanged(newProgress=$newProgress)"
        }
    }

    class WebPageFullscreen(
        val fullscreen: Boolean,
    ) : WebViewEvent() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is WebPageFullscreen) return false
            if (fullscreen != other.fullscreen) return false
            return true
        }

        /**
         * Boolean hashes follow Java: true gives 1231 and false gives 1237.
         */
        override fun hashCode(): Int {
            return fullscreen.hashCode()
        }

        override fun toString(): String {
            return "OnWebPageFullscreen(fullscreen=$fullscreen)"
        }
    }

    /**
     * Unlike PageStarted and PageFinished, url is public here, so handlers can read it.
     */
    class UrlChanged(val url: String?) : WebViewEvent() {

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is UrlChanged) {
                return false
            }
            if (url != other.url) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            return url?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "UrlChanged(url=$url)"
        }
    }
}
