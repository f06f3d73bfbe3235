/*
 * Bundles two measurement sets, each defaulting to its INSTANCE, into an immutable holder compared
 * by value rather than identity.
 */
package ui.theme

import androidx.compose.runtime.Immutable

@Immutable
class Dimensions(val spacing: CornerRadii = CornerRadii.INSTANCE,
                 val size: Spacings = Spacings.INSTANCE)
{
    override fun equals(other: Any?) = when
    {
        this === other  -> true
        other !is Dimensions    -> false
        spacing != other.spacing -> false
        size != other.size -> false
        else    -> true
    }

    /**
     * Uses the same two fields as equals, so equal instances hash alike.
     */
    override fun hashCode(): Int = (31 * spacing.hashCode()) + size.hashCode()

    override fun toString(): String = "Dimensions(spacing=$spacing, size=$size)"
}
