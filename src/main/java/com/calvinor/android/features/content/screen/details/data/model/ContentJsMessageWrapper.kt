package com.calvinor.android.features.content.screen.details.data.model

/**
 * The init of the 'mobileMessages' event that the web view dispatches to its page: the message is its detail.
 * Typed Any so that the message is written with the adapter of its own class (the sealed message type has none).
 */
data class ContentJsMessageWrapper(val detail: Any)
