/*
 * Wraps search keywords; blank is fixed at construction, and withKeywords returns a copy that
 * recomputes it.
 */
package user

data class SearchUserQuery(val keywords: String) {
    val blank = keywords.isBlank()

    fun withKeywords(keywords: String) = copy(keywords = keywords)
}
