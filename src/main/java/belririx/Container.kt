package belririx

import kotlinx.serialization.Serializable

/**
 * Items keep list order; a missing items key decodes as null.
 */
@Serializable
/**
 * Container is an api model representing a grouping of content blocks in a specific order
 **/
data class Container(val items: List<ApiBlockBase>? = null)
