/*
 * Display modes for a stream, decoded through ApiViewModeSerializer rather than default enum
 * handling.
 */
package co0

import kotlinx.serialization.Serializable
import unnamed.ApiViewModeSerializer

@Serializable(with = ApiViewModeSerializer::class)
internal enum class ViewMode(val key: String) {
    SPOTLIGHT("SPOTLIGHT"),
    LIST("LIST"),
    ;
}
