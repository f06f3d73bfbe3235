/*
 * Form actions asking RowMapper to open a web link, with an optional Destination and comment id,
 * or to dismiss it.
 */
package com.calvinor.android.features.contentlegacy

import app.destination.Destination
import app.feed2.FormActionBase

sealed class OwnerState : FormActionBase() {
    data class WebLink(val platformWebLink: Destination?, val url: String, val commentId: String? = null) : OwnerState()
    object Dismiss : OwnerState()
}
