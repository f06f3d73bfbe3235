/*
 * Closed two-case type; each case is a stateless singleton object compared by identity.
 */
package app.navigation

sealed class WebpagesSealedType {
    object FirstVariant: WebpagesSealedType()
    object SecondVariant: WebpagesSealedType()
}
