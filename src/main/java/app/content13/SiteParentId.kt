/*
 * Wraps a site parent id string as a value type that is equal, hashed and printed by that string
 * alone.
 */
package app.content13

data class SiteParentId(
	override val id: String,
) : Identified {
	override fun equals(o: Any?): Boolean {
		if (this === o) return true
		if (o !is SiteParentId) return false
		val other: SiteParentId = o
		if (this.id != other.id) return false
		return true
	}

	override fun hashCode(): Int {
		var h: Int = 0
		h = h * 31 + id.hashCode()
		return h
	}

	override fun toString(): String {
		// 39 is only the builder's starting capacity, and it grows to fit longer ids.
		val r: StringBuilder = StringBuilder(39)
		r.append("SiteParentId(id=$id")
		r.append(")")
		return r.toString()
	}
}
