/*
 * Wraps WebViewClient so that each overridden callback writes a debug line through Logger, tagged
 * with the constructor's prefix, and then delegates to the WebViewClient default with the same
 * arguments, returning its result unchanged. Four error callbacks, the two onReceivedError
 * overloads, onReceivedHttpError and onReceivedSslError, also send a detailed text to
 * OwnerCrashReporter.logMessage and then a WebViewException naming only the prefix and callback to
 * logException, before handing off to super. Request-based callbacks print just the method and
 * URL, and a null request, error or response prints as null through the safe calls. The class is
 * abstract, so it is used only through subclasses, which keep this logging only if they call
 * super.
 */
package app.webview.fullscreen

import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Message
import android.view.KeyEvent
import android.webkit.ClientCertRequest
import android.webkit.HttpAuthHandler
import android.webkit.RenderProcessGoneDetail
import android.webkit.SafeBrowsingResponse
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import app.helpers.OwnerCrashReporter
import com.calvinor.android.webkit.WebViewException
import logging.Logger

/**
 * prefix starts every log line and every reported message and exception text; it is fixed for the
 * life of the instance.
 */
internal abstract class LoggingWebViewClient(private val prefix: String) : WebViewClient() {

    override fun onLoadResource(view: WebView, url: String) {
        Logger.d("$prefix - onLoadResource() - url=$url")
        super.onLoadResource(view, url)
    }

    override fun onPageCommitVisible(view: WebView, url: String) {
        Logger.d("$prefix - onPageCommitVisible() - url=$url")
        super.onPageCommitVisible(view, url)
    }

    /**
     * The response is logged after super returns; a null response, which lets the WebView load the
     * URL itself, prints as "response=null null" because both fields use safe calls.
     */
    override fun shouldInterceptRequest(view: WebView, url: String): WebResourceResponse? {
        Logger.d("$prefix - shouldInterceptRequest() - url=$url")
        val response = super.shouldInterceptRequest(view, url)
        Logger.d("$prefix - shouldInterceptRequest() - response=${response?.statusCode} ${response?.reasonPhrase}")
        return response
    }

    /**
     * This is the deprecated String overload; the request overload below also logs the HTTP
     * method.
     */
    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        Logger.d("$prefix - shouldOverrideUrlLoading() - url=$url")
        return super.shouldOverrideUrlLoading(view, url)
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        Logger.d("$prefix - shouldOverrideUrlLoading() - request=${request.method} ${request.url}")
        return super.shouldOverrideUrlLoading(view, request)
    }

    /**
     * Same before-and-after logging as the String overload, with the request shown as method then
     * URL, for example GET followed by the address.
     */
    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
        Logger.d("$prefix - shouldInterceptRequest() - request=${request.method} ${request.url}")
        val response = super.shouldInterceptRequest(view, request)
        Logger.d("$prefix - shouldInterceptRequest() - response=${response?.statusCode} ${response?.reasonPhrase}")
        return response
    }

    /**
     * The crash reporter gets the full text through logMessage first, then an exception whose
     * message holds only the prefix and callback name, so the error details travel in the message
     * and not in the exception.
     */
    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun onReceivedError(view: WebView, errorCode: Int, description: String?, failingUrl: String?) {
        Logger.d("$prefix - onReceivedError() - errorCode=$errorCode - description=$description - failingUrl=$failingUrl")
        OwnerCrashReporter.logMessage("$prefix - onReceivedError() - errorCode=$errorCode - description=$description - failingUrl=$failingUrl")
        OwnerCrashReporter.logException(WebViewException("$prefix - onReceivedError()"))
        super.onReceivedError(view, errorCode, description, failingUrl)
    }

    /**
     * request and error may be null, in which case their fields print as null; the same text goes
     * to both Logger and the crash reporter.
     */
    override fun onReceivedError(view: WebView, request: WebResourceRequest?, error: WebResourceError?) {
        Logger.d("$prefix - onReceivedError() - request=${request?.method} ${request?.url} - error=${error?.errorCode} ${error?.description}")
        OwnerCrashReporter.logMessage("$prefix - onReceivedError() - request=${request?.method} ${request?.url} - error=${error?.errorCode} ${error?.description}")
        OwnerCrashReporter.logException(WebViewException("$prefix - onReceivedError()"))
        super.onReceivedError(view, request, error)
    }

    override fun doUpdateVisitedHistory(view: WebView, url: String?, isReload: Boolean) {
        Logger.d("$prefix - doUpdateVisitedHistory() - url=$url - isReload=$isReload")
        super.doUpdateVisitedHistory(view, url, isReload)
    }

    override fun onFormResubmission(view: WebView, dontResend: Message?, resend: Message?) {
        Logger.d("$prefix - onFormResubmission() - dontResend=$dontResend - resend=$resend")
        super.onFormResubmission(view, dontResend, resend)
    }

    override fun onPageFinished(view: WebView, url: String) {
        Logger.d("$prefix - onPageFinished() - url=$url")
        super.onPageFinished(view, url)
    }

    /**
     * Reads the user agent from the view's settings on every page start, so a user agent changed
     * between loads shows up in the log.
     */
    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        Logger.d("$prefix - onPageStarted() - url=$url")
        Logger.d("$prefix - User-Agent: ${view.settings.userAgentString}")

        super.onPageStarted(view, url, favicon)
    }

    override fun onReceivedClientCertRequest(view: WebView, request: ClientCertRequest?) {
        Logger.d("$prefix - onReceivedClientCertRequest() - request=$request")
        super.onReceivedClientCertRequest(view, request)
    }

    /**
     * Only host and realm are logged; the HttpAuthHandler goes to super without being answered
     * here.
     */
    override fun onReceivedHttpAuthRequest(view: WebView, handler: HttpAuthHandler?, host: String?, realm: String?) {
        Logger.d("$prefix - onReceivedHttpAuthRequest() - host=$host - realm=$realm")
        super.onReceivedHttpAuthRequest(view, handler, host, realm)
    }

    /**
     * Called for responses with an HTTP error status; the status code and reason phrase are logged
     * and reported in the same order as in onReceivedError.
     */
    override fun onReceivedHttpError(view: WebView, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
        Logger.d("$prefix - onReceivedHttpError() - request=${request?.method} ${request?.url} " +
                "- errorResponse=${errorResponse?.statusCode} ${errorResponse?.reasonPhrase}")
        OwnerCrashReporter.logMessage("$prefix - onReceivedHttpError() - request=${request?.method} ${request?.url} " +
                "- errorResponse=${errorResponse?.statusCode} ${errorResponse?.reasonPhrase}")
        OwnerCrashReporter.logException(WebViewException("$prefix - onReceivedHttpError()"))
        super.onReceivedHttpError(view, request, errorResponse)
    }

    override fun onReceivedLoginRequest(view: WebView, realm: String?, account: String?, args: String?) {
        Logger.d("$prefix - onReceivedLoginRequest() - realm=$realm - account=$account - args=$args")
        super.onReceivedLoginRequest(view, realm, account, args)
    }

    /**
     * Each hasError call tests one SslError constant and prints true or false, or null for all six
     * when error is null; the SslErrorHandler is not called here and goes to super, which decides
     * whether the load goes on.
     */
    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler?, error: SslError?) {
        Logger.d("$prefix - onReceivedSslError() - error=$error " +
                "- hasDateInvalidError=${error?.hasError(SslError.SSL_DATE_INVALID)}" +
                "hasExpiredError=${error?.hasError(SslError.SSL_EXPIRED)}" +
                "hasIdMismatchError=${error?.hasError(SslError.SSL_IDMISMATCH)}" +
                "hasInvalidError=${error?.hasError(SslError.SSL_INVALID)}" +
                "hasNotYetValidError=${error?.hasError(SslError.SSL_NOTYETVALID)}" +
                "hasUntrustedError=${error?.hasError(SslError.SSL_UNTRUSTED)}")
        OwnerCrashReporter.logMessage("$prefix - onReceivedSslError() - error=$error " +
                "- hasDateInvalidError=${error?.hasError(SslError.SSL_DATE_INVALID)}" +
                "hasExpiredError=${error?.hasError(SslError.SSL_EXPIRED)}" +
                "hasIdMismatchError=${error?.hasError(SslError.SSL_IDMISMATCH)}" +
                "hasInvalidError=${error?.hasError(SslError.SSL_INVALID)}" +
                "hasNotYetValidError=${error?.hasError(SslError.SSL_NOTYETVALID)}" +
                "hasUntrustedError=${error?.hasError(SslError.SSL_UNTRUSTED)}")
        OwnerCrashReporter.logException(WebViewException("$prefix - onReceivedSslError()"))
        super.onReceivedSslError(view, handler, error)
    }

    /**
     * Only detail's toString is logged, and the Boolean from super is returned as is.
     */
    override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail?): Boolean {
        Logger.d("$prefix - onRenderProcessGone() - detail=$detail")
        return super.onRenderProcessGone(view, detail)
    }

    /**
     * threatType is logged as the raw int; the SafeBrowsingResponse goes to super unanswered, and
     * this hit is not sent to the crash reporter.
     */
    override fun onSafeBrowsingHit(view: WebView, request: WebResourceRequest?, threatType: Int, response: SafeBrowsingResponse?) {
        Logger.d("$prefix - onSafeBrowsingHit() - request=${request?.method} ${request?.url} - threatType=$threatType")
        super.onSafeBrowsingHit(view, request, threatType, response)
    }

    override fun onScaleChanged(view: WebView, oldScale: Float, newScale: Float) {
        Logger.d("$prefix - onScaleChanged() - oldScale=$oldScale - newScale=$newScale")
        super.onScaleChanged(view, oldScale, newScale)
    }

    /**
     * cancelMsg and continueMsg are only printed; neither is sent here, so the choice stays with
     * super.
     */
    override fun onTooManyRedirects(view: WebView, cancelMsg: Message?, continueMsg: Message?) {
        Logger.d("$prefix - onTooManyRedirects() - cancelMsg=$cancelMsg - continueMsg=$continueMsg")
        super.onTooManyRedirects(view, cancelMsg, continueMsg)
    }

    override fun onUnhandledKeyEvent(view: WebView, event: KeyEvent?) {
        Logger.d("$prefix - onUnhandledKeyEvent() - event=$event")
        super.onUnhandledKeyEvent(view, event)
    }

    /**
     * Returns super's decision unchanged; a null event prints as null.
     */
    override fun shouldOverrideKeyEvent(view: WebView, event: KeyEvent?): Boolean {
        Logger.d("$prefix - shouldOverrideKeyEvent() - event=$event")
        return super.shouldOverrideKeyEvent(view, event)
    }
}
