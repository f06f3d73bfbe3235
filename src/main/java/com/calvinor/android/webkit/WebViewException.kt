package com.calvinor.android.webkit

/** A web view's failure (a load, HTTP or SSL error), recorded with the crash reports as a non-fatal exception. */
class WebViewException(message: String) : Exception(message)
