/*
 * Stores cache entries on disk through a DiskLruCore journal, hashing each caller-given name into
 * a key before every lookup, edit or removal. Each entry holds two files: index 0 is exposed as
 * metadata and index 1 as data. Editor and Snapshot only wrap the core's objects, so a snapshot
 * can reopen as an editor and an editor can turn back into a snapshot.
 */
package app.cache.disk

import b81.k0_2
import okio.ByteString.Companion.encodeUtf8
import okio.FileSystem
import okio.Path

internal class DiskCache(
    val maxSize: Long,
    val directory: Path,
    override val fileSystem: FileSystem,
    dispatcher: k0_2,
) : Cache {

    companion object { }

    /**
     * valueCount = 2 must match the two file indices, 0 and 1, that Editor and Snapshot read.
     */
    private val journal: DiskLruCore = DiskLruCore(fileSystem, directory, dispatcher, maxSize, appVersion = 1, valueCount = 2)

    private fun key(value: String): String {
        // The 32-byte SHA-256 digest gives a 64-character hex key for any name, whatever its
        // length or characters.
        return value.encodeUtf8().sha256().hex()
    }

    override fun get(name: String): Cache.Snapshot? {
        return journal.get(key(name))?.let { Snapshot(it) }
    }

    override fun edit(name: String): Cache.Editor? {
        return journal.edit(key(name))?.let { Editor(it) }
    }

    override fun clear() {
        journal.clear()
    }

    override fun remove(name: String): Boolean {
        return journal.remove(key(name))
    }

    private class Editor(
        private val delegate: DiskLruCore.Editor,
    ) : Cache.Editor {
        override val metadata: Path
            get() = delegate.file(0)
        override val data: Path
            get() = delegate.file(1)

        override fun toSnapshot(): Cache.Snapshot? = delegate.toSnapshot()?.let { Snapshot(it) }

        override fun close() {
            delegate.close()
        }
    }

    private class Snapshot(
        private val delegate: DiskLruCore.Snapshot,
    ) : Cache.Snapshot {
        override val metadata: Path
            get() = delegate.file(0)
        override val data: Path
            get() = delegate.file(1)

        override val editor: Cache.Editor?
            get() = delegate.toEditor()?.let { Editor(it) }

        override fun close() {
            delegate.close()
        }
    }
}
