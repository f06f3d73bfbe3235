package app.reactions

import app.content13.ContentId
import app.helpers.BackendApiClient
import app.helpers.put
import app.mc.model.ErrorMessage
import app.media.links.ProfilePictureProvider
import app.reaction.ContentKey
import app.reaction.Reaction
import app.reactions.domain.ReactionUsersPage
import app.result2.Result
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import reaction.ReactionRemoteDataSource
import server.BackendServer
import java.net.URI

/**
 * Who reacted (job 25) as the user reaction list's LinkFeature reads it from the back end: the
 * reactions repository over the app's own Ktor client and the back-end stand-in. A page of the
 * users who reacted to a post gives each user (by id, or the uid that stands for it) with the
 * reactions the app shows and the profile picture the app builds, the cursor and whether more
 * follow; a post the back end does not know gives the back end's error message.
 */
@RunWith(RobolectricTestRunner::class)
class ReactionRepository2Test {
    private val backend = BackendServer.start(0)
    private val api = BackendApiClient(backend)
    private val tokens = api.tokens
    private val client = api.client
    private val reactions = ReactionRepository2(ReactionRemoteDataSource(client), ProfilePictureProvider(tokens))

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun theUsersWhoReactedToAPostComeFromTheBackEndAndAnUnknownOneIsItsError() = runBlocking {
        backend.put(
            "/v2/organizations/o1/posts/p1/reactions/users",
            """{"items":[{"user":{"id":"u1","fullName":"Ann Lee"},"reactions":["\u2764\ufe0f"]},""" +
                """{"user":{"uid":"u2","fullName":"Bo Kim"},"reactions":["\ud83d\udc4d","like"]},{"reactions":["\ud83d\ude02"]}],""" +
                """"more":true,"cursor":"c2"}""",
        )

        val read = reactions.sendReaction("o1", listOf(Reaction.HEART), ContentKey.Post(ContentId.PostId("p1")), null) as Result.Success
        val page = read.data as ReactionUsersPage
        assertEquals(listOf("u1" to "Ann Lee", "u2" to "Bo Kim"), page.users.map { it.user.id.id to it.user.fullName })
        assertEquals(listOf(listOf(Reaction.HEART), listOf(Reaction.THUMBS_UP)), page.users.map { it.reaction })
        val host = URI.create(backend.baseUrl()).host
        assertEquals("https://$host/serve/profilepicture/o1/u1", page.users.first().user.pictureUrl)
        assertEquals("c2" to true, page.cursor to page.hasMore)

        val missing = reactions.sendReaction("o1", emptyList(), ContentKey.Comment("c9"), null) as Result.Error
        assertEquals(
            ErrorMessage(404, "Not found: /v2/organizations/o1/comments/c9/reactions/users", null),
            missing.data,
        )
    }
}
