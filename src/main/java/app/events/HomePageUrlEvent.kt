package app.events

import app.store3.Action

/** The address of the space's homepage, built for its pixel-perfect web view. */
data class HomePageUrlEvent(val homePageUrl: String) : Action
