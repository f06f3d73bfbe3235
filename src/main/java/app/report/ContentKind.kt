package app.report

import kotlinx.serialization.Serializable
import unnamed.ApiReportResourceTypeSerializer

/**
 * Encoding goes through ApiReportResourceTypeSerializer, so the wire form is decided there and not
 * by these constant names.
 */
@Serializable(with = ApiReportResourceTypeSerializer::class)
enum class ContentKind(val key: String){
    COMMENT("comment"),
    CONTENT("content"),
    POST("post"),
    /**
     * UNKNOWN has its own key, so it can be written and read back like the other kinds.
     */
    UNKNOWN("unknown")
}
