/*
 * Fetches admin permission flags for an organization, a customer record and a user record through
 * the API client. Each method builds its request, decodes the response into its API type, maps it
 * to a domain value and wraps it in Success. Every failure takes the same path: it is reported at
 * ERROR severity in the API category, then returned as an Error carrying the exception message.
 */
package app.remote.owner

import api.client.ApiClient
import api.owner.ApiAdminPermission
import api.owner.ApiCustomer
import api.owner.ApiOwner
import app.logging2.ErrorCategory
import app.logging2.ErrorReporter
import app.logging2.ErrorSeverity
import app.logging2.Log2
import images.ImageUrlBuilder
import mapper.BooleanFlagsMapper
import mapper.DtoMapper
import mapper.UserMapper
import requests.customerGetRequest
import requests.isAdminRequest
import requests.userGetRequest
import results.OwnerDetailResult
import results.OwnerListResult
import results.OwnerRemoteResult
import kotlin.coroutines.cancellation.CancellationException

/**
 * Remote owner lookups that turn every failure into an Error result, so callers branch on the
 * result and these methods do not throw except when cancelled.
 */
class OwnerRemoteDataSource2(
    private val network: ApiClient,
    private val userImageUrlBuilder: ImageUrlBuilder,
    private val coreMonitor: ErrorReporter
) : OwnerRemoteDataSource {

    override suspend fun getAdminPermission(organizationId: String): OwnerDetailResult {
        val request = isAdminRequest(organizationId)
        return try {
            network.request<ApiAdminPermission>(request).let {
                val flags = BooleanFlagsMapper.toDomainFlags(it)
                OwnerDetailResult.Success(flags)
            }
        } catch (e: Throwable) {
            // Cancellation must propagate so the caller's coroutine scope can stop; the Throwable
            // catch would otherwise swallow it and return an Error.
            if (e is CancellationException) throw e
            // A null exception message becomes an empty string, both in the log entry and in the
            // returned Error.
            coreMonitor.log(Log2(e.message ?: "", ErrorSeverity.ERROR, ErrorCategory.API, e))
            OwnerDetailResult.Error(e.message ?: "")
        }
    }

    override suspend fun getCustomer(customerId: String): OwnerListResult {
        val request = customerGetRequest(customerId)
        return try {
            network.request<ApiCustomer>(request).let{
                val owner = DtoMapper.toCommunity(it)
                // A null from the mapper yields an Error without any report to the monitor, unlike
                // thrown failures.
                if (owner != null) OwnerListResult.Success(owner = owner) else OwnerListResult.Error("Parsing failed")
            }
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            coreMonitor.log(Log2(e.message ?: "", ErrorSeverity.ERROR, ErrorCategory.API, e))
            OwnerListResult.Error(e.message ?: "")
        }
    }

    override suspend fun getOwner(userId: String): OwnerRemoteResult {
        val request = userGetRequest(userId)
        return try {
            network.request<ApiOwner>(request).let{
                // The injected image URL builder is handed to the mapper along with the decoded
                // user.
                val owner = UserMapper.toUserModel(it, userImageUrlBuilder)
                OwnerRemoteResult.Success(owner)
            }
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            coreMonitor.log(Log2(e.message ?: "", ErrorSeverity.ERROR, ErrorCategory.API, e))
            OwnerRemoteResult.Error(e.message ?: "")
        }
    }
}
