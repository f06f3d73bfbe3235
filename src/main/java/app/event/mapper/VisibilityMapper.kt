package app.event.mapper

import app.community.CommunityPrivacy
import app.community.mapping.getVisibilityStringRes
import app.di3.ResourceIds
import app.text.ResourceOrString
import ui.communityprivacy.CommunityPrivacy as UiCommunityPrivacy

/**
 * A community's privacy as a row shows it: its label and its icon.
 */
object VisibilityMapper {
    fun mapContentAccess(privacy: CommunityPrivacy): UiCommunityPrivacy.Small =
        UiCommunityPrivacy.Small(
            ResourceOrString.ofResource(
                when (privacy) {
                    CommunityPrivacy.OPEN -> ResourceIds.community_privacy_open
                    CommunityPrivacy.PRIVATE -> ResourceIds.community_privacy_private
                    CommunityPrivacy.MEMBERS_ONLY_CONTRIBUTION -> ResourceIds.community_privacy_members_only_contribution
                    CommunityPrivacy.SECRET -> ResourceIds.community_privacy_secret
                },
            ),
            privacy.getVisibilityStringRes(),
        )
}

/**
 * A space's visibility as its header shows it: a read-only space is the community privacy whose
 * members alone contribute, as the API's "read_only" maps to it.
 */
fun app.content13.Visibility.mapVisibilityStyle(): UiCommunityPrivacy.Small =
    VisibilityMapper.mapContentAccess(
        when (this) {
            app.content13.Visibility.OPEN -> CommunityPrivacy.OPEN
            app.content13.Visibility.PRIVATE -> CommunityPrivacy.PRIVATE
            app.content13.Visibility.SECRET -> CommunityPrivacy.SECRET
            app.content13.Visibility.READ_ONLY -> CommunityPrivacy.MEMBERS_ONLY_CONTRIBUTION
        }
    )
