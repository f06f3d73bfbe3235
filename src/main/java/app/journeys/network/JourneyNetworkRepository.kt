/*
 * Implements JourneyRepository over HTTP by turning domain filters and identifiers into endpoint
 * requests, sending each through a new client from ApiClient, decoding the JSON body and
 * converting it into that method's own result type. Every method follows the same path: it builds
 * the endpoint request, wraps it in an ApiRequestBuilder with the client's environment title,
 * jwtStorage, user agent and language, sends it, and closes the client in a finally block.
 * Transport, decoding and unexpected failures are turned into ApiException subtypes, which become
 * an Error result carrying code, message and info. Null or empty lists become Empty rather than
 * Success. The class keeps no state between calls beyond its two constructor dependencies.
 */
package app.journeys.network

import api.client.ApiClient
import api.client.ApiRequestBuilder
import app.error.RequestContext
import app.journey.EnrollmentId
import app.journey.EnrollmentItemId
import app.journey.EnrollmentItemQueryFilter
import app.journey.EnrollmentQueryFilter
import app.journey.EnrollmentSelector
import app.journey.EnrollmentSource
import app.journey.JourneyId
import app.network.error.ApiException2 as ApiException
import mediaurl.ImageUrlBuilder
import io.ktor.client.call.body
import io.ktor.client.request.request
import io.ktor.serialization.JsonConvertException
import java.io.IOException
import app.item.map.toDomainItem
import app.item.map.toDomainItems
import app.item.map.toItems
import app.item.map.toJourney
import app.item.map.toJourneys
import app.item.map.toParticipantType
import app.item.map.toSortOrder
import journeys.models.ApiEnrollment
import journeys.models.ApiEnrollmentItem
import journeys.models.ApiJourneyPreview
import journeys.models.ApiListResponse
import app.enrollment2.ApiEnrollmentItemQueryFilter
import app.enrollment2.ApiEnrollmentQueryFilter
import app.enrollment2.EnrollmentItemRequests.enrollmentItemRequest
import app.enrollment2.EnrollmentItemsRequests.myEnrollmentItemsRequest
import app.enrollment2.JourneyQueryFilter
import app.enrollment2.MyJourneysRequests.myJourneysRequest
import app.enrollment2.buildEnrollmentRequest2

/**
 * The constructor is internal, so instances are created within the module. userImageUrlBuilder is
 * used only when enrollment items become domain items, in fetchEnrollments and fetchJourney.
 */
class JourneyNetworkRepository internal constructor(
  private val network: ApiClient,
  private val userImageUrlBuilder: ImageUrlBuilder
) : JourneyRepository {

  /**
   * Lists the enrollment items one page at a time. A null filter, or any null field in it, leaves
   * the matching query field null. A given source becomes the recipient type, and the filter's
   * sort becomes the API sort order. Pass a null cursor for the first page and the cursor from a
   * previous Success for the next one.
   */
  override suspend fun fetchEnrollments(
    requestContext: RequestContext,
    source: EnrollmentSource?,
    filter: EnrollmentItemQueryFilter?,
    cursor: String?
  ): ListResult {
    val organizationId = requestContext.organizationId
    // Wrapper IDs are sent as raw values, so a filter holding two journey IDs sends their two
    // values as journeyIds. Site IDs are read from the id property rather than value.
    val request = myEnrollmentItemsRequest(
      organizationId = organizationId,
      queryFilter = ApiEnrollmentItemQueryFilter(
        journeyIds = filter?.journeyIds?.map { it.value },
        enrollmentItemIds = filter?.enrollmentItemIds?.map { it.value },
        enrollmentId = filter?.enrollmentId?.value,
        siteIds = filter?.siteIds?.map { it.id },
        query = filter?.query,
        isAcknowledgeRequired = filter?.isAcknowledgeRequired,
        isDone = filter?.isDone,
        recipientType = source?.toParticipantType(),
        sort = filter?.sort?.toSortOrder()
      ),
      cursor = cursor
    )
    val items = try {
      val env = network.environment.title
      val builder = ApiRequestBuilder(
        environmentUrl = env,
        jwtStorage = network.jwtStorage,
        endPoint = request,
        userAgent = network.userAgent,
        userLanguage = network.userLanguage
      )
      // A new client is created for every call and closed in the finally below whether the request
      // succeeds or fails, so it must not be used after this block.
      val client = network.createHttpClient(null)
      // Failures of the call itself are rethrown as ApiException; the outer catch turns them into an error result
      try {
        client.request(builder.buildRequest()).body<ApiListResponse<ApiEnrollmentItem>>()
      } catch (e: JsonConvertException) {
        // The rethrown exception keeps the original message behind a prefix and passes the cause's
        // message, or null when there is no cause, as the second argument.
        throw ApiException.JsonConvertException("JsonConvertException: ${e.message}", e.cause?.message)
      } catch (e: IOException) {
        throw ApiException.ConnectionException("NoConnectionException: ${e.message}", e.cause?.message)
      } catch (apiExc: ApiException) {
        throw apiExc
      } catch (e: Exception) {
        throw ApiException.UnknownException("UnknownException: ${e.message}", e.cause?.message)
      } finally {
        client.close()
      }
    } catch (apiExc: ApiException) {
      // The early return skips the list handling below. The error's code, message and info come
      // straight from the exception.
      return ListResult.Error(apiExc.code, apiExc.message, apiExc.info)
    }
    val list = items.items
    // A null items field and an empty list both give Empty, so callers never get a Success with
    // zero items. A missing more flag counts as false: a page with three items, cursor c and no
    // more field gives Success(items, c, false).
    return if (list.isNullOrEmpty()) ListResult.Empty
    else {
      ListResult.Success(list.toDomainItems(userImageUrlBuilder), items.cursor, items.more ?: false)
    }
  }

  /**
   * Fetches one enrollment as a journey. The filter IDs are sent unwrapped, only the first page is
   * requested, and only the first returned enrollment is used.
   */
  override suspend fun fetchEnrollment(
    requestContext: RequestContext,
    filter: EnrollmentQueryFilter?,
  ): ModelResult {
    val organizationId = requestContext.organizationId
    val request = buildEnrollmentRequest2(
      organizationId = organizationId,
      filter = ApiEnrollmentQueryFilter(
        journeyIds = filter?.journeyIds?.map { it.value },
        enrollmentIds = filter?.enrollmentIds?.map { it.value }
      ),
      cursor = null
    )
    val response = try {
      val env = network.environment.title
      val builder = ApiRequestBuilder(
        environmentUrl = env,
        jwtStorage = network.jwtStorage,
        endPoint = request,
        userAgent = network.userAgent,
        userLanguage = network.userLanguage
      )
      val client = network.createHttpClient(null)
      try {
        client.request(builder.buildRequest()).body<ApiListResponse<ApiEnrollment>>()
      } catch (e: JsonConvertException) {
        throw ApiException.JsonConvertException("JsonConvertException: ${e.message}", e.cause?.message)
      } catch (e: IOException) {
        throw ApiException.ConnectionException("NoConnectionException: ${e.message}", e.cause?.message)
      } catch (apiExc: ApiException) {
        throw apiExc
      } catch (e: Exception) {
        throw ApiException.UnknownException("UnknownException: ${e.message}", e.cause?.message)
      } finally {
        client.close()
      }
    } catch (apiExc: ApiException) {
      return ModelResult.Error(apiExc.code, apiExc.message, apiExc.info)
    }
    // The result is Empty when the list is null or empty, or when toJourney gives null for the
    // first entry. Any further entries are ignored.
    val enrollment = response.items?.firstOrNull()
    val journey = enrollment?.toJourney()
    return if (journey != null) ModelResult.Success(journey) else ModelResult.Empty
  }

  /**
   * Pages through enrollments with no filter and maps each page with toJourneys. The cursor works
   * as it does in fetchEnrollments.
   */
  override suspend fun fetchEnrollmentItems(
    requestContext: RequestContext,
    cursor: String?
  ): PagedResult {
    val organizationId = requestContext.organizationId
    val request = buildEnrollmentRequest2(
      organizationId = organizationId,
      filter = null,
      cursor = cursor
    )
    val items = try {
      val env = network.environment.title
      val builder = ApiRequestBuilder(
        environmentUrl = env,
        jwtStorage = network.jwtStorage,
        endPoint = request,
        userAgent = network.userAgent,
        userLanguage = network.userLanguage
      )
      val client = network.createHttpClient(null)
      try {
        client.request(builder.buildRequest()).body<ApiListResponse<ApiEnrollment>>()
      } catch (e: JsonConvertException) {
        throw ApiException.JsonConvertException("JsonConvertException: ${e.message}", e.cause?.message)
      } catch (e: IOException) {
        throw ApiException.ConnectionException("NoConnectionException: ${e.message}", e.cause?.message)
      } catch (apiExc: ApiException) {
        throw apiExc
      } catch (e: Exception) {
        throw ApiException.UnknownException("UnknownException: ${e.message}", e.cause?.message)
      } finally {
        client.close()
      }
    } catch (apiExc: ApiException) {
      return PagedResult.Error(apiExc.code, apiExc.message, apiExc.info)
    }
    val list = items.items
    return if (list.isNullOrEmpty()) {
      PagedResult.Empty
    } else {
      PagedResult.Success(list.toJourneys(), items.cursor, items.more ?: false)
    }
  }

  /**
   * Sends the acknowledgement state for one enrollment item, identified by its journey, enrollment
   * and item IDs, and reports the state found in the decoded item that comes back.
   */
  override suspend fun enroll(
    requestContext: RequestContext,
    journeyId: JourneyId,
    enrollmentId: EnrollmentId,
    enrollmentItemId: EnrollmentItemId,
    isAcknowledged: Boolean
  ): AcknowledgeResult {
    val organizationId = requestContext.organizationId
    val request = enrollmentItemRequest(
      organizationId = organizationId,
      journeyId = journeyId.value,
      enrollmentId = enrollmentId.value,
      enrollmentItemId = enrollmentItemId.value,
      isAcknowledged = isAcknowledged
      )
    // Unlike the list methods, this method builds its result inside the outer try, so the
    // ApiException catch covers both the request and the construction of Success.
    return try {
      val env = network.environment.title
      val builder = ApiRequestBuilder(
        environmentUrl = env,
        jwtStorage = network.jwtStorage,
        endPoint = request,
        userAgent = network.userAgent,
        userLanguage = network.userLanguage
      )
      val client = network.createHttpClient(null)
      val item = try {
        client.request(builder.buildRequest()).body<ApiEnrollmentItem>()
      } catch (e: JsonConvertException) {
        throw ApiException.JsonConvertException("JsonConvertException: ${e.message}", e.cause?.message)
      } catch (e: IOException) {
        throw ApiException.ConnectionException("NoConnectionException: ${e.message}", e.cause?.message)
      } catch (apiExc: ApiException) {
        throw apiExc
      } catch (e: Exception) {
        throw ApiException.UnknownException("UnknownException: ${e.message}", e.cause?.message)
      } finally {
        client.close()
      }
      // A response without isAcknowledged counts as not acknowledged, so Success(false) can mean
      // either an explicit false or a missing field.
      AcknowledgeResult.Success(item.isAcknowledged ?: false)
    } catch (apiExc: ApiException) {
      AcknowledgeResult.Error(apiExc.code, apiExc.message, apiExc.info)
    }
  }

  /**
   * Looks up a single enrollment item, scoped by its enrollment or by its journey, and returns the
   * first match as a domain item.
   */
  override suspend fun fetchJourney(
    requestContext: RequestContext,
    selector: EnrollmentSelector,
    enrollmentItemId: EnrollmentItemId,
    participantType: EnrollmentSource,
  ): ItemResult {
    val organizationId = requestContext.organizationId
    // A ById or ByJourney selector sets only one of these two values. ById with id e sends
    // enrollmentId e and no journeyIds. ByJourney with id j sends journeyIds [j] and no
    // enrollmentId. Any other selector leaves both null, so only the item ID and the recipient
    // type narrow the query.
    val enrollmentId = (selector as? EnrollmentSelector.ById)?.id?.value
    val journeyId = (selector as? EnrollmentSelector.ByJourney)?.id?.value?.let { listOf(it) }
    // The item filter is always a list with one element.
    val enrollmentItemIds = enrollmentItemId.value.let { listOf(it) }
    val recipientType = participantType.toParticipantType()

    val request = myEnrollmentItemsRequest(
      organizationId = organizationId,
      queryFilter = ApiEnrollmentItemQueryFilter(
        journeyIds = journeyId,
        enrollmentItemIds = enrollmentItemIds,
        enrollmentId = enrollmentId,
        recipientType = recipientType
      ),
      cursor = null
    )
    return try {
      val env = network.environment.title
      val builder = ApiRequestBuilder(
        environmentUrl = env,
        jwtStorage = network.jwtStorage,
        endPoint = request,
        userAgent = network.userAgent,
        userLanguage = network.userLanguage
      )
      val client = network.createHttpClient(null)
      val items = try {
        client.request(builder.buildRequest()).body<ApiListResponse<ApiEnrollmentItem>>()
      } catch (e: JsonConvertException) {
        throw ApiException.JsonConvertException("JsonConvertException: ${e.message}", e.cause?.message)
      } catch (e: IOException) {
        throw ApiException.ConnectionException("NoConnectionException: ${e.message}", e.cause?.message)
      } catch (apiExc: ApiException) {
        throw apiExc
      } catch (e: Exception) {
        throw ApiException.UnknownException("UnknownException: ${e.message}", e.cause?.message)
      } finally {
        client.close()
      }
      // Only the first item is mapped. An absent or empty list, or a null result from the mapping,
      // gives Empty.
      val item = items.items?.firstOrNull()
      val domainItem = item?.toDomainItem(userImageUrlBuilder)
      if (domainItem != null) ItemResult.Success(domainItem) else ItemResult.Empty

    } catch (apiExc: ApiException) {
      ItemResult.Error(apiExc.code, apiExc.message, apiExc.info)
    }
  }

  /**
   * Pages through journey previews, optionally limited to one participant type. A null
   * participantType sends a null recipient type in the filter.
   */
  override suspend fun fetchJourneys(
    requestContext: RequestContext,
    participantType: EnrollmentSource?,
    cursor: String?,
  ): BatchResult {
    val organizationId = requestContext.organizationId
    val recipientType = participantType?.toParticipantType()

    val myJourneysRequest = myJourneysRequest(
      organizationId,
      JourneyQueryFilter(recipientType),
      cursor
    )
    return try {
      val env = network.environment.title
      val builder = ApiRequestBuilder(
        environmentUrl = env,
        jwtStorage = network.jwtStorage,
        endPoint = myJourneysRequest,
        userAgent = network.userAgent,
        userLanguage = network.userLanguage
      )
      val client = network.createHttpClient(null)
      val itemsPlusCursor = try {
        client.request(builder.buildRequest()).body<ApiListResponse<ApiJourneyPreview>>()
      } catch (e: JsonConvertException) {
        throw ApiException.JsonConvertException("JsonConvertException: ${e.message}", e.cause?.message)
      } catch (e: IOException) {
        throw ApiException.ConnectionException("NoConnectionException: ${e.message}", e.cause?.message)
      } catch (apiExc: ApiException) {
        throw apiExc
      } catch (e: Exception) {
        throw ApiException.UnknownException("UnknownException: ${e.message}", e.cause?.message)
      } finally {
        client.close()
      }
      val list = itemsPlusCursor.items
      if (list.isNullOrEmpty()) {
        BatchResult.Empty
      } else {
        // The check more == true treats a missing flag as false, which matches the result of ?:
        // false in the other list methods.
        BatchResult.Success(list.toItems(), itemsPlusCursor.cursor, itemsPlusCursor.more == true)
      }
    } catch (apiExc: ApiException) {
      BatchResult.Error(apiExc.code, apiExc.message, apiExc.info)
    }
  }

}
