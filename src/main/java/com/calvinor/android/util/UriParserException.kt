package com.calvinor.android.util

/**
 * Thrown by a UriParser when a link is not in the form that it parses.
 */
class UriParserException(message: String) : Exception(message)
