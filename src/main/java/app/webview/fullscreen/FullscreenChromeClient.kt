/*
 * A WebView chrome client that logs most browser callbacks under a caller-supplied prefix and
 * manages fullscreen HTML5 video through custom views. onShowCustomView stores the view and its
 * callback in customViewData, hooks a native VideoView or injects an end-of-video script, and
 * tells the listener fullscreen began. Video end or onHideCustomView then clears that state and
 * tells the listener fullscreen ended. The loading view is shown when the WebView asks for it and
 * hidden once a hooked player is prepared. File chooser requests go to an optional handler.
 */
package app.webview.fullscreen

import android.graphics.Bitmap
import android.media.MediaPlayer
import android.net.Uri
import android.os.Message
import android.view.SurfaceView
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebStorage
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.VideoView
import logging.Logger

/**
 * isFullscreenAllowed is read on every show request, so the answer may change between videos; the
 * other collaborators are optional and each use is null-guarded.
 */
abstract class FullscreenChromeClient(
	private val prefix: String,
	private val loadingView: View? = null,
	private val webView: WebView? = null,
	private val isFullscreenAllowed: () -> Boolean,
	private val fullscreenListener: FullscreenListener? = null,
	private val fileChooserHandler: FileChooserHandler? = null,
) : WebChromeClient(), MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

	/**
	 * Both calls are made only for requests that were stored in customViewData, so each exit
	 * follows a matching enter.
	 */
	interface FullscreenListener {
		fun onFullscreenEntered( view: View)
		fun onFullscreenExited()
	}

	/**
	 * Video fullscreen custom view and the callback that goes with it
	 */
	data class CustomViewData(
		val view: View,
		val callback: CustomViewCallback
	)

	/**
	 * Returning true means the handler has taken over filePathCallback and must complete it.
	 */
	interface FileChooserHandler {
		fun handleFileChooser(
			uploadMsg: ValueCallback<Array<Uri>>?,
			fileChooserParams: WebChromeClient.FileChooserParams?
		) : Boolean
	}

	/**
	 * Holds video custom view and callback. Is null when there is no video in fullscreen mode.
	 */
	private var customViewData: CustomViewData? = null

	override fun onConsoleMessage(
		message: String?,
		lineNumber: Int,
		sourceID: String?
	) {
		Logger.log("$prefix - onConsoleMessage() - message=$message - lineNumber=$lineNumber - sourceID=$sourceID")
		super.onConsoleMessage(message, lineNumber, sourceID)
	}

	override fun onShowCustomView(view: View, callback: CustomViewCallback) {
		Logger.log("$prefix - onShowCustomView()")

		// When fullscreen is refused, the request is torn down at once: the callback is told the
		// view is hidden, and no listener is called, as customViewData is still null.
		if (!isFullscreenAllowed.invoke()) {
			callback.onCustomViewHidden()
			return
		}

		// A view that is not a FrameLayout is ignored: nothing is stored, the callback is never
		// answered and the listener is not called.
		if (view is FrameLayout) {
			val focused = view.focusedChild
			// Stored before the listener runs, so a hide request arriving during
			// onFullscreenEntered already finds the data to clear.
			customViewData = CustomViewData(view, callback)

			// HTML5 video handling
			when {
				// The player listeners point back at this client, so preparation hides the loading
				// view and completion or error leaves fullscreen.
				focused is VideoView -> { // Standard HTML5 video
					focused.setOnPreparedListener(this)
					focused.setOnCompletionListener(this)
					focused.setOnErrorListener(this)
				}
				// Without a VideoView, the end of playback can only be seen from the page, so this
				// path needs JavaScript enabled; if neither branch matches, the view still goes
				// fullscreen but nothing watches for the end.
				webView?.settings?.javaScriptEnabled == true && focused is SurfaceView -> {
					// Run javascript code that detects the video end and notifies the Javascript interface
					val js = "javascript:" +
						"var _ytrp_html5_video_last;" +
						"var _ytrp_html5_video = document.getElementsByTagName('video')[0];" +
						"if (_ytrp_html5_video != undefined && _ytrp_html5_video != _ytrp_html5_video_last) {" +
						"_ytrp_html5_video_last = _ytrp_html5_video;" +
						"function _ytrp_html5_video_ended() {" +
						"_VideoEnabledWebView.notifyVideoEnd();" + // Must match Javascript interface name and method of VideoEnableWebView
						"}" +
						"_ytrp_html5_video.addEventListener('ended', _ytrp_html5_video_ended);" +
						"}"
					// Loading a javascript: URL runs the script in the current page; it calls a
					// JavaScript interface that must already be registered on the WebView under
					// the name used in the script.
					webView?.loadUrl(js)
				}
			}

			// Notify listener of enter fullscreen
			fullscreenListener?.onFullscreenEntered(view)
		}
	}

	override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
		Logger.log("$prefix - onConsoleMessage() - consoleMessage=$consoleMessage")
		return super.onConsoleMessage(consoleMessage)
	}

	/**
	 * The orientation is only logged and then dropped, so both overloads share the same fullscreen
	 * logic.
	 */
	override fun onShowCustomView(view: View, requestedOrientation: Int, callback: CustomViewCallback) {
		Logger.log("$prefix - onShowCustomView() - requestedOrientation=$requestedOrientation")
		onShowCustomView(view, callback)
	}

	override fun getDefaultVideoPoster(): Bitmap? {
		Logger.log("$prefix - getDefaultVideoPoster()")
		return super.getDefaultVideoPoster()
	}

	/**
	 * Making the view visible here pairs with onPrepared, which hides it again; if no player is
	 * hooked, nothing in this class hides it.
	 */
	override fun getVideoLoadingProgressView(): View? {
		Logger.log("$prefix - getVideoLoadingProgressView()")
		return if (loadingView != null) {
			loadingView!!.visibility = View.VISIBLE
			loadingView
		} else {
			super.getVideoLoadingProgressView()
		}
	}

	override fun getVisitedHistory(callback: ValueCallback<Array<String>>?) {
		Logger.log("$prefix - getVisitedHistory()")
		super.getVisitedHistory(callback)
	}

	override fun onCloseWindow(window: WebView) {
		Logger.log("$prefix - onCloseWindow()")
		super.onCloseWindow(window)
	}

	/**
	 * Ending playback leaves fullscreen through the same path as a WebView hide request.
	 */
	override fun onCompletion(mp: MediaPlayer) {
		onHideCustomView()
	}

	override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
		Logger.log("$prefix - onCreateWindow() - isDialog=$isDialog - isUserGesture=$isUserGesture - resultMsg=$resultMsg")
		val result = super.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
		Logger.log("$prefix - onCreateWindow() - result=$result")
		return result
	}

	/**
	 * Returning false means MediaPlayer also calls onCompletion, so a playback error exits
	 * fullscreen as well.
	 */
	override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
		return false
	}

	override fun onExceededDatabaseQuota(
		url: String?,
		databaseIdentifier: String?,
		quota: Long,
		estimatedDatabaseSize: Long,
		totalQuota: Long,
		updater: WebStorage.QuotaUpdater?
	) {
		Logger.log("$prefix - onExceededDatabaseQuota() - url=$url - databaseIdentifier=$databaseIdentifier - quota=$quota - estimatedDatabaseSize=$estimatedDatabaseSize - totalQuota=$totalQuota")
		super.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, updater)
	}

	override fun onGeolocationPermissionsHidePrompt() {
		Logger.log("$prefix - onGeolocationPermissionsHidePrompt()")
		super.onGeolocationPermissionsHidePrompt()
	}

	/**
	 * Safe to call more than once: after the first call customViewData is null, so later calls go
	 * only to the base class and do not notify the listener again.
	 */
	override fun onHideCustomView() {
		Logger.log("$prefix - onHideCustomView()")

		// Requests refused in onShowCustomView were never stored, so they end here without an exit
		// notice.
		if (customViewData == null) {
			super.onHideCustomView()
			return
		}

		// Tell the callback the custom view is hidden, unless it is a Chromium one
		val callback = customViewData?.callback?.takeIf { it::class.java.name.contains(".chromium.").not() }
		callback?.onCustomViewHidden()

		// Notify listener of exit fullscreen
		fullscreenListener?.onFullscreenExited()

		// Cleared last, so the listener still runs while the state counts as fullscreen and a
		// second hide request is ignored.
		customViewData = null
	}

	override fun onJsAlert(view: WebView, url: String?, message: String?, result: JsResult?): Boolean {
		Logger.log("$prefix - onJsAlert() - url=$url - message=$message - result=$result")
		val res = super.onJsAlert(view, url, message, result)
		Logger.log("$prefix - onJsAlert() - result=$res")
		return res
	}

	override fun onJsBeforeUnload(view: WebView, url: String?, message: String?, result: JsResult?): Boolean {
		Logger.log("$prefix - onJsBeforeUnload() - url=$url - message=$message - result=$result")
		val res = super.onJsBeforeUnload(view, url, message, result)
		Logger.log("$prefix - onJsBeforeUnload() - res=$res")
		return res
	}

	override fun onJsConfirm(view: WebView, url: String?, message: String?, result: JsResult?): Boolean {
		Logger.log("$prefix - onJsConfirm() - url=$url - message=$message - result=$result")
		val res = super.onJsConfirm(view, url, message, result)
		Logger.log("$prefix - onJsConfirm() - res=$res")
		return res
	}

	override fun onJsPrompt(view: WebView, url: String?, message: String?, defaultValue: String?, result: JsPromptResult?): Boolean {
		Logger.log("$prefix - onJsPrompt() - url=$url - message=$message - defaultValue=$defaultValue - result=$result")
		val res = super.onJsPrompt(view, url, message, defaultValue, result)
		Logger.log("$prefix - onJsPrompt() - res=$res")
		return res
	}

	override fun onJsTimeout(): Boolean {
		Logger.log("$prefix - onJsTimeout()")
		return super.onJsTimeout()
	}

	override fun onPermissionRequestCanceled(request: PermissionRequest?) {
		Logger.log("$prefix - onPermissionRequestCanceled() - request=$request")
		super.onPermissionRequestCanceled(request)
	}

	/**
	 * Called only for players hooked in the VideoView branch.
	 */
	override fun onPrepared(mp: MediaPlayer) {
		if (loadingView != null) {
			loadingView!!.visibility = View.GONE
		}
	}

	override fun onProgressChanged(view: WebView, newProgress: Int) {
		Logger.log("$prefix - onProgressChanged() - newProgress=$newProgress")
		super.onProgressChanged(view, newProgress)
	}

	override fun onReceivedIcon(view: WebView, icon: Bitmap?) {
		Logger.log("$prefix - onReceivedIcon()")
		super.onReceivedIcon(view, icon)
	}

	override fun onReceivedTitle(view: WebView, title: String?) {
		Logger.log("$prefix - onReceivedTitle() - title=$title")
		super.onReceivedTitle(view, title)
	}

	override fun onReceivedTouchIconUrl(view: WebView, url: String?, precomposed: Boolean) {
		Logger.log("$prefix - onReceivedTouchIconUrl() - url=$url - precomposed=$precomposed")
		super.onReceivedTouchIconUrl(view, url, precomposed)
	}

	override fun onRequestFocus(view: WebView) {
		Logger.log("$prefix - onRequestFocus()")
		super.onRequestFocus(view)
	}

	override fun onShowFileChooser(
		webView: WebView,
		filePathCallback: ValueCallback<Array<Uri>>?,
		fileChooserParams: FileChooserParams?
	): Boolean {
		// With no handler this returns false, which tells the WebView that the callback will not
		// be used.
		return fileChooserHandler?.handleFileChooser(filePathCallback, fileChooserParams) ?: false
	}
}
