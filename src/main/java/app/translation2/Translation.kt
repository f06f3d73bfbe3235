/*
 * Wraps a single content string.
 */
package app.translation2

class Translation(
    val contentText: String
)
