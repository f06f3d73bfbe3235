/*
 * Marks the actions the learning catalogue's store takes, such as CategoriesLoaded.
 */
package learning.catalog

import app.store3.Action

interface CatalogEvent : Action
