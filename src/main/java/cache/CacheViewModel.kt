package cache

import androidx.lifecycle.ViewModel
import app.cache.CacheHandler

/**
 * The cache's view model of the app component's Hilt view-model map (case 63 of its switch), built over
 * the component's cache handler; no screen asks for it yet.
 */
class CacheViewModel(cacheHandler: CacheHandler) : ViewModel()
