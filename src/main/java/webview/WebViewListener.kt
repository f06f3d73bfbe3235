package webview

/**
 * What a [com.calvinor.android.features.webpages.pixelperfect.domain.WebViewDataSource] is given
 * to report to; no caller in the tree calls a member of it.
 */
interface WebViewListener
