package app.search.store

/** A command of the user-search screen: the store's events, and the screen's own dismiss and close. */
interface SearchMessage
