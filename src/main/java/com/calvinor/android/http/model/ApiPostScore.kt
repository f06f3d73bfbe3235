/*
 * Carries a post's vote tallies as three required integers, decoded by ApiPostScoreJsonAdapter,
 * with a public field set that lists the same three keys for requests.
 */
package com.calvinor.android.http.model

import com.calvinor.android.http.model.request.FieldSet
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiPostScore(

    @Json(name = API_TOTAL)
    val total: Int,

    @Json(name = API_VOTES_DOWN)
    val votesDown: Int,

    @Json(name = API_VOTES_UP)
    val votesUp: Int

) {
    companion object {
        // Field set

        private const val API_TOTAL = "total"
        private const val API_VOTES_DOWN = "votesDown"
        private const val API_VOTES_UP = "votesUp"

        @JvmField
        val FIELDS: FieldSet = FieldSet.builder()
            .elem(API_TOTAL)
            .elem(API_VOTES_DOWN)
            .elem(API_VOTES_UP)
            .build()
    }
}
