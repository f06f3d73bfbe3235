/*
 * Converts between domain instances and stored rows by copying id, name and slug one-to-one, so a
 * round trip keeps all three.
 */
package app.instance

import app.instance2.Instance

internal fun Instance.toDbInstance(): DbInstance {
    return DbInstance(
        instanceId = id,
        instanceName = name,
        instanceSlug = slug
    )
}

internal fun DbInstance.toInstance(): Instance {
    return Instance(
        id = instanceId,
        name = instanceName,
        slug = instanceSlug
    )
}
