package app.postedit

import app.store3.Action

/** A result that the post editor's effects hand back to its store: saving, uploads, lookups. */
interface ScreenState : Action
