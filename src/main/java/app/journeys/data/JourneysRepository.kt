/*
 * Keeps a local enrollment store in step with a remote journey service and serves the screens from
 * that store. The observe methods only hand back flows from the local store and make no network
 * call; the suspend fetch and sync methods switch to Dispatchers.IO, call the remote source, write
 * any returned data into the local store, and turn the response into a LoadResult, CursorState,
 * ActionResult or PagingState. The paged loads take a selector, and a null selector marks the
 * first page, which is the only case that clears or resets cached data before the new items are
 * written. A remote error writes nothing locally, so observers keep whatever was cached before.
 */
package app.journeys.data

import app.core.AppContainer
import app.enrollment.EnrollmentRepository
import app.enrollment.ItemRepository
import app.error.ErrorItem
import app.error.RequestContext
import app.journey.Enrollment
import app.journey.EnrollmentId
import app.journey.EnrollmentItem
import app.journey.EnrollmentItemId
import app.journey.EnrollmentItemQueryFilter
import app.journey.EnrollmentQueryFilter
import app.journey.EnrollmentSelector
import app.journey.EnrollmentSource
import app.journey.JourneyId
import app.journey.JourneyPreview
import app.journeys.network.AcknowledgeResult
import app.journeys.network.BatchResult
import app.journeys.network.ItemResult
import app.journeys.network.JourneyNetworkRepository
import app.journeys.network.JourneyRepository
import app.journeys.network.ListResult
import app.journeys.network.ModelResult
import app.journeys.network.PagedResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

class JourneysRepository(private val journeysLocalDataSource: ItemRepository, private val journeysRemoteDataSource: JourneyRepository) {
  /**
   * Builds the network source from the container's session and user settings and the local source
   * from its local store; the named arguments let them appear in a different order from the
   * primary constructor.
   */
  constructor(coreToolbox: AppContainer) : this(journeysRemoteDataSource = JourneyNetworkRepository(coreToolbox.session, coreToolbox.userSettings), journeysLocalDataSource = EnrollmentRepository(coreToolbox.localStore))

  /**
   * Error results from every remote call are mapped the same way: errorMsg becomes errorMessage,
   * errorInfo stays errorInfo, and errorCode stays errorCode.
   */
  suspend fun syncEnrollmentItem(requestContext: RequestContext, journeyId: JourneyId, enrollmentId: EnrollmentId, enrollmentItemId: EnrollmentItemId, isAcknowledged: Boolean): LoadResult = withContext(Dispatchers.IO)
  {
    // Takes only the first emission of the cached item, looked up by journey rather than by
    // enrollment. If the flow emits null or completes empty, a successful acknowledge updates
    // nothing locally.
    val currentItem = journeysLocalDataSource.observeItem(EnrollmentSelector.ByJourney(journeyId), enrollmentItemId.value).firstOrNull()
    val result = journeysRemoteDataSource.enroll(requestContext, journeyId, enrollmentId, enrollmentItemId, isAcknowledged)
    // On success the cached copy takes isAcknowledged from the server's reply, not from the value
    // that was sent; apply runs the local write and still returns LoadResult.Success.
    when(result)
    {
      is AcknowledgeResult.Success -> LoadResult.Success.apply { currentItem?.let { journeysLocalDataSource.replaceItems(listOf(it.copy(isAcknowledged = result.isAcknowledged))) } }
      is AcknowledgeResult.Error -> LoadResult.Error(error = ErrorItem(errorCode = result.errorCode, errorMessage = result.errorMsg, errorInfo = result.errorInfo))
    }
  }

  /**
   * Like the other observe methods below, this is a plain pass-through to the local store, so its
   * flow only changes when one of the fetch methods writes new data.
   */
  fun observeJourneys(): Flow<List<EnrollmentItem>>
  {
    return journeysLocalDataSource.observeAll()
  }

  fun observeEnrollment(enrollmentIdentifier: EnrollmentSelector): Flow<Enrollment?>
  {
    return journeysLocalDataSource.observeChildren(enrollmentIdentifier)
  }

  fun observeEnrollmentItem(enrollmentIdentifier: EnrollmentSelector, enrollmentItemId: EnrollmentItemId): Flow<EnrollmentItem?>
  {
    return journeysLocalDataSource.observeItem(enrollmentIdentifier, enrollmentItemId.value)
  }

  fun observeEnrollmentStatus(enrollmentIdentifier: EnrollmentSelector): Flow<List<EnrollmentItem>>
  {
    return journeysLocalDataSource.observeItemDetails(enrollmentIdentifier)
  }

  fun observeFavorites(): Flow<List<Enrollment>>
  {
    return journeysLocalDataSource.observeState()
  }

  fun observeHistory(): Flow<List<JourneyPreview>>
  {
    return journeysLocalDataSource.observeStatus()
  }

  suspend fun fetchJourney(requestContext: RequestContext, filter: EnrollmentItemQueryFilter? = null, selector: String? = null): CursorState = withContext(Dispatchers.IO)
  {
    // Loads the ASSIGNED source. On a first page, the reset, delete and replace all run in one
    // transaction, so readers never see the cache cleared but not yet refilled; an empty first
    // page resets outside any transaction and returns Idle.
    when(val result = journeysRemoteDataSource.fetchEnrollments(requestContext, EnrollmentSource.ASSIGNED, filter, selector))
    {
      is ListResult.Success -> { journeysLocalDataSource.runInTransaction { if(selector == null) { journeysLocalDataSource.reset() }; journeysLocalDataSource.deleteItems(result.items); journeysLocalDataSource.replaceItems(result.items) }; CursorState.Success(cursor = result.cursor, hasMore = result.hasMore) }
      is ListResult.Empty -> { if(selector == null) { journeysLocalDataSource.reset() }; CursorState.Idle }
      is ListResult.Error -> CursorState.Error(ErrorItem(errorCode = result.errorCode, errorMessage = result.errorMsg, errorInfo = result.errorInfo))
    }
  }

  suspend fun fetchEnrollment(requestContext: RequestContext, enrollmentIdentifier: EnrollmentSelector): ActionResult = withContext(Dispatchers.IO)
  {
    // Only one of the two filter lists is set. For example, ByJourney(j) gives journeyIds = [j]
    // and enrollmentIds = null, ById(e) gives the reverse, and any other selector leaves both
    // null.
    val filter = EnrollmentQueryFilter(journeyIds = (enrollmentIdentifier as? EnrollmentSelector.ByJourney)?.id?.let(::listOf), enrollmentIds = (enrollmentIdentifier as? EnrollmentSelector.ById)?.id?.let(::listOf))
    val result = journeysRemoteDataSource.fetchEnrollment(requestContext, filter)

    // An empty reply clears the cached entry for the selector and returns Loading rather than
    // Success.
    when(result)
    {
      is ModelResult.Success -> { journeysLocalDataSource.removeItems(listOf(result.item)); ActionResult.Success }
      is ModelResult.Error -> ActionResult.Error(error = ErrorItem(errorCode = result.errorCode, errorMessage = result.errorMsg, errorInfo = result.errorInfo))
      is ModelResult.Empty -> { journeysLocalDataSource.clearItem(enrollmentIdentifier); ActionResult.Loading }
    }
  }

  suspend fun fetchEnrollmentItem(requestContext: RequestContext, enrollmentIdentifier: EnrollmentSelector, enrollmentItemId: EnrollmentItemId, source: EnrollmentSource): ActionResult = withContext(Dispatchers.IO)
  {
    // A found item replaces its cached copy, while an empty reply calls renameItem with the raw
    // item id and returns Loading.
    val result = journeysRemoteDataSource.fetchJourney(requestContext, enrollmentIdentifier, enrollmentItemId, source)
    when(result)
    {
      is ItemResult.Success -> { journeysLocalDataSource.replaceItems(listOf(result.item)); ActionResult.Success }
      is ItemResult.Empty -> { journeysLocalDataSource.renameItem(enrollmentIdentifier, enrollmentItemId.value); ActionResult.Loading }
      is ItemResult.Error -> ActionResult.Error(error = ErrorItem(errorCode = result.errorCode, errorMessage = result.errorMsg, errorInfo = result.errorInfo))
    }
  }

  suspend fun fetchEnrollmentItems(requestContext: RequestContext, enrollmentIdentifier: EnrollmentSelector, selector: String? = null): CursorState = withContext(Dispatchers.IO)
  {
    // Unlike fetchEnrollment, the enrollment id goes in as a single value, not a list, and the
    // remote call asks for the MINE source.
    val filter = EnrollmentItemQueryFilter(journeyIds = (enrollmentIdentifier as? EnrollmentSelector.ByJourney)?.id?.let(::listOf), enrollmentId = (enrollmentIdentifier as? EnrollmentSelector.ById)?.id)
    // On a first page, selectItem runs inside the same transaction before the items are added to
    // the selector and replaced, so the three writes are applied together.
    when(val result = journeysRemoteDataSource.fetchEnrollments(requestContext, EnrollmentSource.MINE, filter, selector))
    {
      is ListResult.Success -> { journeysLocalDataSource.runInTransaction { if(selector == null) { journeysLocalDataSource.selectItem(enrollmentIdentifier) }; journeysLocalDataSource.addItemsTo(enrollmentIdentifier, result.items); journeysLocalDataSource.replaceItems(result.items) }; CursorState.Success(cursor = result.cursor, hasMore = result.hasMore) }
      is ListResult.Empty -> { if(selector == null) { journeysLocalDataSource.selectItem(enrollmentIdentifier) }; CursorState.Idle }
      is ListResult.Error -> CursorState.Error(ErrorItem(errorCode = result.errorCode, errorMessage = result.errorMsg, errorInfo = result.errorInfo))
    }
  }

  /**
   * As in the other paged loads, only a first page (no selector) clears the cache; an empty later
   * page leaves the pages already stored.
   */
  suspend fun fetchJourneyList(requestContext: RequestContext, selector: String? = null): CursorState = withContext(Dispatchers.IO)
  {
    // The cancel, remove and update steps share one transaction; removeItems runs before
    // updateItems for the same page items.
    when(val result = journeysRemoteDataSource.fetchEnrollmentItems(requestContext, selector))
    {
      is PagedResult.Success -> { journeysLocalDataSource.runInTransaction { if(selector == null) { journeysLocalDataSource.cancelAll() }; journeysLocalDataSource.removeItems(result.items); journeysLocalDataSource.updateItems(result.items) }; CursorState.Success(cursor = result.cursor, hasMore = result.hasMore) }
      is PagedResult.Empty -> { if(selector == null) { journeysLocalDataSource.cancelAll() }; CursorState.Idle }
      is PagedResult.Error -> CursorState.Error(ErrorItem(errorCode = result.errorCode, errorMessage = result.errorMsg, errorInfo = result.errorInfo))
    }
  }

  suspend fun fetchRecord(requestContext: RequestContext, source: EnrollmentSource, selector: String? = null): PagingState = withContext(Dispatchers.IO)
  {
    // Unlike the other paged loads, the success branch is not wrapped in a transaction. A first
    // page calls refresh before executeBatch when items arrive but reset when the reply is empty,
    // and an empty reply maps to PagingState.Empty rather than Idle.
    when(val result = journeysRemoteDataSource.fetchJourneys(requestContext, source, selector))
    {
      is BatchResult.Success -> { if(selector == null) { journeysLocalDataSource.refresh() }; journeysLocalDataSource.executeBatch(result.items); PagingState.Success(cursor = result.cursor, hasMore = result.hasMore) }
      is BatchResult.Empty -> { if(selector == null) { journeysLocalDataSource.reset() }; PagingState.Empty }
      is BatchResult.Error -> PagingState.Error(error = ErrorItem(errorCode = result.errorCode, errorMessage = result.errorMsg, errorInfo = result.errorInfo))
    }
  }
}
