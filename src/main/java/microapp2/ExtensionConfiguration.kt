/*
 * Serializable, module-internal wrapper whose optional extension defaults to null when absent from
 * input.
 */
package microapp2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.microapp.data.network.model.ExtensionConfiguration")
internal class ExtensionConfiguration(
        val extension: Extension? = null
)
