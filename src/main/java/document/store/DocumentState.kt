/*
 * Holds the immutable state of a document list screen: search text, sort order, the loaded items,
 * refresh and load-more progress, a paging cursor with a hasMore flag, and the owner and
 * file-opening fields shared with other screens. The updater interfaces it implements let shared
 * reducers replace those common fields without knowing the concrete type. Each such update returns
 * a fresh copy with one field swapped, so the document list, cursor and loading flags carry over
 * unchanged.
 */
package document.store

import app.account.OwnerState
import app.content13.SpaceId
import app.document.SortOrder
import app.event2.OwnerStateUpdater
import app.filedata.FilesData
import app.files.FileDownloadStateUpdater
import app.files.FileLevel
import app.files.LoadState
import app.store3.SimpleLoadingState
import app.store3.UiState

/** Represents the state for a document list screen. */
data class DocumentState(
  override val owner: OwnerState? = null,
  val spaceId: SpaceId? = null,
  val search: String = "",
  val sortOrder: SortOrder = SortOrder.UPLOADED_DESC,
  val documentList: List<app.document.data.DocumentItem> = emptyList(),
  val refreshLoadState: SimpleLoadingState = SimpleLoadingState.Idle,
  val loadMoreState: SimpleLoadingState = SimpleLoadingState.Idle,
  val isRefreshing: Boolean = false,
  val isActive: Boolean = true,
  val cursor: String? = null,
  val hasMore: Boolean = false,
  override val fileToOpen: FilesData? = null,
  override val fileLevel: FileLevel = FileLevel.Root,
  override val downloadLoadingState: LoadState = LoadState.Idle,
  val connectionLabel: String? = null,
) : UiState, OwnerStateUpdater<DocumentState>, FileDownloadStateUpdater<DocumentState> {

  /**
   * Replaces only the owner, so a changed or cleared owner (null) leaves the loaded list and
   * paging cursor as they were.
   */
  override fun withOwner(ownerState: OwnerState?): DocumentState {
    return copy(owner = ownerState)
  }

  /**
   * A null fileData clears the pending file to open. All other fields are copied as they are.
   */
  override fun withFileToOpen(fileData: FilesData?): DocumentState {
    return copy(fileToOpen = fileData)
  }

  override fun withFileLevel(fileLevel: FileLevel): DocumentState {
    return copy(fileLevel = fileLevel)
  }

  override fun withDownloadLoadingState(downloadLoadingState: LoadState): DocumentState {
    return copy(downloadLoadingState = downloadLoadingState)
  }

  /**
   * Prints one field per line; trimMargin strips each line up to its leading pipe. The search,
   * sortOrder, isRefreshing, isActive and connectionLabel fields are left out of this text.
   */
  override fun toString() = """
    |DocumentStare [
    |  spaceIdentifier: $spaceId
    |  documentList: $documentList
    |  refreshLoadState: $refreshLoadState
    |  loadMoreState: $loadMoreState
    |  cursor: $cursor
    |  hasMore: $hasMore
    |  ownerState: $owner
    |  fileToOpen: $fileToOpen
    |  fileLevel: $fileLevel
    |  downloadLoadingState: $downloadLoadingState
    |]
    """.trimMargin()
}
