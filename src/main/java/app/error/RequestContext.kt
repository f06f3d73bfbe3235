package app.error

/** The organisation that a back-end request is made for. */
data class RequestContext(val organizationId: String)
