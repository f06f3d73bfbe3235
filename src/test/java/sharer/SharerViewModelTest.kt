package sharer

import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.customer.SocialNetworkAccess
import app.customer.SocialNetworkCapability
import app.customer.SocialNetworkShare
import app.helpers.MainDispatchers
import app.helpers.unused
import app.share.ShareResult
import app.sharing.compose.ShareEffect
import app.sharing.compose.ShareEvent
import app.sharing.compose.SharerViewEffect
import garrilio.GarriLioUseCase
import garrilio.GetShareableContent
import garrilio.ShareContent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import share.SocialNetwork
import usecase.CommandUseCase
import usecase.UseCase

/**
 * The sharer's view model over the compose state machine: a message composed for a shareable
 * content is shared through the social advocacy use case, and the outcome reaches the screen.
 */
@RunWith(RobolectricTestRunner::class)
class SharerViewModelTest {

    private val sources = InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner(), InMemoryOwnerSources.sampleToken())

    /** Keeps each share request and its callback, so a test answers it as the back end would. */
    private val shares = mutableListOf<Pair<ShareContent.Request, CommandUseCase.Callback<ShareResult.ShareEmpty, ShareResult.Error>>>()
    private val garriLio = object : GarriLioUseCase {
        override fun getShareableContent(request: GetShareableContent.Request, callback: UseCase.Callback<GetShareableContent.Response>) = Unit
        override fun shareContent(request: ShareContent.Request, callback: CommandUseCase.Callback<ShareResult.ShareEmpty, ShareResult.Error>) {
            shares += request to callback
        }
    }

    private val viewModel = SharerViewModel(OwnerUseCase(MainDispatchers, sources.owners, sources.tokens, unused(), unused()), garriLio).also {
        it.uiState.observeForever {}
        it.handleCommand(
            ShareEvent.InitWithShareableValues(
                organizationId = "o1",
                socialNetworkAccess = SocialNetworkAccess("twitter", false, "Ada", null),
                socialNetworkCapability = SocialNetworkCapability("twitter", SocialNetworkShare(true, 280), null),
                socialNetworkData = SocialNetwork.TWITTER,
                shareableContentId = "sc1",
                title = "Launch",
                shareableUrl = "https://example.org/launch",
                imageUrlList = null,
                suggestComment = "Our launch is live"
            )
        )
    }

    private val composed get() = viewModel.uiState.value as SharerViewEffect.ComposeMessage

    @Test
    fun sharingTheComposedMessageSendsItAndDismissesTheSharerOnSuccess() {
        assertEquals("Our launch is live", composed.message)
        assertTrue(composed.isShareable)

        viewModel.handleCommand(ShareEvent.InputChanged("We launched"))
        viewModel.handleCommand(ShareEvent.Cancelled)

        assertEquals(ShareContent.Request("o1", "sc1", "twitter", "We launched"), shares.single().first)
        assertTrue(composed.isLoading)
        assertFalse(composed.isShareable)

        shares.single().second.onSuccess(ShareResult.ShareEmpty)
        assertEquals(SharerViewEffect.Dismissed, viewModel.uiState.value)
    }

    @Test
    fun aFailedShareShowsItsMessageOnceAndLetsTheUserShareAgain() {
        viewModel.handleCommand(ShareEvent.Cancelled)
        shares.single().second.onError(ShareResult.Error("The network is down", emptyList()))

        val effect = viewModel.effect.value as ShareEffect.Error
        assertEquals("The network is down", effect.firstError?.text)
        assertFalse(composed.isLoading)
        assertTrue(composed.isShareable)

        viewModel.handleCommand(ShareEvent.ViewEffectHandled(effect))
        assertEquals(ShareEffect.ClearErrors, viewModel.effect.value)
    }
}
