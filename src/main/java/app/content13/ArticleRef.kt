/*
 * Wraps one id string in a type with value equality.
 */
package app.content13

data class ArticleRef(val id: String)
