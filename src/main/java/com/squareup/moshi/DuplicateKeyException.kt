/*
 * An exception that carries a duplicate-key message. The map adapter logs it without throwing it.
 */
package com.squareup.moshi

internal class DuplicateKeyException(message: String) : Exception(message)
