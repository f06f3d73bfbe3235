/*
 * Runs two report requests through a shared ApiClient and turns every ApiException2 into a sealed
 * result. Each method builds a request from the organization id and the target, then wraps it in
 * an ApiRequestBuilder with the client's environment, JWT storage, agent and language. It executes
 * the request and reads an empty body. Failures while executing are first normalised into
 * ApiException2, so one outer catch can map status codes: 404 becomes CreateNotFound on create,
 * 409 becomes UpdateConflict on update, and any other code becomes an error result.
 */
package net.elrarix

import api.client.ApiClient
import api.client.ApiRequestBuilder
import app.error.RequestContext
import app.moderation.mapper.toContentType
import app.moderation.mapper.toReportReason
import app.network.error.ApiException2
import app.report3.ReportReason
import app.report3.ReportTarget
import io.ktor.client.call.body
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpStatusCode
import io.ktor.serialization.JsonConvertException
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException
import report2.PostReportRequestFactory
import report2.ReportRequestFactory

internal class NetworkCallRepository(
    private val network: ApiClient
) : CallRepository {
    override suspend fun create(
        requestContext: RequestContext,
        reportTarget: ReportTarget
    ): CreateResult {
        // The request is built outside the try, so any exception thrown while building it reaches
        // the caller instead of becoming a result.
        val createRequest = ReportRequestFactory.createMyReportsRequest(
            requestContext.organizationId,
            reportTarget.resourceId,
            reportTarget.toContentType())

        return try {
            val requestBuilder = ApiRequestBuilder(
                network.environment.title,
                network.jwtStorage,
                createRequest,
                network.userAgent,
                network.userLanguage)
            // The client is requested anew on each call and not stored in this class.
            val httpClient = network.createHttpClient(null)
            // Every failure of the call itself is turned into an ApiException2
            try {
                // Reading the body as Unit keeps no content; only whether the call finishes or
                // throws decides the result.
                HttpStatement(requestBuilder.buildRequest(), httpClient).execute().body<Unit>()
            } catch (error: JsonConvertException) {
                throw ApiException2.JsonConvertException(
                    "JsonConvertException: ${error.message}", error.cause?.message)
            } catch (error: IOException) {
                throw ApiException2.ConnectionException(
                    "NoConnectionException: ${error.message}", error.cause?.message)
            } catch (error: ApiException2) {
                throw error
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                throw ApiException2.UnknownException(
                    "UnknownException: ${error.message}", error.cause?.message)
            }
            CreateResult.CreateSuccess

        } catch (error: ApiException2) {
            // Example: code 404 yields CreateNotFound, while code 500 yields CreateError(500,
            // message, info).
            if (error.code == HttpStatusCode.NotFound.value) {
                CreateResult.CreateNotFound
            } else {
                CreateResult.CreateError(error.code, error.message, error.info)
            }
        }
    }

    override suspend fun update(
        requestContext: RequestContext,
        reportTarget: ReportTarget,
        reportReason: ReportReason
    ): UpdateResult {
        // Unlike create, this request also carries the mapped reason and the reason's comment
        // text.
        val updateRequest = PostReportRequestFactory.createReportRequest(
            requestContext.organizationId,
            reportTarget.resourceId,
            reportTarget.toContentType(),
            reportReason.toReportReason(),
            reportReason.comment)

        return try {
            val requestBuilder = ApiRequestBuilder(
                network.environment.title,
                network.jwtStorage,
                updateRequest,
                network.userAgent,
                network.userLanguage)
            val httpClient = network.createHttpClient(null)
            // Every failure of the call itself is turned into an ApiException2
            try {
                HttpStatement(requestBuilder.buildRequest(), httpClient).execute().body<Unit>()
            } catch (error: JsonConvertException) {
                throw ApiException2.JsonConvertException(
                    "JsonConvertException: ${error.message}", error.cause?.message)
            } catch (error: IOException) {
                throw ApiException2.ConnectionException(
                    "NoConnectionException: ${error.message}", error.cause?.message)
            } catch (error: ApiException2) {
                throw error
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                throw ApiException2.UnknownException(
                    "UnknownException: ${error.message}", error.cause?.message)
            }
            UpdateResult.UpdateSuccess

        } catch (error: ApiException2) {
            // Only 409 is singled out here; a 404 on update falls through to UpdateError.
            if (error.code == HttpStatusCode.Conflict.value) {
                UpdateResult.UpdateConflict
            } else {
                UpdateResult.UpdateError(error.code, error.message, error.info)
            }
        }
    }
}
