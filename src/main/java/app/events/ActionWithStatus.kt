package app.events

import app.store3.Action
import app.util3.ErrorMessage

/** An action that carries an error status for the space details screen (EditorReducers shows it). */
interface ActionWithStatus : Action {
    val status: ErrorMessage?
}

/** An action whose title is an error message for the space details screen (EditorReducers shows it). */
interface ActionWithTitle : Action {
    val title: ErrorMessage?
}
