/*
 * Wraps a BaseLexer and keeps one token of lookahead in next, so that runs of the same type from
 * ignoredTypes merge into a single token. Call start first: it resets the lexer, loads the first
 * token into current and fills the lookahead. Each advance then moves the lookahead into current
 * and begins the new token where the last merged one ended. It returns false once the lexer is
 * exhausted, leaving current null.
 */
package lexer

import org.intellij.markdown.IElementType
import org.intellij.markdown.MarkdownTokenTypes

open class TokenStream(private val lexer: BaseLexer) {
    /**
     * Lookahead token; null means the lexer produced nothing more.
     */
    private var next: IElementType? = null
    var current: IElementType? = null
        private set

    var start: Int = 0
        private set

    var end: Int = 0
        private set

    var text: CharSequence = ""
        private set

    var tokenEnd: Int = 0
        private set
    var tokenStart: Int = 0
        private set
    private val initialState: Int = lexer.state

    private fun nextToken(): IElementType? = lexer.advance()

    // Reads the following token, merging runs of the same mergeable type into the current one
    private fun skipIgnored() {
        tokenEnd = lexer.tokenEnd
        var next = nextToken()
        this.next = next
        var current = this.current
        // For the tokens TEXT, TEXT, WHITE_SPACE, the second TEXT is absorbed and tokenEnd moves
        // to its end. The loop stops at WHITE_SPACE, which becomes next.
        while (current == next && current in ignoredTypes) {
            tokenEnd = lexer.tokenEnd
            next = nextToken()
            this.next = next
            current = this.current
        }
    }

    private fun moveNext(): Boolean {
        val next = next
        current = next
        // The new token starts where the previous one, including any merged run, ended.
        tokenStart = tokenEnd
        if (next == null) return false
        skipIgnored()
        return true
    }

    fun advance(): Boolean = moveNext()

    fun reset(buffer: CharSequence, start: Int, end: Int, state: Int) {
        text = buffer
        this.start = start
        this.end = end
        lexer.reset(buffer, start, end, state)
        // The first token goes straight into current; the lookahead is filled separately by
        // skipIgnored.
        current = nextToken()
        tokenStart = lexer.tokenStart
    }

    fun start(originalText: CharSequence, start: Int = 0, end: Int = originalText.length, state: Int = 0) {
        reset(originalText, start, end, state)
        // Without this step next would not be read, and the first advance would not see the second
        // token.
        skipIgnored()
    }

    companion object {
        private val ignoredTypes = setOf(
            MarkdownTokenTypes.TEXT,
            MarkdownTokenTypes.WHITE_SPACE,
            MarkdownTokenTypes.CODE_LINE,
            MarkdownTokenTypes.LINK_ID,
            MarkdownTokenTypes.LINK_TITLE,
            MarkdownTokenTypes.URL,
            MarkdownTokenTypes.AUTOLINK,
            MarkdownTokenTypes.EMAIL_AUTOLINK,
            MarkdownTokenTypes.BAD_CHARACTER
        )
    }
}
