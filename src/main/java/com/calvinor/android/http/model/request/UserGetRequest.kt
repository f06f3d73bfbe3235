package com.calvinor.android.http.model.request

/** A global user request used in order to retrieve a user thanks to its id. */
data class UserGetRequest(val callId: String = CallIdGenerator.generate(), val id: String)
