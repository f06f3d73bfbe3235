/*
 * Identifies one saved item by organizationId, userId and savedItemId, without a callId.
 */
package com.calvinor.android.http.model.request

data class Single(val organizationId: String, val userId: String, val savedItemId: String)
