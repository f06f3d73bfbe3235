package app.text.glue

import m51.j_2
import xa1.i_2

class AsteriskDelimiterGlue : xa1.a_2() {

    /**
     * Emits a node for each paired delimiter of type x, walking from the last delimiter to the
     * first.
     */
    override fun f(
        tokens: i_2,
        iterator: i_2.a_2,
        delimiters: MutableList<xa1.a_2.b_2>,
        result: xa1.f_2.c_2,
    ) {
        // Flag for skipping the inner delimiter of a wrapped pair
        var isPairFound = false

        // Walk the delimiters from the last one down to the first
        for (index in delimiters.size - 1 downTo 0) {
            // Skip the current iteration if a pair has been found
            if (isPairFound) {
                // Resets the flag so that only the single delimiter after a wrapped pair is
                // skipped.
                isPairFound = false
                continue
            }

            // Get the current delimiter
            val currentDelimiter = delimiters[index]

            // Process if the current delimiter has this token type and has a pair
            if ((currentDelimiter.g() == ha1.d_2.x) && (currentDelimiter.c() != -1)) {
                // A pair wrapped by an adjacent pair is glued as one wider node,
                // and the next delimiter is skipped
                isPairFound = isWrappedBy(delimiters, index, currentDelimiter.c())

                // c() is the index of the partner in delimiters; -1 (excluded above) means no
                // partner.
                val pair = delimiters[currentDelimiter.c()]

                // A wrapped pair widens the plain range by one on each side. With f() = 5 and the
                // pair at f() = 9, a plain node spans 5 to 10 (type l) and a wrapped one 4 to 11
                // (type m).
                result.d(
                    if (isPairFound)
                        xa1.f_2.a_2(
                            j_2(
                                currentDelimiter.f() - 1,
                                pair.f() + 2
                            ), ha1.c_2.m
                        )
                    else
                        xa1.f_2.a_2(
                            j_2(
                                currentDelimiter.f(),
                                pair.f() + 1
                            ), ha1.c_2.l
                        )
                )
            }
        }
    }

    /**
     * Returns the number of tokens consumed, which is 0 when the token is not of type x.
     */
    override fun g(
        tokens: i_2,
        iterator: i_2.a_2,
        delimiters: MutableList<xa1.a_2.b_2>,
    ): Int {
        // If the current token is not a delimiter of this type, return 0 length
        if (iterator.h() != ha1.d_2.x) return 0

        // Determine the delimiter symbol of the current token
        val symbol: Char = xa1.a_2.a.a(iterator)

        // Count the adjacent delimiters with the same symbol (at most 50 more)
        var count = 1
        var nextIterator = iterator
        var steps = 0
        // A run stops when the symbol changes or the next token is not x. steps caps the run at 51
        // tokens.
        while (steps < 50 && nextIterator.j(1) == ha1.d_2.x && xa1.a_2.a.a(nextIterator.a()) == symbol) {
            nextIterator = nextIterator.a()
            count++
            steps++
        }

        // The last argument is true only for '*'.
        val pairFlag = a(tokens, iterator, nextIterator, symbol == '*')

        // Every entry added below shares these two flags and the same run length count.
        val leftIsPairable = pairFlag.component1()
        val rightIsPairable = pairFlag.component2()

        // Add one delimiter entry per counted token
        repeat(count) { index ->
            delimiters.add(
                xa1.a_2.b_2(
                    ha1.d_2.x,
                    iterator.e() + index,
                    count,
                    leftIsPairable,
                    rightIsPairable,
                    symbol
                )
            )
        }
        // Return the length of the processed delimiters
        return count
    }

    companion object {
        /**
         * True when the delimiter just before leftIdx has the same e(), sits one offset lower and
         * pairs with the delimiter after left's partner, and that outer partner sits one offset
         * after the right delimiter. leftIdx > 0 prevents reading index -1.
         */
        fun isWrappedBy(delimiters: List<xa1.a_2.b_2>, leftIdx: Int, rightIdx: Int): Boolean {
            val leftDelimiter = delimiters[leftIdx]
            val rightDelimiter = delimiters[rightIdx]
            return leftIdx > 0
                    && delimiters[leftIdx - 1].c() == (leftDelimiter.c() + 1)
                    && (delimiters[leftIdx - 1].e() == leftDelimiter.e())
                    && (delimiters[leftIdx - 1].f() == leftDelimiter.f() - 1)
                    && (delimiters[leftDelimiter.c() + 1].f() == rightDelimiter.f() + 1)
        }

    }
}
