package app.text.glue

import m51.j_2
import xa1.i_2

/**
 * Glues an opening code span token together with its matching closing token
 * into a single node.
 */
class ColonTokenGlue : xa1.f_2 {
    /**
     * Scans forward from start for a code span token whose offset, adjusted as a non-closing
     * token, equals targetOffset. Returns null at the end of input.
     */
    private fun findPairedToken(
        start: i_2.a_2,
        targetOffset: Int
    ): i_2.a_2? {
        var iterator = start
        while (iterator.h() != null) {
            if ((iterator.h() == ha1.d_2.y || iterator.h() == ha1.d_2.z) &&
                iterator.adjustedOffset(false) == targetOffset
            ) {
                return iterator
            }
            iterator = iterator.a()
        }
        return null
    }

    /**
     * Returns the value used to pair code span tokens.
     *
     * For the second code span token type the value is reduced by 2 when
     * [isClosingToken] is set and by 1 otherwise; other tokens are not adjusted.
     */
    private fun i_2.a_2.adjustedOffset(isClosingToken: Boolean): Int {
        val isCodeSpan2 = h() == ha1.d_2.z
        val shouldAdjust = isClosingToken && isCodeSpan2
        // For f() = 10, a z token gives 8 when isClosingToken is set and 9 otherwise; any other
        // token gives 10.
        val delta = if (shouldAdjust) 2 else if (isCodeSpan2) 1 else 0
        return f() - delta
    }

    override fun a(
        tokens: i_2,
        rangesToGlue: List<j_2>
    ): xa1.f_2.b_2 {
        return xa1.f_2.c_2().run {
            val rangeToGlueBuilder = xa1.e_2()
            var iterator: i_2.a_2 = tokens.b_2(rangesToGlue)
            while (iterator.h() != null) {
                if ((iterator.h() == ha1.d_2.y || iterator.h() == ha1.d_2.z)) {
                    // The opening token is measured with true and candidates with false. A z token
                    // at f() = 5 gives 3, which matches a z token at f() = 4 or a y token at f() =
                    // 3.
                    val startOffset = iterator.adjustedOffset(true)
                    // The search starts after the opening token, so a token never pairs with
                    // itself.
                    val closeIterator = findPairedToken(iterator.a(), startOffset)
                    if (closeIterator != null) {
                        d(
                            xa1.f_2.a_2(
                                j_2(iterator.e(), closeIterator.e() + 1),
                                ha1.c_2.i
                            )
                        )
                        // Tokens inside a glued span are not added to the ranges.
                        iterator = closeIterator.a()
                        continue
                    }
                }
                // A code span token without a pair stays in the ranges.
                rangeToGlueBuilder.b(iterator.e())
                iterator = iterator.a()
            }
            c(rangeToGlueBuilder.a())
        }
    }
}
