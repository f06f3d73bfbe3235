/*
 * Maps an API tab to a SearchSource, using the localized name.
 */
package app.search.mapping

import com.calvinor.android.http.model.ApiSearchTab
import search.SearchSource

fun ApiSearchTab.toSearchTab() = SearchSource(uid = uid, template = template, kind = kind, name = localizedName)
