/*
 * Acts as the entry point for login, session and account calls. Each request method builds a fresh
 * use case from the injected data sources and passes it, with the caller's callback, to a task
 * handler. Every such use case goes to remoteTaskHandler except the organization switch in
 * createOwner, which goes to localTaskHandler. A few methods skip use cases and call a data source
 * directly, and ensureAuthentication runs its own coroutine. The class keeps no mutable state of
 * its own, and sortIdentityProviders only reshapes a list the caller already holds.
 */
package app.account2

import app.auth.IdentityProvider
import app.auth.LoginMethod
import app.auth.OrganizationToken
import app.feature3.ProviderFactory
import app.feature3.RemoteDataSource
import app.deeplink.DeepLinkConfigurationWorkerDataSource
import app.helpers.DispatcherProvider
import gs.GoogleValidationUseCase
import installation.InstallationIdDataSource
import app.instance.domain.WorkerDataSource
import notification.usecase.NotificationChannelDataSource
import notification.usecase.NotificationLocalDataSourceLegacy
import notification.usecase.NotificationRegistrationDataSource
import app.owner.OwnerRepository
import usecase.DatabaseTaskHandler
import usecase.UseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AuthInteractor(
    private val dispatcherProvider: DispatcherProvider,
    private val installationIdDataSource: InstallationIdDataSource,
    private val loginRemoteDataSource: LoginRemoteDataSource,
    private val loginOwnerRemoteDataSource: LoginOwnerRemoteDataSource,
    private val deviceRemoteDataSource: OwnerState,
    private val ownerLocalDataSource: OwnerLocalDataSource,
    private val tokenLocalDataSource: OrganizationTokenLocalDataSource,
    private val localisationLocalDataSource: OrganizationLocalisationLocalDataSource,
    private val accountLocalDataSource: AccountLocalDataSource,
    private val instanceWorkerDataSource: WorkerDataSource,
    private val termsAndConditionsRemoteDataSource: TermsRepository,
    private val notificationRegistrationDataSource: NotificationRegistrationDataSource,
    private val notificationLocalDataSourceLegacy: NotificationLocalDataSourceLegacy,
    private val notificationChannelDataSource: NotificationChannelDataSource,
    private val mobileConfigurationLocalDataSource: RemoteDataSource,
    private val mobileConfigurationRemoteDataSource: ProviderFactory,
    private val defaultMobileConfigurationProvider: DefaultMobileConfigurationProvider,
    private val localTaskHandler: DatabaseTaskHandler,
    private val remoteTaskHandler: DatabaseTaskHandler,
    private val deepLinkConfigurationWorkerDataSource: DeepLinkConfigurationWorkerDataSource,
    private val googleValidationUseCase: GoogleValidationUseCase,
    private val identityProviderTypeLocalDataSource: IdentityProviderTypeLocalDataSource,
    private val ensuredAuthenticationDataSource: ScreenState,
    private val ownerUseCase: OwnerRepository
) {

    // Runs on the IO dispatcher from dispatcherProvider and is used only by ensureAuthentication,
    // so that call's work and its callback both run there.
    private val coroutineScope = CoroutineScope(dispatcherProvider.io())
    // Passed to AcceptTermsUseCase2 as a function reference, so that use case can check a string
    // against googleValidationUseCase without holding it.
    private fun isGoogleValid(it: String) = googleValidationUseCase.isValid(it)

    // Orders providers by the natural ordering of their type. The non-null assertions throw if
    // either argument is null, which cannot happen when it sorts the non-null list in
    // sortIdentityProviders.
    class ProviderComparator : Comparator<IdentityProvider> {
        override fun compare(o1: IdentityProvider?, o2: IdentityProvider?) =
            compareValues(o1!!.type, o2!!.type)
    }

    // The when has no else branch, so a new LoginMethod value stops compilation until it is
    // classified here as federated or not.
    private fun isFederatedProvider(idp: IdentityProvider): Boolean =
        when (idp.type) {
            LoginMethod.GOOGLE,
            LoginMethod.MICROSOFT,
            LoginMethod.EMAIL,
            LoginMethod.OTP -> false
            LoginMethod.OKTA_SDK,
            LoginMethod.OKTA,
            LoginMethod.SAML -> true
        }

    fun checkTermsAndConditions(callback: UseCase.Callback<AcceptTermsUseCase.AcceptTermsCompleted>) {
        // Needs no request values: the use case gets only the token store and the terms data
        // source.
        val usecase =
            AcceptTermsUseCase(tokenLocalDataSource, termsAndConditionsRemoteDataSource)
        remoteTaskHandler.execute(usecase, callback)
    }

    fun loginWithCredentials(request: SsoLoginUseCase.RequestValues, callback: UseCase.Callback<SsoLoginUseCase.ResponseValue>) {
        val usecase = SsoLoginUseCase(request, loginRemoteDataSource)
        remoteTaskHandler.execute(usecase, callback)
    }

    // Suspends in the caller's coroutine and returns the data source's result directly. It
    // bypasses the task handlers and callbacks that the other login calls use.
    suspend fun loginOwner(token: OrganizationToken) =
        loginOwnerRemoteDataSource.loginOwner(token)

    fun ensureAuthentication(callback: ApiFields) {
        // Returns at once. The result arrives later through the callback on the IO dispatcher, so
        // a caller that updates views has to move to the main thread itself.
        coroutineScope.launch {
            val result = ensuredAuthenticationDataSource.signOut()
            // Data reports both the authentication flag and the terms flag, while Error forwards
            // only its error.
            when (result) {
                is SessionResult.Data -> callback.onResult(result.isAuthenticated, result.hasAcceptedTermsAndConditions)
                is SessionResult.Error -> callback.onError(result.error)
            }
        }
    }

    fun requestVerification(request: GetIdentityProvidersUseCase.RequestValues, callback: UseCase.Callback<GetIdentityProvidersUseCase.IdentityProvidersResponseValues>) {
        val usecase = GetIdentityProvidersUseCase(request, loginRemoteDataSource)
        remoteTaskHandler.execute(usecase, callback)
    }

    fun sendOneTimePasscode(request: LoginUseCase.RequestValues, callback: UseCase.Callback<LoginUseCase.LoginResult>) {
        val usecase = LoginUseCase(request, loginRemoteDataSource)
        remoteTaskHandler.execute(usecase, callback)
    }

    fun loginOrganization(request: LoginOrganizationUseCase.RequestValues, callback: UseCase.Callback<LoginOrganizationUseCase.ResponseValue>) {
        val usecase = LoginOrganizationUseCase(request, loginOwnerRemoteDataSource)
        remoteTaskHandler.execute(usecase, callback)
    }

    fun updateProfile(request: OrganizationLookupUseCase.RequestValues, callback: UseCase.Callback<OrganizationLookupUseCase.LookupResult>) {
        val usecase = OrganizationLookupUseCase(request, loginRemoteDataSource)
        remoteTaskHandler.execute(usecase, callback)
    }

    fun checkOwnerEligibility(callback: UseCase.Callback<AcceptTermsUseCase2.Response>) {
        // Shares the token and terms sources with checkTermsAndConditions, but also receives the
        // owner remote and local sources and the isGoogleValid reference.
        val usecase = AcceptTermsUseCase2(tokenLocalDataSource, termsAndConditionsRemoteDataSource, loginOwnerRemoteDataSource, ownerLocalDataSource, ::isGoogleValid)
        remoteTaskHandler.execute(usecase, callback)
    }


    // The installation id from the data source always replaces whatever deviceId the caller put in
    // the request.
    fun registerDevice(request: RegisterDeviceUseCase.RequestValues, callback: UseCase.Callback<RegisterDeviceUseCase.ResponseValue>) {
        // copy builds a new request, so the caller's object keeps its own deviceId.
        val newRequest = request.copy(deviceId = installationIdDataSource.getInstallationId())
        val usecase = RegisterDeviceUseCase(newRequest, deviceRemoteDataSource)
        remoteTaskHandler.execute(usecase, callback)
    }

    fun fetchSession(request: MediaApiClient.Request, callback: UseCase.Callback<MediaApiClient.Response>) {
        val usecase = MediaApiClient(request, loginRemoteDataSource)
        remoteTaskHandler.execute(usecase, callback)
    }

    // Delegates scheduling straight to the worker data source, with no task handler or callback.
    fun refreshDeepLinkConfiguration() =
        deepLinkConfigurationWorkerDataSource.schedule()

    fun refreshInstanceWorker() =
        instanceWorkerDataSource.scheduleRefresh()

    fun updateMobileConfiguration(request: MobileConfigurationUseCase.RequestValues, callback: UseCase.Callback<MobileConfigurationUseCase.ResponseValue>) {
        // The use case receives the remote provider factory, the local source and the default
        // provider together.
        val usecase = MobileConfigurationUseCase(request, mobileConfigurationRemoteDataSource, mobileConfigurationLocalDataSource, defaultMobileConfigurationProvider)
        remoteTaskHandler.execute(usecase, callback)
    }

    fun logoutUser() {
        val usecase = LogoutUseCase(
            tokenLocalDataSource = tokenLocalDataSource,
            localisationLocalDataSource = localisationLocalDataSource,
            termsAndConditionsRemoteDataSource = termsAndConditionsRemoteDataSource,
            ownerLocalDataSource = ownerLocalDataSource,
            accountLocalDataSource = accountLocalDataSource)
        // Because the callback is null, neither success nor a remote logout error is reported to
        // anyone.
        remoteTaskHandler.execute(usecase, null)
    }

    fun updateAccountSettings(request: EmailLoginUseCase.RequestValues, callback: UseCase.Callback<EmailLoginUseCase.ResponseValue>) {
        val usecase = EmailLoginUseCase(request, loginRemoteDataSource)
        remoteTaskHandler.execute(usecase, callback)
    }

    // One non-federated provider per type (OTP left out) plus every federated provider, sorted by type
    fun sortIdentityProviders(providers: List<IdentityProvider>) : List<IdentityProvider> {
        // distinctBy keeps the first provider of each type in list order, and sortedWith is
        // stable, so providers of equal type stay in input order. Example: [GOOGLE a, GOOGLE b,
        // OTP c, SAML d, SAML e] keeps GOOGLE a and drops GOOGLE b and OTP c. It then appends SAML
        // d and SAML e and sorts the result by type.
        return providers
            .filter { !isFederatedProvider(it) }
            .distinctBy { it.type }
            .filter { it.type != LoginMethod.OTP }
            .plus(providers.filter { isFederatedProvider(it) })
            .sortedWith(ProviderComparator())
    }

    fun createOwner(
        request: SwitchOrganizationUseCase.RequestValues,
        callback: UseCase.Callback<SwitchOrganizationUseCase.EmptyResponse>
    ) {
        val usecase = SwitchOrganizationUseCase(request,
            accountLocalDataSource,
            tokenLocalDataSource,
            ownerLocalDataSource,
            notificationLocalDataSourceLegacy,
            identityProviderTypeLocalDataSource,
            ownerUseCase = ownerUseCase)
        // Runs on localTaskHandler, which no other method here uses.
        localTaskHandler.execute(usecase, callback)
    }
}
