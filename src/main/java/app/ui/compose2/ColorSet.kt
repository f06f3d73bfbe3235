package app.ui.compose2

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.graphics.takeOrElse
import v.e0_2

/**
 * A set of five colors. [blend] interpolates between the first two of them.
 */
public class ColorSet(
  public val containerColor: Color,
  public val contentColor: Color,
  public val disabledContainerColor: Color,
  public val disabledContentColor: Color,
  public val borderColor: Color,
) {
  /** Interpolates from [containerColor] to [contentColor] by the eased [fraction]. */
  public fun blend(fraction: Float): Color =
    lerp(containerColor, contentColor, e0_2.c().a(fraction))

  /**
   * Returns a copy of this [ColorSet], optionally overriding some of the values. This uses the
   * Color.unspecified to mean “use the value from the source”
   */
  public fun copy(
    containerColor: Color = Color.Unspecified,
    contentColor: Color = Color.Unspecified,
    disabledContainerColor: Color = Color.Unspecified,
    disabledContentColor: Color = Color.Unspecified,
    borderColor: Color = Color.Unspecified,
  ): ColorSet = ColorSet(
    containerColor = containerColor.takeOrElse { this.containerColor },
    contentColor = contentColor.takeOrElse { this.contentColor },
    disabledContainerColor =
    disabledContainerColor.takeOrElse { this.disabledContainerColor },
    disabledContentColor =
    disabledContentColor.takeOrElse { this.disabledContentColor },
    borderColor = borderColor.takeOrElse { this.borderColor },
  )

  /**
   * Two sets are equal when all five colors match, even if they are different instances.
   */
  override fun equals(other: Any?): Boolean =
    if (this === other) true else other is ColorSet &&
        containerColor == other.containerColor && contentColor == other.contentColor &&
        disabledContainerColor == other.disabledContainerColor &&
        disabledContentColor == other.disabledContentColor && borderColor == other.borderColor

  /**
   * Combines the five color hashes in field order with the multiplier 31. Every field compared in
   * equals is included, so equal sets always hash the same.
   */
  override fun hashCode(): Int =
    ((((containerColor.hashCode() * 31 + contentColor.hashCode()) * 31 +
        disabledContainerColor.hashCode()) * 31 +
        disabledContentColor.hashCode()) * 31 +
        borderColor.hashCode())
}
