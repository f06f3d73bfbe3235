package app.metadata.version

import java.io.DataInputStream
import java.io.InputStream

import version.BinaryVersion

/**
 * Metadata version, made of a list of version numbers.
 */
class MetadataVersion(vararg numbers: Int) : BinaryVersion(*numbers) {

    /**
     * Checks whether this metadata version is compatible with [CURRENT].
     */
    override fun isCompatible(): Boolean {
        // Compatibility is always judged against CURRENT, not against any version passed in.
        return this.isCompatibleTo(CURRENT)
    }

    companion object {

        /**
         * Current metadata version.
         */
        @JvmField
        val CURRENT = MetadataVersion(1, 0, 7)

        /**
         * Empty metadata version.
         */
        @JvmField
        val EMPTY = MetadataVersion()

        /**
         * Create metadata version from input stream.
         *
         * @param stream InputStream with size of array as first Int and then array of Int
         * @return MetadataVersion
         */
        fun read(stream: InputStream): MetadataVersion {
            // The wrapper reads big-endian Ints from the same stream, so the bytes after the
            // version stay in place for the caller.
            val input = DataInputStream(stream)
            // The first Int is the count of numbers that follow; a count of zero or less gives an
            // empty version, and a stream that ends early throws EOFException.
            val versionArray = (1..input.readInt()).map { input.readInt() }.toIntArray()
            return MetadataVersion(*versionArray)
        }
    }
}
