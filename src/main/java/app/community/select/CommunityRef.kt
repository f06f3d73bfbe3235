package app.community.select

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A reference to a community, either by its id or by its slug and instance slug.
 *
 * Mirrors the two shapes of [app.content13.SpaceLocator].
 */

sealed class CommunityRef : Parcelable {

    /**
     * Parcelable so a reference survives being passed in a Bundle; toRoute maps it to
     * SpaceLocator.ById.
     */
    @Parcelize
    data class ById(val id: String) : CommunityRef()

    /**
     * Both slugs are needed together; toRoute maps them to SpaceLocator.BySlug.
     */
    @Parcelize
    data class BySlug(val slug: String, val instanceSlug: String) : CommunityRef()

}
