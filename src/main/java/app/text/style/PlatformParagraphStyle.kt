/*
 * Holds a paragraph's emoji match mode and its font padding flag; the secondary constructors take
 * the mode from ContentState's default. Styles are never combined field by field: merge keeps one
 * whole style. Equality, hashing and toString all use the same two fields, and the mode is
 * compared through ContentState.
 */
package app.text.style

class PlatformParagraphStyle(
    val emojiSupportMatch: Int,
    val includeFontPadding: Boolean,
) {

    constructor(includeFontPadding: Boolean) : this(
        emojiSupportMatch = ContentState.defaultEmojiSupportMatch(),
        includeFontPadding = includeFontPadding,
    )

    constructor() : this(
        emojiSupportMatch = ContentState.defaultEmojiSupportMatch(),
        includeFontPadding = false,
    )

    /**
     * A non-null other replaces this entirely, and null keeps this, so merging with null changes
     * nothing.
     */
    fun merge(other: PlatformParagraphStyle?): PlatformParagraphStyle =
        other ?: this

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlatformParagraphStyle) return false

        if (includeFontPadding != other.includeFontPadding) return false
        if (!ContentState.isEmojiSupportMatchEqual(emojiSupportMatch, other.emojiSupportMatch)) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        var result = includeFontPadding.hashCode()
        result = 31 * result + ContentState.hashEmojiSupportMatch(emojiSupportMatch)
        return result
    }

    override fun toString(): String {
        return "PlatformParagraphStyle(" +
            "includeFontPadding=$includeFontPadding, " +
            "emojiSupportMatch=${ContentState.describeEmojiSupportMatch(emojiSupportMatch)})"
    }

    companion object {
        /**
         * A shared no-padding instance, which TextStyleUtils.lerpParagraphStyle uses for a side
         * that is null.
         */
        val DEFAULT = PlatformParagraphStyle()
    }
}
