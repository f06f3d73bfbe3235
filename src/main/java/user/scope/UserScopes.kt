/*
 * Java callers reach create through the UserScopes class; it wraps UserScope with its default
 * identifier.
 */
@file:JvmName("UserScopes")

package user.scope

fun create(clientScope: SearchChannelCommand): UserScopeApi {
    return UserScope(clientScope)
}
