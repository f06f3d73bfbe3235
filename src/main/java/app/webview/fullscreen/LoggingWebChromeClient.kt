/*
 * Wraps WebChromeClient so that every overridden callback writes a debug line through Logger,
 * tagged with the prefix given at construction, and then hands its arguments unchanged to the
 * WebChromeClient default. Callbacks that return a value call super, return that same value, and
 * several of them log it again after the call, so the default behaviour is not altered. The class
 * is open: a subclass that overrides a callback and calls super keeps both the log line and the
 * default handling, while skipping super also drops the log line.
 */
package app.webview.fullscreen

import android.graphics.Bitmap
import android.net.Uri
import android.os.Message
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.GeolocationPermissions
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebStorage
import android.webkit.WebView
import logging.Logger

/**
 * The prefix is the only state; every log line reads it and nothing changes it, so lines from
 * different instances can be told apart by it.
 */
internal open class LoggingWebChromeClient(private val prefix: String) : WebChromeClient() {

    override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
        Logger.d("$prefix - onShowCustomView()")
        super.onShowCustomView(view, callback)
    }

    /**
     * Both onConsoleMessage overloads are overridden, the three-argument one and the
     * ConsoleMessage one, so a console message is logged on whichever path the WebView uses.
     */
    override fun onConsoleMessage(message: String?, lineNumber: Int, sourceID: String?) {
        Logger.d("$prefix - onConsoleMessage() - message=$message - lineNumber=$lineNumber - sourceID=$sourceID")
        super.onConsoleMessage(message, lineNumber, sourceID)
    }

    /**
     * The ConsoleMessage is logged through its toString, and the Boolean from super is returned
     * unchanged.
     */
    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
        Logger.d("$prefix - onConsoleMessage() - consoleMessage=$consoleMessage")
        return super.onConsoleMessage(consoleMessage)
    }

    /**
     * This overload also receives a requested orientation, which is logged; the view and callback
     * pass to super without being logged.
     */
    override fun onShowCustomView(view: View?, requestedOrientation: Int, callback: CustomViewCallback?) {
        Logger.d("$prefix - onShowCustomView() - requestedOrientation=$requestedOrientation")
        super.onShowCustomView(view, requestedOrientation, callback)
    }

    override fun getDefaultVideoPoster(): Bitmap? {
        Logger.d("$prefix - getDefaultVideoPoster()")
        return super.getDefaultVideoPoster()
    }

    override fun getVideoLoadingProgressView(): View? {
        Logger.d("$prefix - getVideoLoadingProgressView()")
        return super.getVideoLoadingProgressView()
    }

    /**
     * The callback is not invoked here; it goes to super unchanged, so filling the visited history
     * is left to the default behaviour.
     */
    override fun getVisitedHistory(callback: ValueCallback<Array<String>>?) {
        Logger.d("$prefix - getVisitedHistory()")
        super.getVisitedHistory(callback)
    }

    override fun onCloseWindow(window: WebView) {
        Logger.d("$prefix - onCloseWindow()")
        super.onCloseWindow(window)
    }

    /**
     * Logs before and after super, so the log shows both the request flags and whether the default
     * accepted the new window; resultMsg is only printed, never sent here.
     */
    override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
        Logger.d("$prefix - onCreateWindow() - isDialog=$isDialog - isUserGesture=$isUserGesture - resultMsg=$resultMsg")
        val result = super.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
        Logger.d("$prefix - onCreateWindow() - result=$result")
        return result
    }

    /**
     * All quota and size numbers are logged as given; the updater goes to super without being
     * called here.
     */
    override fun onExceededDatabaseQuota(url: String?, databaseIdentifier: String?, quota: Long, estimatedDatabaseSize: Long, totalQuota: Long, updater: WebStorage.QuotaUpdater?) {
        Logger.d("$prefix - onExceededDatabaseQuota() - url=$url - databaseIdentifier=$databaseIdentifier " +
                "- quota=$quota - estimatedDatabaseSize=$estimatedDatabaseSize - totalQuota=$totalQuota")
        super.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, updater)
    }

    override fun onGeolocationPermissionsHidePrompt() {
        Logger.d("$prefix - onGeolocationPermissionsHidePrompt()")
        super.onGeolocationPermissionsHidePrompt()
    }

    /**
     * Only the origin is logged; the permission callback is not answered here and is handed to
     * super.
     */
    override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback?) {
        Logger.d("$prefix - onGeolocationPermissionsShowPrompt() - origin=$origin")
        super.onGeolocationPermissionsShowPrompt(origin, callback)
    }

    override fun onHideCustomView() {
        Logger.d("$prefix - onHideCustomView()")
        super.onHideCustomView()
    }

    /**
     * res is the Boolean returned by super, separate from the JsResult logged before the call; the
     * same before-and-after pattern repeats in the other JS dialog callbacks below.
     */
    override fun onJsAlert(view: WebView, url: String?, message: String?, result: JsResult?): Boolean {
        Logger.d("$prefix - onJsAlert() - url=$url - message=$message - result=$result")
        val res = super.onJsAlert(view, url, message, result)
        Logger.d("$prefix - onJsAlert() - result=$res")
        return res
    }

    override fun onJsBeforeUnload(view: WebView, url: String?, message: String?, result: JsResult?): Boolean {
        Logger.d("$prefix - onJsBeforeUnload() - url=$url - message=$message - result=$result")
        val res = super.onJsBeforeUnload(view, url, message, result)
        Logger.d("$prefix - onJsBeforeUnload() - res=$res")
        return res
    }

    override fun onJsConfirm(view: WebView, url: String?, message: String?, result: JsResult?): Boolean {
        Logger.d("$prefix - onJsAlert() - url=$url - message=$message - result=$result")
        val res = super.onJsConfirm(view, url, message, result)
        Logger.d("$prefix - onJsAlert() - res=$res")
        return res
    }

    /**
     * Also logs defaultValue, the text the prompt starts with; the JsPromptResult is passed to
     * super without being answered.
     */
    override fun onJsPrompt(view: WebView, url: String?, message: String?, defaultValue: String?, result: JsPromptResult?): Boolean {
        Logger.d("$prefix - onJsPrompt() - url=$url - message=$message - defaultValue=$defaultValue - result=$result")
        val res = super.onJsPrompt(view, url, message, defaultValue, result)
        Logger.d("$prefix - onJsPrompt() - res=$res")
        return res
    }

    override fun onJsTimeout(): Boolean {
        Logger.d("$prefix - onJsTimeout()")
        return super.onJsTimeout()
    }

    /**
     * The request is neither granted nor denied here; super receives it as given.
     */
    override fun onPermissionRequest(request: PermissionRequest?) {
        Logger.d("$prefix - onPermissionRequest() - request=$request")
        super.onPermissionRequest(request)
    }

    override fun onPermissionRequestCanceled(request: PermissionRequest?) {
        Logger.d("$prefix - onPermissionRequestCanceled() - request=$request")
        super.onPermissionRequestCanceled(request)
    }

    /**
     * newProgress is the load progress the WebView reports, from 0 to 100, logged on every change.
     */
    override fun onProgressChanged(view: WebView, newProgress: Int) {
        Logger.d("$prefix - onProgressChanged() - newProgress=$newProgress")
        super.onProgressChanged(view, newProgress)
    }

    /**
     * The bitmap itself is not logged, only the fact that an icon arrived.
     */
    override fun onReceivedIcon(view: WebView, icon: Bitmap?) {
        Logger.d("$prefix - onReceivedIcon()")
        super.onReceivedIcon(view, icon)
    }

    override fun onReceivedTitle(view: WebView, title: String?) {
        Logger.d("$prefix - onReceivedTitle() - title=$title")
        super.onReceivedTitle(view, title)
    }

    override fun onReceivedTouchIconUrl(view: WebView, url: String?, precomposed: Boolean) {
        Logger.d("$prefix - onReceivedTouchIconUrl() - url=$url - precomposed=$precomposed")
        super.onReceivedTouchIconUrl(view, url, precomposed)
    }

    override fun onRequestFocus(view: WebView) {
        Logger.d("$prefix - onRequestFocus()")
        super.onRequestFocus(view)
    }

    /**
     * Only the params are logged before the call; the Uri callback goes to super untouched, and
     * the Boolean super returns is logged and returned.
     */
    override fun onShowFileChooser(webView: WebView, callback: ValueCallback<Array<Uri>>?, params: FileChooserParams?): Boolean {
        Logger.d("$prefix - onShowFileChooser() - fileChooserParams=$params")
        val res = super.onShowFileChooser(webView, callback, params)
        Logger.d("$prefix - onShowFileChooser() - res=$res")
        return res
    }
}
