/*
 * A ViewModel for one shortcuts section, built through Dagger assisted injection. The caller
 * supplies the section id, the optional title and the input and output flows, while Dagger injects
 * the other dependencies. All of these, together with viewModelScope, are passed to a SectionStore
 * that holds the section logic. The state is LiveData built over that store through FeedViewModel,
 * and dispatch forwards events to the store. provideFactory adapts the assisted factory to
 * ViewModelProvider.Factory so the framework can create the instance.
 */
package app.player.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import analytics3.AnalyticsListener
import app.account2.OwnerUseCase
import app.auth.AuthFeature
import app.deeplink2.LinkResolver
import app.feed.viewmodel.FeedViewModel
import app.media3.NameResolver
import app.refresh.SectionEvent
import app.refresh.SectionStore
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import directories.repository.DirectoryRepository
import shortcuts.model.ShortcutsSectionUiState
import java.util.concurrent.Executor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import navigation.FavoritesFeature

class ShortcutsSectionViewModel @AssistedInject constructor(
    trackingManager: AnalyticsListener,
    executor: Executor,
    ownerUseCase: OwnerUseCase,
    val learningWebLinkUrlBuilder: NameResolver,
    shortcutsUseCases: AuthFeature,
    directoriesUseCases: DirectoryRepository,
    linkResolver: LinkResolver,
    @Assisted("sectionId") sectionId: String,
    @Assisted("siteMapTitle") siteMapTitle: String?,
    @Assisted input: Flow<*>,
    @Assisted output: MutableSharedFlow<Any>,
    featureManager: FavoritesFeature
) : ViewModel() {

    /**
     * The store runs in viewModelScope, so its coroutines are cancelled when this ViewModel is
     * cleared.
     */
    private val sectionLogic = SectionStore(
        sectionId,
        siteMapTitle,
        input,
        output,
        viewModelScope,
        ownerUseCase,
        shortcutsUseCases,
        directoriesUseCases,
        trackingManager,
        linkResolver,
        executor,
        featureManager
    )

    val state: LiveData<ShortcutsSectionUiState> = FeedViewModel(sectionLogic)

    @dagger.assisted.AssistedFactory
    interface AssistedFactory {
        // sectionId and siteMapTitle are both Strings to Dagger, so the named @Assisted keys are
        // what tell them apart and must match the constructor's names.
        fun create(
            @Assisted("sectionId") sectionId: String,
            @Assisted("siteMapTitle") siteMapTitle: String?,
            @Assisted input: Flow<*>,
            @Assisted output: MutableSharedFlow<Any>
        ): ShortcutsSectionViewModel
    }

    companion object {
        fun provideFactory(
            assistedFactory: AssistedFactory,
            sectionId: String,
            siteMapTitle: String?,
            input: Flow<*>,
            output: MutableSharedFlow<Any>
        ) = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // The factory returns a ShortcutsSectionViewModel whatever class is requested;
                // asking it for any other class fails with a ClassCastException at the caller.
                return assistedFactory.create(sectionId, siteMapTitle, input, output) as T
            }
        }
    }

    internal fun dispatch(command: SectionEvent) {
        sectionLogic.dispatch(command)
    }
}
