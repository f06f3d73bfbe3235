package services

import app.media3.StringConverter

/**
 * The router that the web pages screen is injected with: the component sets it through
 * WebpagesComposeInjector.injectStringConverter, from the app module's instance repository, a
 * StringConverter.
 */
typealias Router = StringConverter
