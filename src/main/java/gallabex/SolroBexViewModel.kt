/*
 * Builds a feed screen's view model by handing every injected collaborator, plus an input flow and
 * output shared flow supplied at creation time, to one FeedStore. UI state is read back through
 * SolroBexLiveData, which takes that same store as its command bus. A derived boolean flow reports
 * whether more content can be loaded. Commands and effects from the UI are forwarded unchanged to
 * the store. The nested assisted factory and createFactory let a ViewModelProvider build the model
 * with caller-chosen flows.
 */
package gallabex

import analytics3.AnalyticsListener
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import app.action.FeedAction
import app.action.FeedStore
import app.datetime.DateTimeFormatter
import app.feed.ui.UiState
import app.helpers.DateTimeFormatProvider
import app.helpers.LanguageProvider
import app.deeplink2.LinkResolver
import app.community4.CommunityFollowManager
import app.community4.ImageSizeProvider
import app.feed5.FeedRepository
import app.account2.OwnerUseCase
import app.event.status.EventStatusStore
import app.markdown.MarkdownRenderer
import app.store3.Effect
import app.media3.FileUploadRepositoryImpl
import app.media3.NameResolver
import app.media3.StringConverter
import app.media3.SuffixConverter
import app.media3.TextTransform
import app.player2.StringMapper
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.util.concurrent.Executor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.map
import app.reaction.AddReactionUseCase
import app.reactions.domain.ProfileFeature
import navigation.FavoritesFeature
import usecases.EventUseCase
import app.feed.MessagingFeature

class SolroBexViewModel
@AssistedInject
constructor(
    trackingManager: AnalyticsListener,
    executor: Executor,
    dateTimeFormatProvider: DateTimeFormatProvider,
    dateTimeFormatter: DateTimeFormatter,
    mediaUrlBuilder: TextTransform,
    videoThumbnailUrlBuilder: StringMapper,
    learningWebLinkUrlBuilder: NameResolver,
    markdown: MarkdownRenderer,
    ownerUseCase: OwnerUseCase,
    communityUseCase: CommunityFollowManager,
    spacesUseCases: FeedRepository,
    fileUseCase: FileUploadRepositoryImpl,
    eventUseCases: EventUseCase,
    coreEventUseCases: EventStatusStore,
    voteOnPost: MessagingFeature,
    languageProvider: LanguageProvider,
    imageLoaderRemoteDataSource: ImageSizeProvider,
    articleWebLinkUrlBuilder: StringConverter,
    eventWebLinkUrlBuilder: SuffixConverter,
    linkResolver: LinkResolver,
    featureManager: FavoritesFeature,
    getAvailableReactions: ProfileFeature,
    addReaction: AddReactionUseCase,
    @Assisted input: Flow<*>,
    @Assisted output: MutableSharedFlow<Any>,
) : ViewModel() {
    // The store receives viewModelScope, which is cancelled when the ViewModel is cleared, so work
    // launched in that scope cannot outlive this model.
    private val actions =
        FeedStore(
            input = input,
            output = output,
            scope = viewModelScope,
            ownerUseCase = ownerUseCase,
            fileUseCase = fileUseCase,
            eventUseCase = eventUseCases,
            coreEventUseCase = coreEventUseCases,
            communityUseCase = communityUseCase,
            spacesUseCases = spacesUseCases,
            voteOnPost = voteOnPost,
            markdown = markdown,
            mediaUrlBuilder = mediaUrlBuilder,
            articleWebLinkUrlBuilder = articleWebLinkUrlBuilder,
            eventWebLinkUrlBuilder = eventWebLinkUrlBuilder,
            imageLoaderRemoteDataSource = imageLoaderRemoteDataSource,
            videoThumbnailUrlBuilder = videoThumbnailUrlBuilder,
            languageProvider = languageProvider,
            trackingManager = trackingManager,
            linkResolver = linkResolver,
            featureManager = featureManager,
            getAvailableReactions = getAvailableReactions,
            addReaction = addReaction,
            executor = executor,
        )
    // Must stay declared after actions, because Kotlin runs property initializers in declaration
    // order; moving it above would pass an uninitialized store as the command bus.
    val state: LiveData<UiState> =
        SolroBexLiveData(
            commandBus = actions,
            dateTimeFormatter = dateTimeFormatter,
            dateTimeFormatProvider = dateTimeFormatProvider,
            mediaUrlBuilder = mediaUrlBuilder,
            videoThumbnailUrlBuilder = videoThumbnailUrlBuilder,
            learningWebLinkUrlBuilder = learningWebLinkUrlBuilder,
            markdown = markdown,
        )
    // The flow emits true only while the latest state is Content with canLoadMore set; any other
    // state, such as a loading one, maps to false. It reads the LiveData only while the flow is
    // being collected.
    val flow: Flow<Boolean> =
        state.asFlow().map {
            if (it is UiState.Content) it.canLoadMore else false
        }

    // Sends a UI command to the store without transforming it; effects on state arrive later
    // through state.
    fun dispatch(command: FeedAction) {
        actions.dispatch(command)
    }

    // Same forwarding as dispatch, but for Effect values, which the store handles through its own
    // dispatchShared path.
    fun dispatchShared(sharedCommand: Effect) {
        actions.dispatchShared(sharedCommand)
    }

    // Dagger generates this interface's implementation, supplying every constructor parameter
    // except the two assisted flows, which each caller provides.
    @dagger.assisted.AssistedFactory
    interface AssistedFactory {
        fun create(input: Flow<*>, output: MutableSharedFlow<Any>): SolroBexViewModel
    }

    companion object {
        /**
         * Builds a factory that ignores modelClass and always returns a SolroBexViewModel with
         * the given input and output.
         */
        fun createFactory(
            assistedFactory: AssistedFactory,
            input: Flow<*>,
            output: MutableSharedFlow<Any>,
        ): ViewModelProvider.Factory =
            object : ViewModelProvider.Factory {
                // The cast is unchecked; requesting any class other than SolroBexViewModel
                // through this factory fails with a ClassCastException at the call site.
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    // A new model is built on every call, but ViewModelProvider caches the result
                    // per key, so in practice only the first request for a given owner reaches
                    // this line.
                    return assistedFactory.create(input, output) as T
                }
            }
    }
}
