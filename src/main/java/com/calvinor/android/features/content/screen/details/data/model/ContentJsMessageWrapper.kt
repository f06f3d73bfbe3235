package com.calvinor.android.features.content.screen.details.data.model

import com.calvinor.android.features.webpages.pixelperfect.domain.model.PixelPerfectJsMessage

/**
 * The init of the 'mobileMessages' event that the web view dispatches to its page: the message is its detail, written
 * with its type (app.json.MoshiProvider).
 */
data class ContentJsMessageWrapper(val detail: PixelPerfectJsMessage)
