/*
 * Presents a journal-backed directory cache through the Cache interface, hashing each caller key
 * before it reaches the journal. Every entry uses two files, index 0 for metadata and index 1 for
 * data. The private Snapshot and Editor wrap journal handles so callers see only those paths, can
 * turn one into the other, and close through them.
 */
package cache

import okio.ByteString.Companion.encodeUtf8
import okio.FileSystem
import okio.Path

/**
 * 磁盘缓存 DiskCache 实现了Cache接口
 */
class DiskCache(val maxSize: Long, val directory: Path, override val fileSystem: FileSystem, taskRunner: x41.i_2) : Cache {
    private val journal = Journal(fileSystem, directory, taskRunner, maxSize, 3, 2)
    override fun openSnapshot(key: String): Cache.Snapshot?{
        // A null from the journal is returned as null rather than wrapped.
        val snapshot: Journal.Snapshot = journal.snapshot(keyFor(key)) ?: return null
        return Snapshot(snapshot)
    }

    override fun openEditor(key: String): Cache.Editor? {
       val editor: Journal.Editor = journal.edit(keyFor(key)) ?: return null
       return  Editor(editor)
    }

    // key 经 SHA-256 哈希后作为 journal 中的键
    private fun keyFor(key: String): String {
        // The lowercase hex digest is always 64 characters, so keys of any length or content
        // become fixed-length names.
        return key.encodeUtf8().sha256().hex()
    }

    companion object

    private class Snapshot(private val snapshot: Journal.Snapshot): Cache.Snapshot{
        override val data: Path
            get() = snapshot.file(1)
        override val metadata: Path
            get() = snapshot.file(0)

        override fun close() = snapshot.close()

        override fun edit(): Cache.Editor? = snapshot.edit()?.let { Editor(it) }

    }

    private class Editor(private val editor: Journal.Editor): Cache.Editor{
        override val data: Path
            get() = editor.file(1)
        override val metadata: Path
            get() = editor.file(0)

        override fun snapshot(): Cache.Snapshot? = editor.snapshot()?.let { Snapshot(it) }

        override fun close() = editor.close()
    }
}
