package com.calvinor.android.http.model.response

/** Base of the bodies that the server answers with. */
abstract class ApiResponse
