package app.directory3

/**
 * What the app directory's screens hand their view model.
 */
interface AppDirectoryCommand

/**
 * A command that the view model passes on to the store; the events that carry it are the ones a
 * screen may send.
 */
interface AppDirectoryAction : AppDirectoryCommand
