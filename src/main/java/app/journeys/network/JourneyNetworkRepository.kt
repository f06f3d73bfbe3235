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
import mappers.toDomainItem
import mappers.toDomainItems
import mappers.toItems
import mappers.toJourney
import mappers.toJourneys
import mappers.toParticipantType
import mappers.toSortOrder
import journeys.models.ApiEnrollment
import journeys.models.ApiEnrollmentItem
import journeys.models.ApiJourneyPreview
import journeys.models.ApiListResponse
import requests.ApiJourneyPreviewRequest
import requests.EnrollmentItemRequestFilter
import requests.EnrollmentRequestFilter
import requests.buildEnrollmentRequest
import requests.enrollmentItemRequest
import requests.myEnrollmentItemsRequest
import requests.myJourneysRequest

class JourneyNetworkRepository internal constructor(
  private val network: ApiClient,
  private val userImageUrlBuilder: ImageUrlBuilder
) : JourneyRepository {

  override suspend fun fetchEnrollments(
    requestContext: RequestContext,
    source: EnrollmentSource?,
    filter: EnrollmentItemQueryFilter?,
    cursor: String?
  ): ListResult {
    val languageCode = requestContext.acceptLanguage()
    val request = myEnrollmentItemsRequest(
      languageCode = languageCode,
      filter = EnrollmentItemRequestFilter(
        journeyIds = filter?.journeyIds?.map { it.raw() },
        enrollmentItemIds = filter?.enrollmentItemIds?.map { it.raw() },
        enrollmentId = filter?.enrollmentId?.raw(),
        siteIds = filter?.siteIds?.map { it.raw() },
        query = filter?.query,
        isAcknowledgeRequired = filter?.isAcknowledgeRequired,
        isDone = filter?.isDone,
        recipientType = source?.let { toParticipantType(it) },
        sort = filter?.sort?.let { toSortOrder(it) }
      ),
      cursor = cursor
    )
    val items = try {
      val env = network.getEnvironment().raw()
      // The builder reads environment, token storage, user agent and language from the client at
      // call time, so changes made to them between calls take effect on the next request.
      val builder = ApiRequestBuilder(
        environment = env,
        jwtStorage = network.getJwtStorage(),
        request = request,
        userAgent = network.getUserAgent(),
        userLanguage = network.getUserLanguage()
      )
      // A fresh HTTP client is created for every call; nothing is cached between requests in this
      // class.
      val client = network.createHttpClient(null)
      // Failures of the call itself are rethrown as ApiException; the outer catch turns them into an error result
      try {
        client.request(builder.buildRequest()).body<ApiListResponse<ApiEnrollmentItem>>()
      } catch (e: JsonConvertException) {
        // Only the message of the cause travels on as info; the cause itself is not attached, so
        // its stack trace is not carried into the error result.
        throw ApiException.JsonConvertException("JsonConvertException: ${e.message}", e.cause?.message)
      } catch (e: IOException) {
        throw ApiException.ConnectionException("NoConnectionException: ${e.message}", e.cause?.message)
      } catch (apiExc: ApiException) {
        // Already an ApiException, so it is rethrown unchanged; without this clause the generic
        // Exception branch below would rewrap it as UnknownException and lose its code and info.
        throw apiExc
      } catch (e: Exception) {
        throw ApiException.UnknownException("UnknownException: ${e.message}", e.cause?.message)
      }
    } catch (apiExc: ApiException) {
      // Every failure of the request ends here as ListResult.Error, so callers never see an
      // exception from this method, only a result.
      return ListResult.Error(apiExc.code, apiExc.message, apiExc.info)
    }
    val list = items.items
    // A null items field and an empty list both map to Empty, so a page of zero items is never
    // reported as Success, even when the server still sends a cursor.
    return if (list.isNullOrEmpty()) ListResult.Empty
    else {
      // A missing more flag counts as no further pages; the cursor is passed through as received
      // and may be null.
      ListResult.Success(list.toDomainItems(userImageUrlBuilder), items.cursor, items.more ?: false)
    }
  }

  override suspend fun fetchEnrollment(
    requestContext: RequestContext,
    filter: EnrollmentQueryFilter?,
  ): ModelResult {
    val languageCode = requestContext.acceptLanguage()
    val request = buildEnrollmentRequest(
      languageCode = languageCode,
      filter = EnrollmentRequestFilter(
        journeyIds = filter?.journeyIds?.map { it.raw() },
        enrollmentIds = filter?.enrollmentIds?.map { it.raw() }
      ),
      cursor = null
    )
    val response = try {
      val env = network.getEnvironment().raw()
      val builder = ApiRequestBuilder(
        environment = env,
        jwtStorage = network.getJwtStorage(),
        request = request,
        userAgent = network.getUserAgent(),
        userLanguage = network.getUserLanguage()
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
      }
    } catch (apiExc: ApiException) {
      return ModelResult.Error(apiExc.code, apiExc.message, apiExc.info)
    }
    // Only the first enrollment of the response is used; any further matches are dropped. No
    // items, or a first item that does not map to a journey, both yield Empty.
    val enrollment = response.items?.firstOrNull()
    val journey = enrollment?.toJourney()
    return if (journey != null) ModelResult.Success(journey) else ModelResult.Empty
  }

  override suspend fun fetchEnrollmentItems(
    requestContext: RequestContext,
    cursor: String?
  ): PagedResult {
    val languageCode = requestContext.acceptLanguage()
    // The same request builder as fetchEnrollment, but with no filter and with paging, so this
    // lists all enrollments page by page rather than looking one up.
    val request = buildEnrollmentRequest(
      languageCode = languageCode,
      filter = null,
      cursor = cursor
    )
    val items = try {
      val env = network.getEnvironment().raw()
      val builder = ApiRequestBuilder(
        environment = env,
        jwtStorage = network.getJwtStorage(),
        request = request,
        userAgent = network.getUserAgent(),
        userLanguage = network.getUserLanguage()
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
      }
    } catch (apiExc: ApiException) {
      return PagedResult.Error(apiExc.code, apiExc.message, apiExc.info)
    }
    val list = items.items
    return if (list.isNullOrEmpty()) {
      PagedResult.Empty
    } else {
      // Unlike fetchEnrollments, the entries are mapped as journeys, without the image URL
      // builder.
      PagedResult.Success(list.toJourneys(), items.cursor, items.more ?: false)
    }
  }

  override suspend fun enroll(
    requestContext: RequestContext,
    journeyId: JourneyId,
    enrollmentId: EnrollmentId,
    enrollmentItemId: EnrollmentItemId,
    isAcknowledged: Boolean
  ): AcknowledgeResult {
    val languageCode = requestContext.acceptLanguage()
    val request = enrollmentItemRequest(
      languageCode = languageCode,
      journeyId = journeyId.raw(),
      enrollmentId = enrollmentId.raw(),
      enrollmentItemId = enrollmentItemId.raw(),
      isAcknowledged = isAcknowledged
      )
    return try {
      val env = network.getEnvironment().raw()
      val builder = ApiRequestBuilder(
        environment = env,
        jwtStorage = network.getJwtStorage(),
        request = request,
        userAgent = network.getUserAgent(),
        userLanguage = network.getUserLanguage()
      )
      val client = network.createHttpClient(null)
      // The request and the mapping of its result sit in the same outer try, so an ApiException
      // thrown here skips the Success line and becomes AcknowledgeResult.Error.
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
      }
      // A response without an isAcknowledged value is reported as not acknowledged, whatever value
      // was sent.
      AcknowledgeResult.Success(item.isAcknowledged ?: false)
    } catch (apiExc: ApiException) {
      AcknowledgeResult.Error(apiExc.code, apiExc.message, apiExc.info)
    }
  }

  override suspend fun fetchJourney(
    requestContext: RequestContext,
    selector: EnrollmentSelector,
    enrollmentItemId: EnrollmentItemId,
    participantType: EnrollmentSource,
  ): ItemResult {
    val languageCode = requestContext.acceptLanguage()
    // The selector fills only one of the two filters: ById sets enrollmentId, ByJourney sets the
    // journey list, and the other stays null. Any other selector variant leaves both null, so the
    // query is narrowed by the item id and recipient type alone.
    val enrollmentId = (selector as? EnrollmentSelector.ById)?.raw()?.raw()
    val journeyId = (selector as? EnrollmentSelector.ByJourney)?.raw()?.raw()?.let { listOf(it) }
    // The single item id is wrapped in a one-element list because the filter takes a list of ids.
    val enrollmentItemIds = enrollmentItemId.raw().let { listOf(it) }
    val recipientType = toParticipantType(participantType)

    val request = myEnrollmentItemsRequest(
      languageCode = languageCode,
      filter = EnrollmentItemRequestFilter(
        journeyIds = journeyId,
        enrollmentItemIds = enrollmentItemIds,
        enrollmentId = enrollmentId,
        recipientType = recipientType
      ),
      cursor = null
    )
    return try {
      val env = network.getEnvironment().raw()
      val builder = ApiRequestBuilder(
        environment = env,
        jwtStorage = network.getJwtStorage(),
        request = request,
        userAgent = network.getUserAgent(),
        userLanguage = network.getUserLanguage()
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
      }
      // Only the first item is taken; an empty response, or a first item that maps to null, gives
      // Empty rather than Error.
      val item = items.items?.firstOrNull()
      val domainItem = item?.toDomainItem(userImageUrlBuilder)
      if (domainItem != null) ItemResult.Success(domainItem) else ItemResult.Empty

    } catch (apiExc: ApiException) {
      ItemResult.Error(apiExc.code, apiExc.message, apiExc.info)
    }
  }

  override suspend fun fetchJourneys(
    requestContext: RequestContext,
    participantType: EnrollmentSource?,
    cursor: String?,
  ): BatchResult {
    val languageCode = requestContext.acceptLanguage()
    // A null participant type leaves the recipient type unset in the request instead of choosing a
    // default.
    val recipientType = participantType?.let { toParticipantType(it) }

    val myJourneysRequest = myJourneysRequest(
      languageCode,
      ApiJourneyPreviewRequest(recipientType),
      cursor
    )
    return try {
      val env = network.getEnvironment().raw()
      val builder = ApiRequestBuilder(
        environment = env,
        jwtStorage = network.getJwtStorage(),
        request = myJourneysRequest,
        userAgent = network.getUserAgent(),
        userLanguage = network.getUserLanguage()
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
      }
      val list = itemsPlusCursor.items
      if (list.isNullOrEmpty()) {
        BatchResult.Empty
      } else {
        // more == true treats both null and false as no further page, the same rule as the "?:
        // false" in the other list methods.
        BatchResult.Success(list.toItems(), itemsPlusCursor.cursor, itemsPlusCursor.more == true)
      }
    } catch (apiExc: ApiException) {
      BatchResult.Error(apiExc.code, apiExc.message, apiExc.info)
    }
  }

}
