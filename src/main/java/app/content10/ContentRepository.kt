package app.content10

import app.error.RequestContext

/**
 * The contents of a source (a content type's distillery), fetched from the back end, as
 * NetworkContentRepository implements it and AlertRepositoryImpl syncs the alerts with it.
 */
internal interface ContentRepository {
  suspend fun fetchContents(requestContext: RequestContext, sourceId: String, filter: String?, refresh: Boolean): FetchResult
}
