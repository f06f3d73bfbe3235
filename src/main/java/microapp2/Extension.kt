/*
 * Serializable, module-internal model whose optional translated icon defaults to null when absent
 * from input.
 */
package microapp2

import app.network.error.ApiTranslations
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.microapp.data.network.model.Extension")
internal class Extension(
        val icon: ApiTranslations? = null
)
