package app.metadata.version

import java.io.InputStream

import kotlin.reflect.jvm.internal.impl.protobuf.ExtensionRegistryLite

import proto.PackageProto

/**
 * Read metadata from InputStream and close it.
 * InputStream must have a serialized MetadataVersion followed by a [PackageProto].
 * If metadata version is not compatible with [MetadataVersion.CURRENT], the [PackageProto] will be null.
 *
 * @return pair with the [PackageProto] and MetadataVersion
 */
fun InputStream.readMetadata(): Pair<PackageProto?, MetadataVersion> = use { input ->
    val version = MetadataVersion.read(input)
    // The proto is parsed only when the version is compatible; otherwise its bytes are left unread
    // and the stream is closed by use.
    val pkg = if (version.isCompatible()) {
        // Extensions must be registered before parsing, or their fields are not read as
        // extensions.
        val registry = ExtensionRegistryLite.d()
        MetadataExtensions.registerAll(registry)
        PackageProto.parseFrom(input, registry)
    } else {
        null
    }
    // The version is returned even when the proto is null, so callers can report the mismatch.
    pkg to version
}
