package app.auth.result

import api.client.ApiClient
import api.user.models.ApiExtensionLink
import api.user.models.ApiUserContacts
import api.user.models.ApiUserFollowed
import api.user.models.ApiUserInstalledExtensions
import api.user.models.ApiUserProfile
import belririx.contactsRule
import belririx.extensionRule
import belririx.findRule
import belririx.followRule
import belririx.installedExtensionsRule
import belririx.profileRule
import belririx.LegacyApiBatchResponses
import app.error.RequestContext
import app.items.mapping.toContactPoints
import app.items.mapping.toUserModelFromWrapper
import app.model.enums.FieldIdDto
import app.model.enums.UserExtension
import app.network.error.ApiErrorResponse
import app.network.error.ApiException2
import api.client.executeRequest
import api.client.executeUnitRequest
import cyvonor.buildCyvoNorRequest
import cyvonor.buildFollowRequest
import cyvonor.buildProfileWithExtensionsRequest
import cyvonor.unfollowRequest
import net.ellazo.SerializedValue
import app.helpers.LanguageProvider

/**
 * Implements StreamRepository by turning each call into a request sent through the shared
 * ApiClient. Any ApiException2 thrown by that request becomes the error variant of the method's
 * result type, so callers receive such failures as values. languageProvider is read only while
 * building the user model in refreshSection.
 */
class UserRemoteDataSource(
    private val network: ApiClient,
    private val languageProvider: LanguageProvider
): StreamRepository {

    /**
     * Sends the request built by unfollowRequest from the field id and reads no response body. An
     * ApiException2 from executeUnitRequest becomes LoginResult.Error with its code, message and
     * info. Other exception types are not caught and propagate to the caller.
     */
    override suspend fun loadItems(fieldId: FieldIdDto): LoginResult {
        val request = unfollowRequest(
            fieldId.id
        )

        return try {
            network.executeUnitRequest(request)
            LoginResult.Success
        } catch (e: ApiException2){
            LoginResult.Error(e.code, e.message, e.info)
        }
    }

    /**
     * Sends one batch request that carries the organization, the query and filter as source and
     * destination emails, and every requested extension id. The batch answer is then split into
     * per-extension results and a contact result. Only an ApiException2 thrown by the request
     * itself yields ExtensionsResult.Error; failures inside single batch entries are reported
     * inside a Success.
     */
    override suspend fun searchItems(
        requestContext: RequestContext,
        query: String,
        filter: String,
        extensions: List<UserExtension>
    ): ExtensionsResult {
        val request = buildCyvoNorRequest(
            organizationId = requestContext.organizationId,
            sourceEmail = query,
            destinationEmail = filter,
            extensionsIds = extensions.map { it.id }
        )

        return try {
            val batchResponse: LegacyApiBatchResponses = network.executeRequest(request)
            val responses = batchResponse.responses
            // Keeps only entries whose key maps to extensionRule. If responses is null this chain
            // stays null, both lists below are skipped, and every requested extension ends up
            // reported as missing.
            val extensionRawMap = responses
                ?.filterKeys {
                    SerializedValue.findRule(it) == extensionRule
                }

            val extensionResult = mutableListOf<ExtensionResult>()

            val extensionLinkResult = extensionRawMap
                ?.filterValues { it.body is ApiExtensionLink }
                ?.map { entry ->
                    // batch keys of extension links are "extension-" followed by the extension id
                    val currentExtension = extensions.find { entry.key == "extension-${it.id}" }
                    // Copies the matching requested extension with the returned link. If no
                    // requested extension matches the key, the entry becomes an
                    // UnconsistantDataError result instead, for example a key "extension-9" when
                    // only extension 4 was requested.
                    val finalExtension = currentExtension?.copy(link = (entry.value.body as ApiExtensionLink).link)
                    finalExtension?.let { ExtensionResult.Success(it) }
                        ?: ApiException2.UnconsistantDataError(
                            info = "Extension not found with id: ${entry.key}"
                        ).let { error -> ExtensionResult.Error(error.code, error.message, error.info) }
                }
            if(extensionLinkResult != null){
                extensionResult.addAll(extensionLinkResult)
            }

            val extensionErrorResult = extensionRawMap
                ?.filterValues { it.body is ApiErrorResponse }
                ?.map {
                    // Only the first error of the body is used. With no errors the code falls back
                    // to UnknownException's code and a null title and detail.
                    val apiError = (it.value.body as ApiErrorResponse).errors?.firstOrNull()
                    ExtensionResult.Error(
                        errorCode = apiError?.status ?: ApiException2.UnknownException(info = null).code,
                        errorMsg = apiError?.title,
                        errorInfo = apiError?.detail
                    )
                }

            if(extensionErrorResult != null){
                extensionResult.addAll(extensionErrorResult)
            }

            // Every requested extension that has no Success entry gets an extra error here. An
            // extension whose batch entry held an ApiErrorResponse therefore also receives this
            // missing-link error next to the server error. An entry whose body is neither a link
            // nor an error surfaces only through this step.
            val extensionLinkMissing = extensions.filter { localExtension ->
                extensionResult.filterIsInstance<ExtensionResult.Success>()
                    .none { it.extension.id == localExtension.id }
            }.map {
                val error = ApiException2.UnconsistantDataError(
                    info = "extension link missing for id: ${it.id}"
                )
                ExtensionResult.Error(error.code, error.message, error.info)
            }
            extensionResult.addAll(extensionLinkMissing)

            // The contacts entry is looked up directly by contactsRule's value rather than through
            // findRule. An absent entry, a null responses map or an unexpected body type all fall
            // to the else branch.
            val contactNode = responses
                ?.get(contactsRule.value)
                ?.body

            val contactResult = when(contactNode) {
                is ApiUserContacts -> {
                    ContactFieldsResult.Success(
                        contactFields = contactNode.contacts?.toContactPoints() ?: emptyList()
                    )
                }
                is ApiErrorResponse -> {
                    val apiError = contactNode.errors?.firstOrNull()
                    ContactFieldsResult.Error(
                        errorCode = apiError?.status ?: ApiException2.UnknownException(info = null).code,
                        errorMsg = apiError?.title,
                        errorInfo = apiError?.detail
                    )
                }
                else -> {
                    val error = ApiException2.UnconsistantDataError(
                        info = "contacts body should not be null"
                    )
                    ContactFieldsResult.Error(error.code, error.message, error.info)
                }
            }

            // Returns Success even when every extension and the contact lookup failed; each part's
            // outcome is nested inside.
            ExtensionsResult.Success(
                extensions = extensionResult,
                contactFields = contactResult
            )
        } catch (e: ApiException2){
            ExtensionsResult.Error(e.code, e.message, e.info)
        }
    }

    /**
     * Follows the same pattern as loadItems but builds its request with buildFollowRequest from
     * the field id and returns OperationResult.
     */
    override suspend fun loadSection(fieldId: FieldIdDto):
            OperationResult {
        val request = buildFollowRequest(
            userIdentifier = fieldId.id
        )


        return try {
            network.executeUnitRequest(request)
            OperationResult.Success
        } catch (e: ApiException2){
            OperationResult.Error(e.code, e.message, e.info)
        }
    }

    /**
     * Fetches profile, installed extensions and follow state in one batch, keyed by profileRule,
     * installedExtensionsRule and followRule. Each entry is mapped independently, so one failing
     * part does not keep the others from being reported.
     */
    override suspend fun refreshSection(
        requestContext: RequestContext,
        fieldId: FieldIdDto
    ): UserProfileResult {
        val request = buildProfileWithExtensionsRequest(
            organizationId = requestContext.organizationId,
            userIdentifier = fieldId.id
        )

        return try {
            val batchResponse: LegacyApiBatchResponses = network.executeRequest(request)

            val responses = batchResponse.responses
            val profileWrapper = responses?.get(
                profileRule.value
            )
            val userInstalledExtensionsWrapper = responses?.get(
                installedExtensionsRule.value
            )
            val userFollowedWrapper = responses?.get(
                followRule.value
            )

            // Success only requires the body to be an ApiUserFollowed; its contents are not
            // inspected here.
            val followResult = when(val followResponse = userFollowedWrapper?.body) {
                is ApiUserFollowed -> {
                    ContactResult.Success
                }
                is ApiErrorResponse -> {
                    val apiError = followResponse.errors?.firstOrNull()
                    ContactResult.Error(
                        errorCode = apiError?.status ?: ApiException2.UnknownException(info = null).code,
                        errorMsg = apiError?.title,
                        errorInfo = apiError?.detail
                    )
                }
                else -> {
                    val error = ApiException2.UnconsistantDataError(
                        info = "follow should not be null"
                    )
                    ContactResult.Error(error.code, error.message, error.info)
                }
            }

            val installedExtensionsResult = when(val userInstalledExtensionsNode = userInstalledExtensionsWrapper?.body) {
                is ApiUserInstalledExtensions ->
                    SubmitResult.Success

                is ApiErrorResponse -> {
                    val apiError = userInstalledExtensionsNode.errors?.firstOrNull()
                    SubmitResult.Error(
                        errorCode = apiError?.status ?: ApiException2.UnknownException(info = null).code,
                        errorMsg = apiError?.title,
                        errorInfo = apiError?.detail
                    )
                }

                else -> {
                    val error = ApiException2.UnconsistantDataError(
                        info = "installed-extensions should not be null"
                    )
                    SubmitResult.Error(error.code, error.message, error.info)
                }
            }

            // Conversion receives the follow and installed-extension bodies only when they have
            // the expected types, and null otherwise, so a failed sub-request still lets a profile
            // be built. profileWrapper is non-null in the first branch because its body matched
            // ApiUserProfile.
            val result = when(val userProfileNode = profileWrapper?.body) {
                is ApiUserProfile -> {
                    // This inner try turns both a null from toUserModelFromWrapper and any
                    // ApiException2 thrown during conversion into UserResult.Error. Without it the
                    // outer catch would take over and discard the already mapped follow and
                    // extension results. Preferred languages are passed as the lang of each
                    // languageProvider entry, in the provider's order.
                    try {
                        UserResult.Success(
                            user = profileWrapper.toUserModelFromWrapper(
                                preferredUserLanguages = languageProvider.languages.map { it.lang },
                                followedInfo = userFollowedWrapper?.body as? ApiUserFollowed,
                                installedExtensions = userInstalledExtensionsWrapper?.body as? ApiUserInstalledExtensions
                            ) ?: throw ApiException2.UnconsistantDataError(
                                info = "invalid user"
                            )
                        )
                    } catch (e: ApiException2) {
                        UserResult.Error(e.code, e.message, e.info)
                    }
                }
                is ApiErrorResponse -> {
                    val apiError = userProfileNode.errors?.firstOrNull()
                    UserResult.Error(
                        errorCode = apiError?.status ?: ApiException2.UnknownException(info = null).code,
                        errorMsg = apiError?.title,
                        errorInfo = apiError?.detail
                    )
                }

                else ->  {
                    val error = ApiException2.UnconsistantDataError(
                        info = "user should not be null"
                    )
                    UserResult.Error(error.code, error.message, error.info)
                }
            }

            // As in searchItems, Success wraps three independent sub-results. Only a failure of
            // the batch request itself gives UserProfileResult.Error.
            UserProfileResult.Success(result, installedExtensionsResult, followResult)
        } catch (e: ApiException2){
            UserProfileResult.Error(e.code, e.message, e.info)
        }
    }
}
