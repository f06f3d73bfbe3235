package app.text.glue

import m51.j_2
import xa1.i_2

/**
 * Glues a `<` token that is directly followed by one of [typesAfterLT], together with
 * everything up to the next closing token, into a single node.
 *
 * @param typesAfterLT A list of token types that, when following `<`, start such a node.
 */
class TypeArgumentGlue(private val typesAfterLT: List<ha1.a_2>) : xa1.f_2 {
    /**
     * Returns the glued spans together with the token ranges that were left unglued.
     */
    override fun a(
        tokens: i_2,
        rangesToGlue: List<j_2>,
    ): xa1.f_2.b_2 {
        return xa1.f_2.c_2().run {
            val rangeBuilder = xa1.e_2()

            var iterator = tokens.b_2(rangesToGlue)
            while (iterator.h() != null) {
                // Check for `<` followed by one of the accepted token types
                if (iterator.h() == ha1.d_2.l) {
                    // Look ahead at the next token type
                    val nextType = iterator.j(1)

                    // If the next token is accepted, scan until the closing token
                    if (nextType != null && nextType in typesAfterLT) {
                        // start is the index of the `<` token.
                        val start = iterator.e()
                        val lessThan = iterator

                        // Scan forward for the closing token
                        while (iterator.h() != ha1.d_2.m && iterator.h() != null) {
                            iterator = iterator.a()
                        }

                        // If we found the closing token, glue the whole span
                        if (iterator.h() == ha1.d_2.m) {
                            // For `<` at index 3 and the closing token at 5, the node gets j_2(3,
                            // 6).
                            val end = iterator.e()
                            d(
                                xa1.f_2.a_2(
                                    j_2(start, end + 1),
                                    ha1.c_2.w
                                )
                            )
                        } else {
                            // No closing token: keep the `<` and continue from the token after it.
                            rangeBuilder.b(start)
                            iterator = lessThan
                        }

                        // Skip this token (whether or not the closing token was found)
                        iterator = iterator.a()
                        continue
                    }
                }

                // Only tokens outside a glued span are kept in the returned ranges.
                rangeBuilder.b(iterator.e())
                iterator = iterator.a()
            }

            c(rangeBuilder.a())
        }
    }
}
