/*
 * Surrogate-pair helpers for UTF-16 text in a CharSequence. toCodePoint joins a high and a low
 * surrogate into one code point, and codePointAt and codePointBefore build on it to read forward
 * or backward. Those two fall back to the single char when the pair is incomplete.
 * offsetByCodePoints walks a signed number of code points from an index, counting each complete
 * pair as one.
 */
package lexer

object CodePoints {
    fun toCodePoint(high: Char, low: Char): Int =
        (high.code shl 10) + low.code + (0x10000 - (0xD800 shl 10) - 0xDC00)

    fun charCount(codePoint: Int): Int = if (codePoint >= 0x10000) 2 else 1

    fun codePointAt(seq: CharSequence, index: Int): Int {
        val c1 = seq[index]
        if (Character.isHighSurrogate(c1) && index + 1 < seq.length) {
            val c2 = seq[index + 1]
            if (Character.isLowSurrogate(c2)) return toCodePoint(c1, c2)
        }
        return c1.code
    }

    fun codePointBefore(seq: CharSequence, index: Int): Int {
        val c2 = seq[index - 1]
        // The index - 1 > 0 test makes sure a char exists at index - 2 before it is read as the
        // high half.
        if (Character.isLowSurrogate(c2) && index - 1 > 0) {
            val c1 = seq[index - 2]
            if (Character.isHighSurrogate(c1)) return toCodePoint(c1, c2)
        }
        return c2.code
    }

    fun offsetByCodePoints(seq: CharSequence, index: Int, codePointOffset: Int): Int {
        val length = seq.length
        if (index < 0 || index > length) throw IndexOutOfBoundsException()
        var i = index
        var remaining = codePointOffset
        if (remaining >= 0) {
            var x = 0
            // For "a", a surrogate pair, then "b", with index 0 and offset 2, i moves 0 to 1 to 3
            // and 3 is returned.
            while (i < length && x < remaining) {
                val c = seq[i++]
                if (Character.isHighSurrogate(c) && i < length && Character.isLowSurrogate(seq[i])) i++
                x++
            }
            // Running out of text before the requested count is reached is an error rather than a
            // clamp.
            if (x < remaining) throw IndexOutOfBoundsException()
        } else {
            while (i > 0 && remaining < 0) {
                val c = seq[--i]
                if (Character.isLowSurrogate(c) && i > 0 && Character.isHighSurrogate(seq[i - 1])) i--
                remaining++
            }
            if (remaining < 0) throw IndexOutOfBoundsException()
        }
        return i
    }
}
