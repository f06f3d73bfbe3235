/*
 * Holds an image URL with optional height and width, and gives it value semantics. Two instances
 * are equal when all three fields match.
 */
package app.image2

public class ImageData(
  public val url: String,
  public val height: Int? = null,
  public val width: Int? = null
) {

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ImageData) return false

    if (url != other.url) return false
    if (height != other.height) return false
    if (width != other.width) return false

    return true
  }

  override fun hashCode(): Int {
    var result = url.hashCode()
    // A null dimension adds 0, so equal instances always hash alike.
    result = 31 * result + (height?.hashCode() ?: 0)
    result = 31 * result + (width?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "Image(url=$url, height=$height, width=$width)"
  }

  companion object {
    /** The flag the homepage's call-to-action section sets for its image (HomepageSection.CallToAction.flags). */
    const val DEFAULT_VALUE: Int = 1
  }
}
