/*
 * Holds an id and a callId that, when omitted, is made by CallIdGenerator.generate() on each
 * construction.
 */
package com.calvinor.android.http.model.request

data class CustomerGetRequest(val callId: String = CallIdGenerator.generate(), val id: String)
