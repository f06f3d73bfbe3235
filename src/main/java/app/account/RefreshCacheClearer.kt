/*
 * Satisfies CacheClearer by clearing everything held in RefreshResolver.
 */
package app.account

import app.account2.CacheClearer
import app.sync2.RefreshResolver

class RefreshCacheClearer(private val refreshResolver: RefreshResolver) : CacheClearer {
    override fun clear() {
        refreshResolver.clearAll()
    }
}
