/*
 * Helpers around a Coil ImageLoader for evicting a user's images from the disk and memory caches,
 * and for extending image requests with a minute-stamped cache key, a disabled disk cache or a
 * menu-item target. Eviction first removes disk entries by URL, then scans the memory cache keys
 * for exact matches and removes those.
 */
package app.helpers

import android.view.MenuItem
import app.cache.toCacheKeyOrNull
import app.model.enums.UserInfo
import app.result3.UserNameFormatter
import java.time.temporal.ChronoUnit
import java.util.Date
import coil.ImageLoader
import coil.memory.MemoryCache
import coil.request.CachePolicy
import coil.request.ImageRequest

/**
 * Evicts the cached images of [user]: its picture URL and the URL built by [userImageUrlBuilder].
 */
fun ImageLoader.evictUserImages(
    user: UserInfo.FullUserInfo?,
    userImageUrlBuilder: UserNameFormatter
) {
    if (user == null) return

    val urls = buildList {
        user.pictureUrl?.toCacheKeyOrNull()?.let { add(it) }
        // The second key comes from combineNames on the user's id and customer id; either key is
        // skipped when it is null or when toCacheKeyOrNull yields null.
        userImageUrlBuilder.combineNames(user.id.id, user.customerId)?.toCacheKeyOrNull()?.let { add(it) }
    }
    evictImages(urls)
}

/**
 * Removes the disk cache entries of all `urls` and the memory cache entries whose key equals one of them.
 */
fun ImageLoader.evictImages(urls: List<String>) {
    removeCachedUrls(urls)
    val allCachedItems = buildList {
        urls.forEach { url ->
            addAll(collectMatchingItems(url))
        }
    }
    evictCachedItems(allCachedItems)
}

private fun ImageLoader.collectMatchingItems(url: String?): List<MemoryCache.Key> =
    if (url.isNullOrBlank()) {
        emptyList()
    } else {
        // Only keys whose string equals the URL exactly match; a missing memory cache yields no
        // keys.
        memoryCache?.keys?.filter { it.key == url }
            ?: emptyList()
    }

private fun ImageLoader.removeCachedUrls(urls: List<String>) {
    urls.forEach { url ->
        diskCache?.remove(url)
    }
}

private fun ImageLoader.evictCachedItems(cachedItems: List<MemoryCache.Key>) {
    cachedItems.forEach { memoryCacheEntry ->
        memoryCache?.remove(memoryCacheEntry)
    }
}

fun ImageRequest.Builder.withTimestampedId(id: String?): ImageRequest.Builder = apply {
    if (id == null) return@apply
    // Timestamp truncated to the minute
    val stringBuilder = StringBuilder(id)
    stringBuilder.append("-")
    // For example, id "abc" at 10:42:37Z becomes "abc-<date>T10:42:00Z", so requests within the
    // same minute share one memory key and a new minute forces a reload.
    stringBuilder.append(Date().toInstant().truncatedTo(ChronoUnit.MINUTES).toString())
    val key = stringBuilder.toString()
    diskCacheKey(key)
    memoryCacheKey(key)
    diskCachePolicy(CachePolicy.DISABLED)
}

fun ImageRequest.Builder.disableImageLoading(): ImageRequest.Builder {
    this.diskCachePolicy(CachePolicy.DISABLED)
    return this
}

fun ImageRequest.Builder.withMenuItem(menuItem: MenuItem): ImageRequest.Builder {
    return target(MenuItemTarget(menuItem))
}
