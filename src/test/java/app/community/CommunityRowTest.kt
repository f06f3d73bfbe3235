package app.community

import app.chat.model.PostType
import app.community.mapping.toCommunity
import app.content.mapping.communityToContentValues
import app.content.mapping.cursorToCommunity
import app.feed2.LocalizedString
import com.calvinor.android.http.model.ApiCommunity
import com.calvinor.android.http.model.ApiTagLegacy
import contract.CommunityUris
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A community as the server sends it, stored in the provider's communities table and read back
 * by its row URI as the community repository reads it (jobs 18 and 19): its follow and access
 * states, its privacy, the default post types when it names none, and only the tags it lists.
 */
@RunWith(RobolectricTestRunner::class)
class CommunityRowTest {

    @Test
    fun aStoredCommunityReadsBackWithItsStatesPrivacyDefaultTypesAndListedTags() {
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        val served = ApiCommunity(
            _id = "c1",
            instanceId = "i1",
            title = LocalizedString(mapOf("en" to "Runners")),
            isFollowing = true,
            areNotificationsEnabled = false,
            canFollow = true,
            canRequestAccess = true,
            isRequestAccessPending = true,
            privacy = "read_only",
            tagUuids = listOf("t1"),
            _tagsDetails = listOf(
                ApiTagLegacy(uuid = "t1", name = LocalizedString(mapOf("en" to "Trail"))),
                ApiTagLegacy(uuid = "t2", name = LocalizedString(mapOf("en" to "Road"))),
            ),
        )

        resolver.insert(CommunityUris.CONTENT_URI, served.communityToContentValues(true))
        val community = resolver.query(CommunityUris.buildUri("c1"), null, null, null, null)!!.use { cursor ->
            cursor.moveToFirst()
            cursor.cursorToCommunity()
        }.toCommunity()

        assertEquals("c1", community.id)
        assertEquals("i1", community.instanceId)
        assertEquals(FollowState.FOLLOWED, community.permissions)
        assertEquals(AccessRequestState.REQUEST_PENDING, community.accessState)
        assertEquals(CommunityPrivacy.MEMBERS_ONLY_CONTRIBUTION, community.privacy)
        assertEquals(listOf(PostType.DEFAULT, PostType.EVENT), community.postTypes)
        assertEquals(listOf("t1"), community.tags.map { it?.id })
    }
}
