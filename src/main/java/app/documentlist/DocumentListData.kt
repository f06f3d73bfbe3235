/*
 * Names a paged list of untyped items, so rows of different kinds fit.
 */
package app.documentlist

import androidx.paging.PagedList

typealias DocumentListData = PagedList<Any>
