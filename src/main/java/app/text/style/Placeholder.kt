/*
 * Holds a placeholder's packed width and height units and a vertical-align code, refusing
 * unspecified sizes when built. Equality, hashing and the text form all go through TextUnit and
 * ColumnMapper helpers, so sizes are compared as packed units rather than as plain Long values.
 */
package app.text.style

import checks.SearchChannelCommand
import compose.unit.TextUnit

class Placeholder(
    val width: Long,
    val height: Long,
    val placeholderVerticalAlign: Int
) {

    /**
     * Both sizes must carry a unit; a raw unit type of 0 sends a message naming the field to
     * SearchChannelCommand.fail.
     */
    init {
        if (TextUnit.rawType(width) == 0L) {
            SearchChannelCommand.fail("width cannot be TextUnit.Unspecified")
        }
        if (TextUnit.rawType(height) == 0L) {
            SearchChannelCommand.fail("height cannot be TextUnit.Unspecified")
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Placeholder) return false

        if (!TextUnit.equalsPacked(width, other.width)) return false
        if (!TextUnit.equalsPacked(height, other.height)) return false
        if (!ColumnMapper.isEqual(placeholderVerticalAlign, other.placeholderVerticalAlign)) return false

        return true
    }

    override fun hashCode(): Int {
        // Fields are hashed in the same order that equals checks them, so equal placeholders hash
        // alike.
        var result = TextUnit.hashPacked(width)
        result = 31 * result + TextUnit.hashPacked(height)
        return 31 * result + ColumnMapper.hash(placeholderVerticalAlign)
    }

    override fun toString(): String {
        return "Placeholder(" +
                "width=${TextUnit.describePacked(width)}, " +
                "height=${TextUnit.describePacked(height)}, " +
                "placeholderVerticalAlign=${ColumnMapper.describe(placeholderVerticalAlign)})"
    }
}
