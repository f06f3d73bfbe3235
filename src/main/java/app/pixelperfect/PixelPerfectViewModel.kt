/*
 * Connects a screen to a WebpagesStore. The view model builds the store in its own viewModelScope
 * from injected dependencies plus three runtime values supplied through the assisted factory. It
 * exposes the store's state as LiveData and forwards commands and shared effects to the store. The
 * companion factory lets ViewModelProvider create it, passing the same input flow, output flow and
 * flag to every instance it makes. When the view model is cleared, it releases the web view data
 * source.
 */
package app.pixelperfect

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import api.client.OrganizationTokenProvider
import app.account2.OwnerUseCase
import app.content2.ContentRepository
import app.cookies.CookieSync
import app.deeplink2.LinkResolver
import app.effect.ScreenModel
import app.effect.SideEffectViewModel
import app.effect.TeachOnMarsUseCase
import app.flow.SolroBexFlow
import app.helpers.LanguageProvider
import app.media3.FileUploadRepositoryImpl
import app.media3.SuffixConverter
import app.media3.TextTransform
import app.navigation.ViewAction
import app.navigation.WebpagesStore
import app.search.SearchActions
import app.store3.Action2
import com.calvinor.android.features.webpages.pixelperfect.domain.WebViewDataSource
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.util.concurrent.Executor
import kotlinx.coroutines.flow.Flow
import navigation.FavoritesFeature

/**
 * ViewModel useful to manipulate a generic ContentState of type [ScreenModel]
 *
 * sends commands of type [ViewAction] to its store
 *
 * dispatches effects of type [Action2] to its store
 *
*/
class PixelPerfectViewModel @AssistedInject constructor(
    executor: Executor,
    @Assisted inputData: Flow<SearchActions>,
    @Assisted outputData: SolroBexFlow,
    @Assisted z: Boolean,
    ownerUseCase: OwnerUseCase,
    fileUseCase: FileUploadRepositoryImpl,
    cookieUseCase: CookieSync,
    contentUseCase: ContentRepository,
    teachOnMarsUseCase: TeachOnMarsUseCase,
    refreshAccessToken: OrganizationTokenProvider,
    mediaUrlBuilder: TextTransform,
    eventWebLinkUrlBuilder: SuffixConverter,
    languageProvider: LanguageProvider,
    linkResolver: LinkResolver,
    val webViewDataSource: WebViewDataSource,
    featureManager: FavoritesFeature,
) : ViewModel() {

    companion object {

        /**
         * Creates a [ViewModelProvider.Factory] from the specified [PixelPerfectViewModel.AssistedFactory]
         */
        fun createFactory(
            assistedFactory: AssistedFactory,
            inputData: Flow<SearchActions>,
            outputData: SolroBexFlow,
            z: Boolean = true
        ): ViewModelProvider.Factory =
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    // The requested modelClass is not checked; every request returns a
                    // PixelPerfectViewModel. The unchecked cast therefore holds only when this
                    // factory is used for this class.
                    return assistedFactory.create(inputData, outputData, z) as T
                }
            }
    }

    /**
     * Assisted Injects graph associated to [PixelPerfectViewModel]
     */
    @dagger.assisted.AssistedFactory
    interface AssistedFactory {
        fun create(
            inputData: Flow<SearchActions>,
            outputData: SolroBexFlow,
            z: Boolean
        ): PixelPerfectViewModel
    }

    /**
     * Store holding the state, commands and effects of the feature
     */
    private val store = WebpagesStore(
        viewModelScope,
        executor,
        ownerUseCase,
        fileUseCase,
        cookieUseCase,
        contentUseCase,
        teachOnMarsUseCase,
        refreshAccessToken,
        linkResolver,
        webViewDataSource,
        z,
        inputData,
        outputData,
        mediaUrlBuilder,
        eventWebLinkUrlBuilder,
        languageProvider,
        featureManager
    )


    /**
     * Property initializers run in declaration order, so this line must stay after store; above
     * it, store would still be null here.
     */
    val state: LiveData<ScreenModel?> = SideEffectViewModel(store)

    /**
     * triggers release method when this viewModel is cleared
     */
    override fun onCleared() {
        // Only the data source needs explicit release here. The framework cancels viewModelScope
        // on clearing, which stops anything the store runs in that scope.
        webViewDataSource.release()
    }

    /**
     * sends a command to the feature
     */
    fun sendCommand(command: ViewAction) {
        // Commands and effects use two separate store entry points: dispatch here, and
        // dispatchShared in sendEffect.
        this.store.dispatch(command)
    }

    /**
     * sends an effect to the feature
     */
    fun sendEffect(command: Action2){
        this.store.dispatchShared(command)
    }

}
