/*
 * Describes the body of an event request: an optional session id, exactly one action, the time it
 * was performed and the app and device context. Each nested type is annotated so that Moshi
 * generates a JSON adapter for it. Action is a sealed hierarchy. Each subclass passes a fixed Type
 * to the base constructor, so the kind comes from the subclass that is chosen and callers never
 * set it.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.time.Timestamp

@JsonClass(generateAdapter = true)
data class CalviNorEventRequest(
    val sessionId: String?,
    val action: Action,
    val performedAt: Timestamp,
    val context: Context
) {
    // The "type" value tells which kind of action is serialized.
    sealed class Action(@Json(name = "type") private val type: Type) {

        /** The kinds of action that an event reports. */
        enum class Type { MOBILE_ACTION, IMPRESSION, VIEW }

        @JsonClass(generateAdapter = true)
        data class MobileAction(
            val data: Map<String, String?>
        ) : Action(Type.MOBILE_ACTION)

        @JsonClass(generateAdapter = true)
        data class Impression(
            val targetId: String,
            val targetType: String
        ) : Action(Type.IMPRESSION)

        @JsonClass(generateAdapter = true)
        data class View(
            val targetId: String,
            val targetType: String
        ) : Action(Type.VIEW)
    }

    /**
     * Only os has a default (null). The other fields must always be passed, even when the value is
     * null.
     */
    @JsonClass(generateAdapter = true)
    data class Context(
        val app: App,
        val locale: String?,
        val timezone: String?,
        val os: OS? = null,
        val device: Device?
    ) {
        /**
         * When an App is built in code without a type, its type is "android".
         */
        @JsonClass(generateAdapter = true)
        data class App(
            val version: String,
            val build: String?,
            val branding: String?,
            val type: String = "android"
        )

        /**
         * The name defaults to "Android" but stays nullable, so an explicit null can still be
         * passed.
         */
        @JsonClass(generateAdapter = true)
        data class OS(
            val name: String? = "Android",
            val version: String?
        )

        @JsonClass(generateAdapter = true)
        data class Device(
            val id: String?,
            val manufacturer: String?,
            val model: String?
        )
    }
}
