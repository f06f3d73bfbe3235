package app.events

import app.store3.Action

/** The address of the space's learning page, built for its pixel-perfect web view. */
data class LearningPageUrlEvent(val learningPageUrl: String) : Action
