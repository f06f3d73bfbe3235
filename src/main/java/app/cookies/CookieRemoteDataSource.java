/*
 * Kotlin suspend-style signature from Java: takes an OrganizationToken and a Continuation, and
 * returns Object.
 */
package app.cookies;

import app.auth.OrganizationToken;

import kotlin.coroutines.Continuation;

public interface CookieRemoteDataSource {
    Object fetchCookie(OrganizationToken token, Continuation<? super CookieResult> continuation);
}
