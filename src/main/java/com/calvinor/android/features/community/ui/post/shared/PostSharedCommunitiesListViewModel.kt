/*
 * Turns load commands into a post lookup. A LoadPostCommand assigns currentPostIdentifier, and its
 * observable delegate pushes every assigned value into postIdentifierData. postResult switchMaps
 * that LiveData onto postUseCase.getPost, so observers follow the lookup for the latest identifier
 * only.
 */
package com.calvinor.android.features.community.ui.post.shared

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.calvinor.android.features.community.model.PostIdentifier
import com.calvinor.android.features.community.model.PostSharedCommunitiesListCommand
import com.calvinor.android.features.community.usecase.PostUseCase
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class PostSharedCommunitiesListViewModel(private val postUseCase: PostUseCase) : ViewModel() {
    private val postIdentifierData = MutableLiveData<PostIdentifier>()

    /**
     * The delegate starts at null, and nothing reaches postIdentifierData until the first
     * assignment.
     */
    private val currentPostIdentifierDelegate = CurrentPostObservableProperty(null, this)

    private var currentPostIdentifier: PostIdentifier? by currentPostIdentifierDelegate

    /**
     * The lambda runs only once postIdentifierData has a value and postResult is observed.
     */
    val postResult: LiveData<PostUseCase.PostUseCaseResult> = Transformations.switchMap(
        postIdentifierData
    ) { postIdentifier ->
        postUseCase.getPost(postIdentifier.postId, postIdentifier.communityId)
    }

    fun handleCommand(command: PostSharedCommunitiesListCommand) {
        when (command) {
            is PostSharedCommunitiesListCommand.LoadPostCommand -> setCurrentPostIdentifier(
                command.postIdentifier
            )
        }
    }

    private fun setCurrentPostIdentifier(postIdentifier: PostIdentifier) {
        currentPostIdentifier = postIdentifier
    }

    private class CurrentPostObservableProperty(
        initialValue: PostIdentifier?,
        private val model: PostSharedCommunitiesListViewModel
    ) : ObservableProperty<PostIdentifier?>(initialValue) {
        /**
         * This runs after every assignment, even one equal to the old value. LiveData's setValue
         * here must therefore happen on the main thread.
         */
        override fun afterChange(property: KProperty<*>, oldValue: PostIdentifier?, newValue: PostIdentifier?) {
            model.postIdentifierData.value = newValue
        }
    }
}
