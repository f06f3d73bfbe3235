/*
 * Identifies a program by id, with an optional localized name.
 */
package app.share

import app.util3.LocalizedString

data class Program(
    val id: String,
    val name: LocalizedString?
)
