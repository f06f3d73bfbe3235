package document.store

/** What the document search handles: the user's actions (SearchAction) and the search's events and results. */
interface SearchMessage
