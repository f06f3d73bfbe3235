/*
 * Combines the profile-details store state with the authentication state into a LiveData of
 * navigation events. Each emission from either source saves its part, either the last state or the
 * authenticated owner. It then recomputes the value through NavigationEventMapper, so the latest
 * of both drives the result. Assigning a store state's profile id also pushes that id into a
 * private LiveData through a delegated observable property.
 */
package app.contact.state

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import app.auth.AuthState
import app.auth.Owner
import app.store3.Store
import app.userdirectory.UserDirectoryRepository
import app.userprofile.details.ProfileAction
import app.userprofile.details.UserProfileDetailsState
import gs.GoogleValidationUseCase
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import user.UserProfileIdentifier

internal class UserProfileViewModel(
    private val store: Store<UserProfileDetailsState, ProfileAction>,
    ownerStateLiveData: LiveData<AuthState>,
    private val userDirectoryUseCase: UserDirectoryRepository,
    private val googleValidationUseCase: GoogleValidationUseCase,
) : MediatorLiveData<ProfileNavigationEvent?>() {

    /**
     * Stays null until the store first emits, and until then updateUiState publishes null rather
     * than an event.
     */
    private var lastState: UserProfileDetailsState? = null
    private var userProfile: Owner? = null

    private val navigationEvents = MutableLiveData<UserProfileIdentifier>()

    // Publishes every non-null profile id that gets assigned.
    private class CurrentUserProfileIdProperty(
        initialValue: UserProfileIdentifier?,
        private val viewModel: UserProfileViewModel,
    ) : ObservableProperty<UserProfileIdentifier?>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: UserProfileIdentifier?, newValue: UserProfileIdentifier?) {
            if (newValue != null) {
                // Set with the id only when it is non-null, so clearing the id never publishes
                // anything.
                viewModel.navigationEvents.value = newValue
            }
        }
    }

    private var currentUserProfileId: UserProfileIdentifier? by CurrentUserProfileIdProperty(null, this)

    init {
        this.addSource(this.store.state) { handleState(it) }
        this.addSource(ownerStateLiveData) { handleProfileLoad(it) }
    }

    private fun handleState(state: UserProfileDetailsState) {
        // A null id leaves navigationEvents at its previous value.
        currentUserProfileId = state.userProfileIdentifier
        lastState = state
        updateUiState()
    }

    private fun handleProfileLoad(authState: AuthState) {
        // Any state other than Authenticated clears the owner, which makes the mapper return None.
        userProfile = (authState as? AuthState.Authenticated)?.owner
        updateUiState()
    }

    private fun updateUiState() {
        val state = lastState
        value = (state?.let {
            NavigationEventMapper.mapToNavigationEvent(
                store,
                it,
                userProfile,
                userDirectoryUseCase,
                googleValidationUseCase
            )
        })
    }
}
