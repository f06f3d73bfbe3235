package app.text.glue

import m51.j_2
import xa1.i_2

/**
 * Glues a label followed by a parenthesized part with an optional destination
 * and an optional title into a single node.
 */
class ParenthesizedGlue : xa1.f_2 {

    companion object {
        /**
         * Matches a label, an opening token, optional destination and title (each optionally
         * followed by a separator token) and a closing token. Returns null if there is no match.
         */
        fun matchPattern(iterator: i_2.a_2): xa1.d_2? {
            // The outer node spans from the label start to the closing token.
            val startOffset = iterator.e()

            val label = BracketLinkMatcher.matchLabel(iterator) ?: return null

            // The label must be directly followed by the opening token
            val labelEnd = label.c()
            // The opening token must come right after the label's last token.
            if (labelEnd.j(1) != ha1.d_2.h)
                return null

            // Skip the label end and the opening token
            var cursor = labelEnd.a().a()

            // Skip a separator token
            if (cursor.h() == ha1.d_2.q)
                // At most one separator is skipped at each position.
                cursor = cursor.a()

            // Destination and title are both optional, so a title may follow the opening token
            // directly.
            val destination = BracketLinkMatcher.matchDestination(cursor)
            if (destination != null) {
                cursor = destination.c().a()

                // Skip a separator token
                if (cursor.h() == ha1.d_2.q)
                    cursor = cursor.a()
            }

            val title = BracketLinkMatcher.matchTitle(cursor)
            if (title != null) {
                cursor = title.c().a()

                // Skip a separator token
                if (cursor.h() == ha1.d_2.q)
                    cursor = cursor.a()
            }

            // Validate we are at the closing token
            if (cursor.h() != ha1.d_2.i)
                // Any other token, or the end of input, rejects the whole match.
                return null

            // The node order is label, destination, title, then the outer s node last.
            val properties = label.b() +
                    (destination?.b() ?: emptyList()) +
                    (title?.b() ?: emptyList()) +
                    xa1.f_2.a_2(
                        j_2(startOffset, cursor.e() + 1),
                        ha1.c_2.s
                    )

            // The match's cursor is at the closing token. Callers resume from cursor.a().
            return xa1.d_2(
                cursor,
                properties,
                label.a()
            )
        }
    }

    override fun a(
        tokens: i_2, rangesToGlue: List<j_2>
    ): xa1.f_2.b_2 {
        var result = xa1.f_2.c_2()
        val rangeToGlueBuilder = xa1.e_2()
        var iterator: i_2.a_2 = tokens.b_2(rangesToGlue)
        while (iterator.h() != null) {
            val c = iterator.h()
            // Only j tokens can start a match.
            if (c == ha1.d_2.j) {
                val match = matchPattern(iterator)
                if (match != null) {
                    // Tokens of a match are not added to the ranges.
                    iterator = match.c().a()
                    result = result.e(match)
                    continue
                }
            }
            rangeToGlueBuilder.b(iterator.e())
            iterator = iterator.a()
        }
        return result.c(rangeToGlueBuilder.a())
    }


}
