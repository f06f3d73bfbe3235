/*
 * CookieManager extensions that turn on cookie acceptance and write one cookie string under an
 * https URL for each allowed host. For a WebView, they also allow third-party cookies.
 */
package app.helpers

import android.webkit.CookieManager
import android.webkit.WebView
import app.account2.HostProvider

fun CookieManager.enableThirdPartyCookies(webView: WebView) {
	setAcceptThirdPartyCookies(webView, true)
}

fun CookieManager.setCookiesForHosts(cookie: String, hostProvider: HostProvider) {
	setAcceptCookie(true)
	hostProvider.getAllowedHosts().forEach { setCookie("https://$it", cookie) }
}

fun CookieManager.setCookiesForWebView(webView: WebView, cookie: String, hostProvider: HostProvider) {
	setCookiesForHosts(cookie, hostProvider)
	enableThirdPartyCookies(webView)
}
