/*
 * Keeps a private ColumnAdapter, searchTab_nameAdapter, and declares no other members.
 */
package searchtab

import app.query.ColumnAdapter

class SearchTabNameHolder(private val searchTab_nameAdapter: ColumnAdapter)
