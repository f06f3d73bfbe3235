package app.defaults

import app.mobileconfig2.MobileConfiguration

/**
 * The configurations stored when the back end answers none or fails and nothing is cached: the app
 * ships none (its res/raw/mobile_configuration.json is an empty list too).
 */
fun defaultConfigurations(): List<MobileConfiguration> = emptyList()
