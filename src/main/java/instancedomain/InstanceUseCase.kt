package instancedomain

import app.data.ContentField

/**
 * The instances the post editor follows: the stored instances (the instance local data source),
 * whose observeInstance the editor's InstanceQueryEffect collects.
 */
typealias InstanceUseCase = ContentField
