package app.invite

import app.store3.Action

/**
 * An action of the invite flow's store (GarlaRiaStore): the screen's commands
 * (ColleagueAccessAction), the role lookup's results (AccessResult) and the shared actions that
 * the store wraps (SharedActionWrapper).
 */
sealed interface GarlaRiaMessage : Action
