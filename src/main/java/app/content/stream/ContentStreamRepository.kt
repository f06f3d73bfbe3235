/*
 * Works out the branding for the current owner by merging remote mobile-configuration branding
 * with the organization's own branding, field by field, with remote values taking precedence. The
 * result stream follows owner changes, while resolveConfig gives a one-off synchronous answer
 * built with the same merge.
 */
package app.content.stream

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import app.account2.OwnerLocalDataSource
import app.customer.Branding
import app.feature3.RemoteDataSource

class ContentStreamRepository(
    private val ownerLocalDataSource: OwnerLocalDataSource,
    private val mobileConfigurationLocalDataSource: RemoteDataSource,
) {

    // Takes the first non-null logo and the first non-null theme; null when neither is set.
    private fun mergeConfigs(vararg configs: Branding?): Branding? {
        val logo = configs.firstNotNullOfOrNull { config -> config?.logo }
        val theme = configs.firstNotNullOfOrNull { config -> config?.theme }
        val config = Branding(logo = logo, theme = theme)
        // Remote branding is passed first, so a remote logo of null with theme T, plus a local
        // logo L, gives Branding(L, T).
        return config.takeIf { config.logo != null || config.theme != null }
    }

    /**
     * switchMap drops the previous owner's remote subscription whenever the owner changes; with no
     * owner it emits null without querying the remote source.
     */
    val result: LiveData<Branding?> = ownerLocalDataSource
        .observeOwner()
        .asLiveData()
        .switchMap { owner ->
            if (owner != null) {
                mobileConfigurationLocalDataSource.observeLiveItems(
                    owner.organizationInfo.id,
                    owner.currentAccount.id
                ).map { remote ->
                    mergeConfigs(remote?.branding, owner.organizationInfo.branding)
                }
            } else MutableLiveData<Branding?>(null)
        }

    fun resolveConfig(): Branding? {
        // Returns null before any remote lookup when no owner is stored.
        val owner = ownerLocalDataSource.getOwner() ?: return null
        val localBranding = owner.organizationInfo.branding
        val remote = mobileConfigurationLocalDataSource.fetchItems(
            owner.organizationInfo.id,
            owner.currentAccount.id
        )
        val remoteBranding = remote?.branding
        return mergeConfigs(remoteBranding, localBranding)
    }
}
