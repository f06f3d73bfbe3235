/*
 * A typed wrapper that keeps category ids apart from other strings.
 */
package app.zalberen

data class CategoryId(val value: String)
