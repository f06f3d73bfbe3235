/*
 * Builds the document list store on BaseStoreImpl, handing it screen-specific reducers and
 * middlewares alongside shared ones, plus a wrapper for shared actions. The primary constructor
 * takes every list ready-made. The secondary constructor assembles them from a coroutine scope,
 * use cases and input/output flows, and starts from a default DocumentState. All lists are exposed
 * as overrides for the base store to apply to the state.
 */
package document.store

import app.core.fn.Middleware
import app.core.fn.Next
import app.core.fn.Reducer
import app.account2.OwnerUseCase
import app.notification.NotificationFeature
import app.files.reducer.FileDownloadReducer
import app.files.reducer.FileOpenReducer
import app.helpers.LanguageProvider
import app.media3.FileUploadRepositoryImpl
import app.media3.TextTransform
import app.middleware9.UseCaseMiddleware
import app.state3.ReducerFactory
import app.store3.BaseStoreImpl
import app.store.effects3.ActionDispatchMiddleware
import app.store.effects3.ActionEmitterMiddleware
import app.store.effects3.DocumentsChangeMiddleware
import app.store.effects3.DocumentsFetchMiddleware
import app.store.effects3.DocumentsLoadMoreMiddleware
import app.store.effects3.InputCollectorMiddleware
import app.store.effects3.LoadingStateMiddleware
import player.store.PlayerMiddleware
import kotlinx.coroutines.CoroutineScope
import e81.b0
import e81.h_2
import document.reducers.Action
import document.reducers.ActiveReducer
import document.reducers.ConnectionLabelReducer
import document.reducers.CursorReducer
import document.reducers.DocumentListReducer
import document.reducers.LoadMoreStateReducer
import document.reducers.RefreshLoadStateReducer
import document.reducers.SearchReducer
import document.reducers.SortOrderReducer
import document.reducers.SpaceReducer
import java.util.concurrent.Executor

/** Store for managing document state and actions. */
class DocumentStore(
  initialState: DocumentState,
  override val executor: Executor,
  override val reducers: List<Reducer>,
  override val middlewares: List<Middleware>,
  override val sharedActionWrapper: Next?,
  override val sharedReducers: List<Reducer>,
  override val sharedMiddlewares: List<Middleware>,
) : BaseStoreImpl<DocumentState>(initialState = initialState) {

  /**
   * Starts from DocumentState(), which means no owner, an empty list, UPLOADED_DESC order, active,
   * and no cursor. One documentsUseCase instance feeds the change, load-more and fetch
   * middlewares, and one outputFlow feeds both the loading-state and action-emitter middlewares,
   * while inputFlow is read only by the input collector. Shared actions are wrapped in
   * DocumentAction before dispatch. The shared reducers update the owner and file fields through
   * the updater methods on DocumentState. The shared middlewares take the owner use case and the
   * file, language and media URL helpers.
   */
  constructor(
    scope: CoroutineScope,
    ownerUseCase: OwnerUseCase,
    documentsUseCase: NotificationFeature,
    fileUseCase: FileUploadRepositoryImpl,
    executor: Executor,
    languageProvider: LanguageProvider,
    mediaUrlBuilder: TextTransform,
    inputFlow: h_2,
    outputFlow: b0
  ) : this(
    initialState = DocumentState(),
    executor = executor,
    reducers =
      listOf(
        SearchReducer(),
        SortOrderReducer(),
        DocumentListReducer(),
        RefreshLoadStateReducer(),
        LoadMoreStateReducer(),
        CursorReducer(),
        ActiveReducer(),
        SpaceReducer(),
        Action(),
        ConnectionLabelReducer()
      ),
    middlewares =
      listOf(
        InputCollectorMiddleware(scope, inputFlow),
        ActionDispatchMiddleware(),
        DocumentsChangeMiddleware(scope, documentsUseCase),
        DocumentsLoadMoreMiddleware(scope, documentsUseCase),
        DocumentsFetchMiddleware(scope, documentsUseCase),
        LoadingStateMiddleware(scope, outputFlow),
        ActionEmitterMiddleware(scope, outputFlow),
      ),
    // Wraps every shared action into a document action.
    sharedActionWrapper = { action ->
      DocumentAction(action)
    },
    sharedReducers =
      listOf<Reducer>(
        ReducerFactory.reducer,
        FileOpenReducer.create(),
        FileDownloadReducer.create(),
      ),
    sharedMiddlewares =
      listOf(
        UseCaseMiddleware(scope, ownerUseCase),
        PlayerMiddleware(scope, fileUseCase, languageProvider, mediaUrlBuilder),
      ),
  )
}
