package com.calvinor.android.http.model.request

import java.util.UUID

/** Makes the id that each request carries as its call id, a new random UUID each time. */
object CallIdGenerator {
    @JvmStatic
    fun generate(): String = UUID.randomUUID().toString()

    @JvmStatic
    fun get(): String = generate()
}
