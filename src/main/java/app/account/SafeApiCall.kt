package app.account

import app.api.ApiError
import app.api.ApiResult
import app.error2.LogManager
import app.helpers.HttpErrorParser
import app.monitoring.ErrorFactory
import com.squareup.moshi.JsonDataException
import java.io.IOException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import logging.Logger
import retrofit2.HttpException

/**
 * Runs a back-end call on [dispatcher] and answers its value as ApiResult.Success, or the failure
 * as an error result, classified as RemoteAccountRepository classifies its own calls' failures.
 */
internal suspend fun safeApiCall(dispatcher: CoroutineDispatcher, monitor: LogManager, apiCall: suspend () -> Any?): ApiResult =
    withContext(dispatcher) {
        try {
            ApiResult.Success(apiCall())
        } catch (throwable: Throwable) {
            Logger.e(throwable)
            when (throwable) {
                is IOException -> ApiResult.NetworkError
                is HttpException -> ApiResult.GenericError(ApiError.fromCode(throwable.code()), HttpErrorParser.parseHttpError(throwable))
                is JsonDataException -> {
                    monitor.setListener(ErrorFactory.create(throwable.javaClass.simpleName, null, throwable))
                    ApiResult.ServerError
                }
                else -> ApiResult.ServerError
            }
        }
    }
