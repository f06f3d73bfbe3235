/*
 * Token type, which may be null, with its start and end offsets and two indices.
 */
package lexer

import org.intellij.markdown.IElementType

data class TokenInfo(
    val type: IElementType?,
    val tokenStart: Int,
    val tokenEnd: Int,
    val rawIndex: Int,
    val normIndex: Int
)
