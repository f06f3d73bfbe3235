package screen

import app.auth.AuthState
import app.event2.OwnerStateUpdater
import app.instance2.Instance
import app.store3.SimpleLoadingState
import reportstate.ReportCenterState

/**
 * The report centre's store state: the signed-in owner, the owner's default instance, the session
 * cookie and the reports page's address built from them, how the page loads, and whether the web
 * view is to open the page anew (a load, a refresh, a new address or a new cookie ask for it).
 */
data class ScreenState(
    val authState: AuthState? = null,
    val instance: Instance? = null,
    val cookie: String? = null,
    val reportUrl: String? = null,
    val pageRequested: Boolean = false,
    val loadingState: SimpleLoadingState = SimpleLoadingState.Idle,
    val loadState: LoadState = LoadState.Idle,
    val level: ReportCenterState = ReportCenterState.Idle,
) : OwnerStateUpdater {
    /** The owner's organisation token, whose change asks for the session cookie again. */
    val accessToken: String? get() = (authState as? AuthState.Authenticated)?.token?.token

    override val ownerState: AuthState? get() = authState

    override fun withOwnerState(ownerState: AuthState?): OwnerStateUpdater = copy(authState = ownerState)
}
