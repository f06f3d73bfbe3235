package services

import app.media3.SuffixConverter

/**
 * The analytics that the web pages screen is injected with: the component sets it through
 * WebpagesComposeInjector.injectSuffixConverter, from the app module's instance source, a
 * SuffixConverter.
 */
typealias Analytics = SuffixConverter
