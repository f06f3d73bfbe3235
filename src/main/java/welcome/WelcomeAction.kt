package welcome

import app.store3.Action

/** An action of the welcome store: a section's start, or the outcome of its work. */
interface WelcomeAction : Action
