package visibility

import descriptors.Visibilities
import descriptors.Visibility

object ProtectedAndPackageVisibility : Visibility("protected_and_package", true) {
    override fun getDisplayName(): String = "protected/*protected and package*/"
    override fun normalize(): Visibility = Visibilities.Protected
    override fun compareTo(visibility: Visibility): Int? {
        return when {
            this == visibility -> 0
            // Internal has no defined order against this visibility, so the comparison yields
            // null.
            visibility == Visibilities.Internal -> null
            Visibilities.isPrivate(visibility) -> 1
            else -> -1
        }
    }
}
