package search

/** The pair that SearchRepository sends as the search request's wrapper (ApiSearchWrapper). */
data class SearchUserInfo(
    val instanceId: String,
    val userId: String,
)
