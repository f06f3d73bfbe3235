/*
 * Represents a metadata binary version and checks readability against a language-derived version
 * lifted to a strict or lenient floor.
 */
package app.metadata

import versioning.BinaryVersion

class MetadataVersion(versionArray: IntArray, val strict: Boolean) :
    BinaryVersion(versionArray.copyOf()) {

    constructor(vararg numbers: Int) : this(numbers, false)

    fun isCompatible(metadataVersionFromLanguageVersion: MetadataVersion): Boolean {
        if (major == 2 && minor == 0) {
            val current = CURRENT
            if (current.major == 1 && current.minor == 8) return true
        }
        return isCompatibleWith(metadataVersionFromLanguageVersion.coerceTo(strict))
    }

    /**
     * Rejects 1.0 and any 0.x version; otherwise compatible unless this is newer in major.minor.
     */
    private fun isCompatibleWith(other: MetadataVersion): Boolean = when {
        major == 1 && minor == 0 -> false

        major == 0 -> false
        else -> !isNewerThan(other)
    }

    private fun isNewerThan(other: MetadataVersion): Boolean =
        major > other.major || major >= other.major && minor > other.minor

    /**
     * Lifts this to at least CURRENT when strict or NEXT otherwise; e.g. lenient 1.9 becomes
     * 2.1.0, so a 2.1 version passes.
     */
    fun coerceTo(isStrict: Boolean): MetadataVersion {
        val target = if (isStrict) CURRENT else NEXT
        return if (!target.isNewerThan(this)) this else target
    }

    /**
     * 1.9 rolls over to 2.0.0; otherwise minor rises by one and patch resets.
     */
    fun nextVersion(): MetadataVersion =
        if (major == 1 && minor == 9) MetadataVersion(2, 0, 0) else MetadataVersion(
            major,
            minor + 1,
            0
        )

    companion object {
        @JvmField
        val CURRENT: MetadataVersion = MetadataVersion(2, 0, 0)
        @JvmField
        val NEXT: MetadataVersion = CURRENT.nextVersion()
        @JvmField
        val INVALID: MetadataVersion = MetadataVersion()
    }
}
