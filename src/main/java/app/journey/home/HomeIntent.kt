/*
 * The home store's action type, which HomeActionIntent implements to carry shared actions.
 */
package app.journey.home

import app.store3.Action

interface HomeIntent : Action
