package app.helpers

import app.community.CommunityPrivacy
import app.community.select.CommunityRef
import app.resource.ResourceItem
import app.resource.ResourceOrigin
import app.time.Timestamp
import app.util3.LocalizedString

/** A saved community as the saved items' remote source gives it (SavedItemRepositoryTest, SavedItemViewModelTest). */
fun savedCommunity(id: String) = ResourceItem.Community(
    resourceItemId = "s-$id",
    consultationDate = Timestamp(86_400_000L),
    communityId = CommunityRef.ById(id),
    title = LocalizedString("en", "Community $id", null),
    excerpt = null,
    thumbnailUrl = null,
    site = ResourceOrigin.Site("s1", LocalizedString("en", "Site", null), LocalizedString("en", "site", null)),
    communityPrivacy = CommunityPrivacy.OPEN,
)
