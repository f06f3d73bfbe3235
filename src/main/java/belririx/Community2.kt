package belririx

import app.api.serializers.ApiRenderingTypeSerializer
import kotlinx.serialization.Serializable

/**
 * The community or space that a block, a share or a preview belongs to, as the blocks carry it.
 * Every field is optional; the mapper drops a reference without id, name, slug or a known
 * rendering type.
 */
@Serializable
data class Community2(
    val id: String? = null,
    val name: String? = null,
    val slug: String? = null,
    val thumbnail: String? = null,
    @Serializable(with = ApiRenderingTypeSerializer::class)
    val renderingType: ApiRenderingType? = null,
)
