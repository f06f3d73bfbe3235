/*
 * Builds new auth and user API wrappers on each call, sharing the container's session client.
 */
package app.core

import api.client.AuthApi
import api.client.UserApi

fun AppContainer.getAuthRepository() = AuthApi(apiClient = session)
fun AppContainer.getUserRepository() = UserApi(apiClient = session)
