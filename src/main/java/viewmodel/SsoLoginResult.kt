/*
 * Builds a SavePostStore from the injected dependencies plus viewModelScope, and hands the store
 * to PublishViewModel, whose LiveData becomes globalState. The screen writes through dispatch and
 * reads through globalState, and both are backed by this one store instance.
 */
package viewmodel

import analytics3.AnalyticsListener
import android.content.ContentResolver
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account2.OwnerUseCase
import app.community4.CommunityFollowManager
import app.error2.LogManager
import app.events7.EventBus
import app.helpers.DateTimeFormatProvider
import app.helpers.LanguageProvider
import app.links.TimeProvider
import app.media3.FileUploadRepositoryImpl
import app.media3.LinkResolveScheduler
import app.media3.MediaUploadScheduler
import app.player2.PlayVideoUseCase
import app.post.PostUseCaseFactory
import app.postedit.PostEditAction
import app.postedit.SavePostStore
import app.publish.PublishResult
import app.publish.PublishViewModel
import app.userdirectory.UserDirectoryRepository
import instancedomain.InstanceUseCase
import java.util.concurrent.Executor

/**
 * The post editor's view model (SavePostActivity, SavePostFragment): runs the SavePostStore in the
 * view model's scope and gives its state, mapped by PublishViewModel, as the screen's global state.
 */
class SsoLoginResult internal constructor(
    communityUseCase: CommunityFollowManager,
    instanceUseCase: InstanceUseCase,
    postUseCase: PostUseCaseFactory,
    fileUseCase: FileUploadRepositoryImpl,
    imageUseCase: MediaUploadScheduler,
    linkUseCase: LinkResolveScheduler,
    userDirectoryUseCase: UserDirectoryRepository,
    playVideoUseCase: PlayVideoUseCase,
    eventBus: EventBus,
    trackingManager: AnalyticsListener,
    languageProvider: LanguageProvider,
    timeProvider: TimeProvider,
    contentResolver: ContentResolver,
    monitor: LogManager,
    executor: Executor,
    ownerUseCase: OwnerUseCase,
    dateTimeFormatProvider: DateTimeFormatProvider,
) : ViewModel() {

    /**
     * The arguments follow SavePostStore's constructor order, with viewModelScope between monitor
     * and executor. Work the store launches in that scope stops when this view model is cleared.
     */
    private val store = SavePostStore(
        communityUseCase, instanceUseCase, postUseCase, fileUseCase, imageUseCase, linkUseCase,
        userDirectoryUseCase, playVideoUseCase, eventBus, trackingManager, languageProvider, timeProvider,
        contentResolver, monitor, viewModelScope, executor,
    )

    /**
     * ownerUseCase and dateTimeFormatProvider are used only for this mapping, never by the store.
     * languageProvider goes to both.
     */
    internal val globalState: LiveData<PublishResult?> =
        PublishViewModel(store, ownerUseCase, languageProvider, dateTimeFormatProvider)

    /**
     * Passes each action unchanged to the same store that globalState is mapped from.
     */
    fun dispatch(action: PostEditAction) {
        store.dispatch(action)
    }
}
