/*
 * Walks the tokens left to right and glues each type-o token that directly precedes a link match
 * into one node, together with that link's own nodes. The offsets of all other tokens are
 * collected as ranges for later gluing.
 */
package app.text.glue

import m51.j_2
import xa1.i_2

/**
 * Glues a prefix token that is directly followed by a link into a single node,
 * together with the nodes of that link.
 */
class DoubleTokenGlue : xa1.f_2 {

    override fun a(
        tokens: i_2, rangesToGlue: List<j_2>
    ): xa1.f_2.b_2 {
        var result = xa1.f_2.c_2()
        val rangeToGlueBuilder = xa1.e_2()
        var iterator: i_2.a_2 = tokens.b_2(rangesToGlue)
        while (iterator.h() != null) {
            // The match starts at the token after the prefix, so the prefix itself is never part
            // of the link pattern.
            if (iterator.h() == ha1.d_2.o && iterator.j(1) == ha1.d_2.j) {
                // FallbackLinkMatcher is tried only when ParenthesizedGlue finds no match.
                val match = ParenthesizedGlue.matchPattern(iterator.a())
                    ?: FallbackLinkMatcher.match(
                        iterator.a()
                    )
                if (match != null) {
                    // The wider node runs from the prefix through the match's end token inclusive
                    // (end + 1).
                    result = result.d(
                        xa1.f_2.a_2(
                            j_2(iterator.e(), match.c().e() + 1),
                            ha1.c_2.v
                        )
                    ).e(match)
                    // Resuming after the match end keeps the matched tokens out of the ranges.
                    iterator = match.c().a()
                    continue
                }
            }

            // Unmatched tokens are kept for later gluing.
            rangeToGlueBuilder.b(
                iterator.e()
            )
            iterator = iterator.a()
        }
        return result.c(rangeToGlueBuilder.a())
    }
}
