package app.helpers

import aa.b_2
import aa.i_2
import android.view.MenuItem
import app.cache.toCacheKeyOrNull
import app.model.enums.UserInfo
import app.result3.UserNameFormatter
import java.time.temporal.ChronoUnit
import java.util.Date
import o9.h_2
import y9.c_2

/**
 * Evicts the cached images of [user]: its picture URL and the URL built by [userImageUrlBuilder].
 */
fun h_2.evictUserImages(
    user: UserInfo.FullUserInfo?,
    userImageUrlBuilder: UserNameFormatter
) {
    // A null user has nothing to evict.
    if (user == null) return

    // Only URLs that convert to a cache key are evicted; null picture or built URL is skipped.
    val urls = buildList {
        user.pictureUrl?.toCacheKeyOrNull()?.let { add(it) }
        userImageUrlBuilder.combineNames(user.id.value, user.customerId)?.toCacheKeyOrNull()?.let { add(it) }
    }
    evictImages(urls)
}

/**
 * Removes the disk cache entries of all `urls` and the memory cache entries whose key equals one of them.
 */
fun h_2.evictImages(urls: List<String>) {
    // Disk entries are removed by key first, then memory entries are matched by exact key
    // equality.
    removeCachedUrls(urls)
    val allCachedItems = buildList {
        urls.forEach { url ->
            addAll(collectMatchingItems(url))
        }
    }
    evictCachedItems(allCachedItems)
}

private fun h_2.collectMatchingItems(url: String?): List<c_2.b_2> =
    if (url.isNullOrBlank()) {
        emptyList()
    } else {
        c()?.c()?.filter { it.d() == url }
            ?: emptyList()
    }

private fun h_2.removeCachedUrls(urls: List<String>) {
    urls.forEach { url ->
        b()?.remove(url)
    }
}

private fun h_2.evictCachedItems(cachedItems: List<c_2.b_2>) {
    cachedItems.forEach { memoryCacheEntry ->
        c()?.b(memoryCacheEntry)
    }
}

fun i_2.a_2.withTimestampedId(id: String?): i_2.a_2 = apply {
    if (id == null) return@apply
    // Timestamp truncated to the minute
    val stringBuilder = StringBuilder(id)
    stringBuilder.append("-")
    stringBuilder.append(Date().toInstant().truncatedTo(ChronoUnit.MINUTES).toString())
    val key = stringBuilder.toString()
    i(key)
    q(key)
    j(b_2.DISABLED)
}

fun i_2.a_2.disableImageLoading(): i_2.a_2 {
    this.j(b_2.DISABLED)
    return this
}

fun i_2.a_2.withMenuItem(menuItem: MenuItem): i_2.a_2 {
    return J(MenuItemTarget(menuItem))
}
