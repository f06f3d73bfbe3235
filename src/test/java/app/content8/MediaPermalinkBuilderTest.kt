package app.content8

import app.account2.InMemoryOwnerSources
import app.auth.OrganizationToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A media id becomes its permalink under the signed-in organisation's cell URL; without a token,
 * or without a media id, there is none.
 */
@RunWith(RobolectricTestRunner::class)
class MediaPermalinkBuilderTest {
    private val token = OrganizationToken("https://cell.example", null, null, "o1", "Org One", "org-one", "refresh-1", "jwt-1")

    @Test
    fun mediaIdBecomesPermalinkUnderTheTokensCell() {
        val builder = MediaPermalinkBuilder(InMemoryOwnerSources(token = token).tokens)

        assertEquals("https://cell.example/v2/organizations/o1/medias/m-9/permalink", builder.transform("m-9"))
        assertNull(builder.transform(" "))
    }

    @Test
    fun noPermalinkWithoutAToken() {
        assertNull(MediaPermalinkBuilder(InMemoryOwnerSources().tokens).transform("m-9"))
    }
}
