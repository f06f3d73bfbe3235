/*
 * Base for sync tasks that need a content resolver, a RefreshResolver and a TimeProvider on top of
 * what SyncTask holds. It only exposes these as read-only properties for subclasses to use when
 * storing data.
 */
package app.sync3

import android.content.ContentResolver
import android.content.Context
import app.api.ApiClient2
import app.links.TimeProvider
import app.sync2.RefreshResolver
import sync.requests.RequestEventListener

abstract class ResolverSyncTask protected constructor(context: Context,
                                                      apiClient: ApiClient2,
                                                      val resolver: ContentResolver,
                                                      val refreshResolver: RefreshResolver,
                                                      requestEventRepository: RequestEventListener,
                                                      val timeProvider: TimeProvider) : SyncTask(context, apiClient, requestEventRepository)
