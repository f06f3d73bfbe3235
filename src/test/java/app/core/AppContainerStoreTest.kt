/*
 * Builds the app container with a StatefulHolder that holds no organization token. It then
 * round-trips one DbPost whose list and object columns are all filled. Any adapter that drops or
 * changes a field breaks the single equality check at the end.
 */
package app.core

import app.db.post.DbPost
import app.helpers.testAppContainer
import app.time.Timestamp
import api.client.StatefulHolder
import app.network.error.OrganizationToken
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import storage.common.DbBlockType
import storage.common.DbLink
import storage.common.DbMedia
import storage.common.DbParent
import storage.common.DbParentType
import storage.common.DbSerializedUser
import storage.common.DbShare
import storage.common.DbTag
import storage.common.DbTagType
import storage.common.PageSite
import vote2.DbPostVote

/**
 * The local data store (job 70) as the app container builds it: the driver over the app's database
 * file, the database with every table's adapters, and a post row written through the post queries
 * read back whole, its shares, tags, files, images, links and vote included.
 */
@RunWith(RobolectricTestRunner::class)
class AppContainerStoreTest {

    @Test
    fun aPostWrittenThroughTheContainersStoreIsReadBackWithItsListColumns() {
        // The holder reports no token and drops every write. The store is still built and used
        // without a signed-in organization.
        val container = testAppContainer(
            object : StatefulHolder {
                override fun getState(): OrganizationToken? = null
                override fun reset() = Unit
                override fun setState(organizationToken: OrganizationToken) = Unit
            }
        )
        val community = DbParent(DbParentType.COMMUNITY, "c1", "Community", "community")
        // Only the image gets a height and width, so the test checks that these dimensions survive
        // inside a list column.
        val image = DbMedia("m2", "Photo", null, "photo.png", "https://example.com/photo.png", "image/png", height = 10, width = 20)
        // The arguments follow DbPost's positional order. The community and the timestamp appear
        // both in the post and in its share.
        val post = DbPost(
            "p1", DbBlockType.POST, "Hello", null, null, null, "u1", true, true, false, true, community, false, true, null,
            listOf(DbShare(true, false, true, Timestamp(1_700_000_000_000), DbSerializedUser("u2", fullName = "Ada"), community, PageSite("s1"))),
            PageSite("s1", "Site"), listOf(DbTag("t1", "News", DbTagType.FOLKSONOMY)),
            listOf(DbMedia("m1", "Plan", null, "plan.pdf", "https://example.com/plan.pdf", "application/pdf")), listOf(image),
            listOf(DbLink(url = "https://example.com/link")), "Body", 3, DbPostVote.UP, null, null, null, 2,
            null, null, null, null, null, null, 1, 1, 0, 3, 7, Timestamp(1_700_000_000_000),
        )

        container.localStore.postQueries.insertPost(post)

        // The whole post is compared at once, so a mismatch in any nested list fails here.
        assertEquals(post, container.localStore.postQueries.selectById("p1").executeAsOne())
    }
}
