package app.content.mapping

import android.content.ContentValues
import app.feed2.StreamConfigurationContent

/**
 * The link rows between a stream configuration and a content (StreamConfigurations_Contents),
 * keyed by both ids, with the content's position in the stream.
 */
object ContentMapper2 {

    @JvmStatic
    fun toContentValues(item: StreamConfigurationContent): ContentValues = ContentValues().apply {
        put("stream_configuration_content__stream_configuration_id", item.streamConfigurationId)
        put("stream_configuration_content__content_id", item.contentId)
        put("stream_configuration_content__position", item.position)
    }
}
