/*
 * Builds the store behind the comment editor on top of BaseStoreImpl, which receives an initial
 * SaveCommentState, an executor, a list of reducers and a list of middlewares. The secondary
 * constructor wires its collaborators into the middlewares. The file upload repository feeds both
 * the file and image upload middlewares, the comment action factory feeds both the source-change
 * and submit middlewares, and the language provider serves both the language and spell-check
 * middlewares. The reducers are singleton objects passed in a fixed order, next to the nine
 * middlewares.
 */
package app.comments2

import app.comment2.CommentActionFactory
import app.core.fn.Middleware
import app.core.fn.Reducer
import app.helpers.LanguageProvider
import app.media3.FileUploadRepositoryImpl
import app.media3.LinkResolveScheduler
import app.media3.MediaUploadScheduler
import app.middleware6.FileUploadMiddleware
import app.middleware6.ImageUploadMiddleware
import app.middleware6.LanguageMiddleware
import app.middleware6.LinkMiddleware
import app.middleware6.NotificationMiddleware
import app.middleware6.SourceChangeMiddleware
import app.middleware6.SpellCheckMiddleware
import app.middleware6.SubmitPostMiddleware
import app.middleware6.UserDirectoryMiddleware
import app.postedit.UserListState
import app.store3.Action
import app.store3.BaseStoreImpl
import app.userdirectory.UserDirectoryRepository
import java.util.concurrent.Executor
import reducer.ContentReducer
import reducer.ContentSourceReducer
import reducer.FileReducer
import reducer.FlagReducer
import reducer.ImageReducer
import reducer.ListReducer
import reducer.SourceReducer
import reducer.StatusReducer
import reducer.ViewStateReducer

/**
 * The primary constructor takes the state, executor, reducers and middlewares directly, so a
 * caller can assemble a store with its own pipeline instead of the defaults built below. The
 * initial state goes straight to BaseStoreImpl, while the executor, reducers and middlewares
 * override members of that base class.
 */
class SaveCommentStore(
    initialState: SaveCommentState,
    override val executor: Executor,
    override val reducers: List<Reducer<SaveCommentState, Action>>,
    override val middlewares: List<Middleware<Action>>,
) : BaseStoreImpl<SaveCommentState, Action>(initialState) {

    /**
     * Builds the default store. It starts in Create mode with no repository or item, an empty
     * draft, an Idle fetch state and no user list.
     */
    constructor(
        commentUseCaseLegacy: CommentActionFactory,
        fileUseCase: FileUploadRepositoryImpl,
        imageUseCase: MediaUploadScheduler,
        linkUseCase: LinkResolveScheduler,
        userDirectoryUseCase: UserDirectoryRepository,
        languageProvider: LanguageProvider,
        executor: Executor,
    ) : this(
        initialState = SaveCommentState(
            repository = null,
            commentableItemId = null,
            instanceId = "",
            mode = SaveCommentMode.Create,
            commentDataState = CommentFetchState.Idle,
            newCommentData = SaveCommentData(),
            publishState = CommentVoteState.Idle,
            userQuery = null,
            userListLoadingState = UserListState.Cleared
        ),
        executor = executor,
        reducers = listOf(
            ContentSourceReducer,
            SourceReducer,
            FileReducer,
            ImageReducer,
            FlagReducer,
            ContentReducer,
            ViewStateReducer,
            StatusReducer,
            ListReducer,
        ),
        middlewares = listOf(
            NotificationMiddleware(),
            SourceChangeMiddleware(commentUseCaseLegacy),
            FileUploadMiddleware(fileUseCase),
            ImageUploadMiddleware(fileUseCase, imageUseCase),
            LinkMiddleware(linkUseCase),
            LanguageMiddleware(languageProvider),
            SpellCheckMiddleware(languageProvider),
            UserDirectoryMiddleware(userDirectoryUseCase),
            SubmitPostMiddleware(commentUseCaseLegacy)
        ),
    )
}
