package com.calvinor.android.features.community.ui.list

import androidx.annotation.IdRes
import androidx.annotation.StringRes
import app.community.events.PostPermission
import app.di3.ResourceIds
import app.di3.ViewIds

/**
 * Available filters to see a list of communities.
 */
internal enum class CommunityListFilter(@IdRes val idRes: Int, @StringRes val descriptionRes: Int) {

    /**
     * Filter to see only followed communities.
     */
    FOLLOWED(ViewIds.filterFollowed, ResourceIds.communityFilterFollowed),

    /**
     * Filter to see all available communities.
     */
    ALL(ViewIds.filterAll, ResourceIds.communityFilterAll),

    /**
     * Filter to see writable communities.
     */
    WRITABLE(ViewIds.filterAll, ResourceIds.communityFilterAll),

    /**
     * Reuses the followed view id and label, so it looks the same as FOLLOWED but is a separate
     * value for share mode.
     */
    SHAREABLE_FOLLOWED(ViewIds.filterFollowed, ResourceIds.communityFilterFollowed),

    SHAREABLE_ALL(ViewIds.filterAll, ResourceIds.communityFilterAll),
    /**
     * WRITABLE and SHAREABLE_ALL share the view id and label of ALL, so idRes alone cannot tell
     * these filters apart.
     */
    ;

    /**
     * The filters shown depend on the permission. ReadOnly shows no filter at all.
     */
    companion object {

        /**
         * Build the list of filter according to the given [communityListMode].
         */
        fun forMode(communityListMode: PostPermission): List<CommunityListFilter> {
            return when (communityListMode) {
                is PostPermission.NoAccess -> listOf(FOLLOWED, ALL)
                is PostPermission.ReadOnly -> emptyList()
                is PostPermission.Writable -> listOf(FOLLOWED, WRITABLE)
                is PostPermission.ShareWithCommunity -> listOf(SHAREABLE_FOLLOWED, SHAREABLE_ALL)
            }
        }
    }
}
