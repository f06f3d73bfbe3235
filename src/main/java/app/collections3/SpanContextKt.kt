/*
 * Returns spanContext when it is a MetadataVersion, otherwise MetadataVersion.CURRENT.
 */
package app.collections3

import app.metadata.KotlinClassHeader
import app.metadata.MetadataVersion

fun KotlinClassHeader.spanContextOrDefault(): MetadataVersion {
    return spanContext as? MetadataVersion ?: MetadataVersion.CURRENT
}
