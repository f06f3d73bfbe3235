/*
 * Maps API instances to domain instances, either directly or through a reusable batch operation; a
 * missing name or slug becomes an empty string.
 */
package app.instance

import app.instance2.Instance
import functional.BatchOperation
import com.calvinor.android.features.core.data.model.ApiInstance

internal val batchOperation = object :
    BatchOperation<ApiInstance, Instance> {
    override fun apply(value: ApiInstance): Instance {
        return value.toInstance()
    }
}

internal fun ApiInstance.toInstance(): Instance {
    return Instance(
        id = this.resolveId(),
        name = this.name ?: "",
        slug = this.slug ?: ""
    )
}
