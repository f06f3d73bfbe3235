package app.userprofile.details

import app.store3.Action

/**
 * The action type of UserProfileDetailsStore: every event of the profile screen is one.
 */
interface ProfileAction : Action
