/*
 * Gives each group rendering type and visibility a fixed lowercase label; the whens have no else,
 * so new enum constants need a label here.
 */
package app.analytics.mapper

import app.content13.RenderingType
import app.content13.Visibility

fun RenderingType.groupTypeName(): String = when (this) {
    RenderingType.COMMUNITY -> "community"
    RenderingType.SPACE -> "space"
}

fun Visibility.visibilityName(): String = when (this) {
    Visibility.OPEN -> "open"
    Visibility.PRIVATE -> "private"
    Visibility.SECRET -> "secret"
    Visibility.READ_ONLY -> "read_only"
}
