package api.client

/**
 * The access token of the session that [apiClient] holds, as the app container hands it to the
 * bearer token interceptor.
 */
class AuthApi(apiClient: ApiClient) : AccessTokenProvider by AccessTokenProvider.fromApiRequest(apiClient)
