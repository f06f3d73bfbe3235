/*
 * Search request whose id is generated per construction unless given, and which copy() keeps.
 */
package app.user2

import com.calvinor.android.http.model.request.CallIdGenerator

data class SearchUserQuery(
    val id: String = CallIdGenerator.generate(),
    val text: String = "",
    val cursor: String? = null
)
