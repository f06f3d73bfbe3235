/*
 * A typed wrapper that keeps ZalbeRen ids apart from category ids.
 */
package app.zalberen

data class ZalbeRenId(val value: String)
