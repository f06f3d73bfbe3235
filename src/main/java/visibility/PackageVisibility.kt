package visibility

import descriptors.Visibilities
import descriptors.Visibility

/**
 * Ranks above any private visibility and below every other visibility that is not itself.
 */
object PackageVisibility : Visibility("package", false) {
    override fun getDisplayName(): String = "public/*package*/"
    override fun normalize(): Visibility = Visibilities.Protected
    override fun compareTo(visibility: Visibility): Int? {
        return when {
            this == visibility -> 0
            Visibilities.isPrivate(visibility) -> 1
            else -> -1
        }
    }
}
