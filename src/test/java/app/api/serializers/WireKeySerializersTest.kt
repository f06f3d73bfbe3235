package app.api.serializers

import belririx.ApiReactionType
import belririx.BlockType
import belririx.ResourceType
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The block models' enums travel as their wire keys, and a key that the app does not know yet
 * reads as UNKNOWN instead of failing the response.
 */
class WireKeySerializersTest {

    @Test
    fun wireKeysMapToTheirEntriesBothWays() {
        assertEquals(ResourceType.VIDEO, Json.decodeFromString(ResourceType.serializer(), "\"play_video\""))
        assertEquals("\"BlockPost\"", Json.encodeToString(BlockType.serializer(), BlockType.POST_LIST))
        assertEquals(ApiReactionType.LIKE, Json.decodeFromString(ApiReactionType.serializer(), "\"like\""))
    }

    @Test
    fun unknownWireKeysReadAsUnknown() {
        assertEquals(ResourceType.UNKNOWN, Json.decodeFromString(ResourceType.serializer(), "\"poll\""))
        assertEquals(BlockType.UNKNOWN, Json.decodeFromString(BlockType.serializer(), "\"BlockPoll\""))
    }
}
