/*
 * Connects a remote user source to a local store. Each suspend method runs its remote call on the
 * IO dispatcher and switches on the sealed result it gets back. On success it writes to the local
 * store inside runTransaction and returns an outcome. On a remote error it writes nothing and
 * wraps the code, message and info in an ErrorItem. refreshUser and fetchUserMessages can also
 * return SuccessWithError, where the main data was saved but a secondary part of the response
 * failed, and observeUser reads back from the same store.
 */
package app.login

import app.auth.result.ContactFieldsResult
import app.auth.result.ContactResult
import app.auth.result.ExtensionResult
import app.auth.result.ExtensionsResult
import app.auth.result.LoginResult
import app.auth.result.OperationResult
import app.auth.result.StreamRepository
import app.auth.result.SubmitResult
import app.auth.result.UserProfileResult
import app.auth.result.UserRemoteDataSource
import app.auth.result.UserResult
import app.core.AppContainer
import app.error.ErrorItem
import app.error.RequestContext
import app.model.enums.FieldIdDto
import app.model.enums.UserExtension
import app.model.enums.mergeExtensions
import app.user.storage.UserLocalDataSource
import app.user.storage.UserRepositoryImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Calls the remote user data source and writes successful results
 * to local storage inside a transaction.
 */
class UserRepository(
    private val userLocalDataSource: UserLocalDataSource,
    private val userRemoteDataSource: StreamRepository,
) {
    /**
     * Builds the local source from the container's localStore, and the remote source from its
     * session and languageProvider.
     */
    constructor(coreToolbox: AppContainer) : this(
        UserRepositoryImpl(coreToolbox.localStore),
        UserRemoteDataSource(coreToolbox.session, coreToolbox.languageProvider)
    )

    /**
     * Nothing from a successful result is saved here: the user is only marked dirty, and syncUser
     * is the method that clears that mark.
     */
    suspend fun fetchUser(userIdentifier: FieldIdDto): SimpleOutcome {
        // Only the remote call moves to Dispatchers.IO; the transaction that follows runs on the
        // caller's dispatcher.
        return when (val result = withContext(Dispatchers.IO) {
            userRemoteDataSource.loadSection(userIdentifier)
        }) {
            is OperationResult.Success -> {
                userLocalDataSource.runTransaction {
                    userLocalDataSource.markDirty(userIdentifier)
                }
                SimpleOutcome.Success
            }
            is OperationResult.Error -> SimpleOutcome.Error(
                ErrorItem(result.errorCode, result.errorMsg, result.errorInfo)
            )
        }
    }

    /**
     * Delegates straight to the local source, so it shows whatever the other methods have saved.
     */
    fun observeUser(userIdentifier: FieldIdDto) = userLocalDataSource.observeUser(userIdentifier)

    /**
     * The response is nested. An outer failure and an inner user failure both map to Error, and
     * only a successful inner user leads to a save.
     */
    suspend fun refreshUser(
        requestContext: RequestContext,
        userIdentifier: FieldIdDto,
    ): UsernameResult {
        return when (val result = withContext(Dispatchers.IO) {
            userRemoteDataSource.refreshSection(requestContext, userIdentifier)
        }) {
            is UserProfileResult.Success -> {
                when (val followed = result.userProfile) {
                    is UserResult.Success -> {
                        userLocalDataSource.runTransaction {
                            val localUser = followed.user
                            // The stored user is read in the same transaction as the save, so the
                            // merge and the write see the same state.
                            val existing = userLocalDataSource.getUser(localUser.id)
                            // When the remote user has no extensions, mergedExtensions is null and
                            // the saved copy carries null extensions.
                            val mergedExtensions = localUser.extensions?.let { remoteExtensions ->
                                @Suppress("UNCHECKED_CAST")
                                (remoteExtensions as List<UserExtension>)
                                    .mergeExtensions(existing?.extensions as List<UserExtension>?)
                            }
                            userLocalDataSource.saveUser(localUser.copy(extensions = mergedExtensions))
                        }
                        // Follow and installed-extension failures do not undo the saved user; they
                        // only downgrade the result to SuccessWithError.
                        val profileError = when (val profileResult = result.userFollowed) {
                            is ContactResult.Error ->
                                ErrorItem(profileResult.errorCode, profileResult.errorMsg, profileResult.errorInfo)

                            else -> null
                        }
                        val extensionsError = when (val credentialsResult = result.userInstalledExtensions) {
                            is SubmitResult.Error ->
                                ErrorItem(credentialsResult.errorCode, credentialsResult.errorMsg, credentialsResult.errorInfo)

                            else -> null
                        }
                        // The follow error takes priority: if both parts failed, only the follow
                        // error is reported and the extension error is dropped.
                        val errorItem = profileError ?: extensionsError
                        if (errorItem != null) {
                            UsernameResult.SuccessWithError(error = errorItem)
                        } else {
                            UsernameResult.Success
                        }
                    }
                    is UserResult.Error ->
                        UsernameResult.Error(
                            ErrorItem(followed.errorCode, followed.errorMsg, followed.errorInfo)
                        )
                }
            }
            is UserProfileResult.Error ->
                UsernameResult.Error(
                    ErrorItem(result.errorCode, result.errorMsg, result.errorInfo)
                )
        }
    }

    suspend fun fetchUserMessages(
        userIdentifier: FieldIdDto,
        requestContext: RequestContext,
        query: String,
    ): SignInOutcome {
        // The stored user supplies the email and extensions that the remote search needs.
        val user = userLocalDataSource.getUser(userIdentifier)
        val email = user?.email
        // The cast runs before the null check; a missing user or null extensions become an empty
        // list.
        @Suppress("UNCHECKED_CAST")
        val extensions = (user?.extensions ?: emptyList()) as List<UserExtension>
        // A missing user or missing email returns UserNotFound without making any remote call.
        if (user == null || email == null) {
            return SignInOutcome.UserNotFound
        }
        return when (val result = withContext(Dispatchers.IO) {
            userRemoteDataSource.searchItems(requestContext, query, email, extensions)
        }) {
            is ExtensionsResult.Success -> {
                // Failed extensions are dropped and only successful ones are saved. When the
                // contact fields failed, the stored contact fields are kept as they are.
                userLocalDataSource.runTransaction {
                    // For example, results of success, error, success give two saved extensions;
                    // if every extension failed, an empty list is saved.
                    val extensionItems = result.extensions
                        .filterIsInstance<ExtensionResult.Success>()
                        .map { it.extension }
                    userLocalDataSource.saveExtensions(userIdentifier, extensionItems)
                    (result.contactFields as? ContactFieldsResult.Success)?.let {
                        userLocalDataSource.saveLegacyContactFields(userIdentifier, it.contactFields)
                    }
                }
                // The first failed extension, else a contact fields failure, is reported
                // alongside the success.
                val errorItem = result.extensions
                    .mapNotNull { it as? ExtensionResult.Error }
                    .firstOrNull()?.let {
                        ErrorItem(it.errorCode, it.errorMsg, it.errorInfo)
                    }
                    ?: (result.contactFields as? ContactFieldsResult.Error)?.let {
                        ErrorItem(it.errorCode, it.errorMsg, it.errorInfo)
                    }
                // SuccessWithError still means the successful extensions and contact fields were
                // written above.
                if (errorItem != null) {
                    SignInOutcome.SuccessWithError(error = errorItem)
                } else {
                    SignInOutcome.Success
                }
            }
            is ExtensionsResult.Error ->
                SignInOutcome.Error(
                    ErrorItem(result.errorCode, result.errorMsg, result.errorInfo)
                )
        }
    }

    /**
     * A successful load clears the dirty mark that fetchUser sets, and this method saves nothing
     * else from the result.
     */
    suspend fun syncUser(userIdentifier: FieldIdDto): SignUpOutcome {
        // On a LoginResult.Error the dirty mark stays set and the error is returned.
        return when (val result = withContext(Dispatchers.IO) {
            userRemoteDataSource.loadItems(userIdentifier)
        }) {
            is LoginResult.Success -> {
                userLocalDataSource.runTransaction {
                    userLocalDataSource.clearDirty(userIdentifier)
                }
                SignUpOutcome.Success
            }
            is LoginResult.Error -> SignUpOutcome.Error(
                ErrorItem(result.errorCode, result.errorMsg, result.errorInfo)
            )
        }
    }

}
