package api.client

/**
 * The organisation token of the session that [apiClient] holds, refreshed through it, as the app
 * container hands it to the bearer token interceptor.
 */
class UserApi(apiClient: ApiClient) : OrganizationTokenProvider by OrganizationTokenProvider.fromApiRequest(apiClient)
