/*
 * Home screen ViewModel that routes UI commands into a MainStore and exposes one LiveData of home
 * state. That state merges the store's state with auth state, video playback, instances,
 * highlightable features and several other sources. The UI observes one stream while commands go
 * in through dispatch or dispatchEvent.
 */
package app.home.tabs

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.store3.Action2
import app.content.stream.ContentStreamRepository
import com.calvinor.android.features.home.HomeState as MainViewState
import com.calvinor.android.features.home.HomeViewModel as HomeStateLiveData
import navigation.FavoritesFeature
import app.home.HomeEvent
import app.home.MainStore
import app.data.ContentField as BaseQuery
import java.util.concurrent.Executor
import app.feature3.HighlightableFeatureController
import app.feature3.MobileConfigRepository
import notification.usecase.NotificationUseCaseFactory
import app.account2.OwnerUseCase
import permission.PermissionUseCase
import app.hometab.DeepLinkResolver
import app.hometab.HomeTabController
import app.player2.PlayVideoUseCase
import kotlinx.coroutines.flow.map

/**
 * Every dependency is a plain constructor parameter rather than a property, and each is used only
 * while store and state are built.
 */
public class HomeViewModel(
    executor: Executor,
    ownerUseCase: OwnerUseCase,
    mobileConfigurationUseCase: MobileConfigRepository,
    instanceUseCase: BaseQuery,
    brandingUseCase: ContentStreamRepository,
    accountPreferencesUseCase: HomeTabController,
    highlightableFeatureUseCase: HighlightableFeatureController,
    notificationUseCase: NotificationUseCaseFactory,
    playVideoUseCase: PlayVideoUseCase,
    permissionUseCase: PermissionUseCase,
    urlToTabConverter: DeepLinkResolver,
    featureManager: FavoritesFeature,
) : ViewModel() {

    // The second constructor parameter keeps its default value.
    private val store = MainStore(
        viewModelScope,
        ownerUseCase = ownerUseCase,
        mobileConfigurationUseCase = mobileConfigurationUseCase,
        accountPreferencesUseCase = accountPreferencesUseCase,
        highlightableFeatureUseCase = highlightableFeatureUseCase,
        notificationUseCase = notificationUseCase,
        permissionUseCase = permissionUseCase,
        featuresManager = featureManager,
        executor = executor
    )

    /**
     * Must stay declared after store, because property initializers run in order and store.state
     * is read here. Each owner emission is replaced by a fresh getAuthState() call, so the emitted
     * owner value itself is discarded.
     */
    public val state: LiveData<MainViewState> = HomeStateLiveData(
        ownerUseCase.observeOwner().map { ownerUseCase.getAuthState() }.asLiveData(),
        store.state,
        playVideoUseCase.observeVideoState().asLiveData(),
        instanceUseCase.observeInstances().asLiveData(),
        brandingUseCase,
        highlightableFeatureUseCase.observeFeatures(),
        notificationUseCase,
        urlToTabConverter
    )

    /**
     * HomeEvent goes to store.dispatch, while a shared Action2 goes to dispatchShared below; the two kinds
     * of command use separate entry points.
     */
    public fun dispatch(command: HomeEvent) {
        store.dispatch(command)
    }

    public fun dispatchEvent(command: Action2) {
        // Both entry points act on the same store, which runs in viewModelScope, so its coroutines
        // are cancelled when this ViewModel is cleared.
        store.dispatchShared(command)
    }
}
