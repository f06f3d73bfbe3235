/*
 * Implements SamResolver, keeping the receiver resolvers and a cache from the storage manager.
 */
package resolution

import storage.StorageManager

class SamResolverHolder(
    storageManager: StorageManager,
    private val samWithReceiverResolvers: Iterable<*>
) : SamResolver {

    private val resolverCache = storageManager.createCache()

}
