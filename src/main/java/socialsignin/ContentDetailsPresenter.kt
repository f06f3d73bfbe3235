package socialsignin

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.ApiClient
import app.helpers.DispatcherProvider
import app.http.errors.ResponseStatus
import com.calvinor.android.http.model.request.GetSocialNetworkAuthorizeUrlRequest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import share.SocialNetwork
import socialsigninstate.ArticleId
import socialsigninstate.SignInAction
import java.io.IOException

/**
 * The social network sign-in of the sharer (SocialNetworkSignInActivity and its fragment): the back end
 * answers the network's authorize page as a redirect, the web view shows it, and the page that the network
 * sends back to the back end's host is opened with the app's client, which links the account.
 */
class ContentDetailsPresenter(
    application: Application,
    private val apiClient: ApiClient,
    private val dispatcherProvider: DispatcherProvider,
) : AndroidViewModel(application) {

    private val mutableState = MutableLiveData<ArticleId>()

    val state: LiveData<ArticleId> = mutableState

    /** The network of the sign-in, set by [SignInAction.Start]. */
    lateinit var socialNetwork: SocialNetwork
        private set

    fun dispatch(action: SignInAction) {
        when (action) {
            is SignInAction.Start -> {
                // A recreated activity starts again; the sign-in under way goes on.
                if (mutableState.value != null) return
                socialNetwork = action.socialNetwork
                load {
                    val response = apiClient.sendOAuthRequest(
                        GetSocialNetworkAuthorizeUrlRequest(organizationId = action.organizationId, socialNetworkId = action.socialNetwork.id),
                    )
                    val url = response.headers?.get("Location")
                    if (response.isSuccessful && url != null) {
                        ArticleId.NoResults(url)
                    } else {
                        ArticleId.Loading(ResponseStatus(response.code, response.error).toMessage(getApplication()))
                    }
                }
            }
            SignInAction.Back -> mutableState.value = ArticleId.Initial
            is SignInAction.PageLoaded -> load {
                val status = apiClient.fetchPage(action.uri.toString())
                if (status.isSuccess) ArticleId.Done else ArticleId.Loading(status.toMessage(getApplication()))
            }
        }
    }

    private fun load(call: () -> ArticleId) {
        mutableState.value = ArticleId.OnData
        viewModelScope.launch {
            mutableState.value = try {
                withContext(dispatcherProvider.io()) { call() }
            } catch (exception: IOException) {
                ArticleId.Loading(exception.message)
            }
        }
    }
}
