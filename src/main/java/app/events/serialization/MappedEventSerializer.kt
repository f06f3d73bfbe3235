package app.events.serialization

import org.json.JSONException
import persistence.Serializer

/**
 * Maps an event using an [EventMapper] before serializing it with the wrapped [Serializer].
 *
 * If the mapper returns null, this means the event should not be serialized.
 */
class MappedEventSerializer(
    private val eventMapper: EventMapper<Any>,
    private val serializer: Serializer,
) : Serializer {
    /**
     * A null from the mapper skips the wrapped serializer and returns null, so callers must treat
     * null as "do not write".
     */
    @Throws(JSONException::class)
    override fun serialize(model: Any): String? {
        val mappedE = eventMapper.map(model)
        return mappedE?.let { serializer.serialize(it) }
    }
}
