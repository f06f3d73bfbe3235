/*
 * Wraps a community id string in a value type whose equality, hash and text form depend on that
 * string alone.
 */
package app.content13

data class CommunityId(
	override val id: String,
) : Identified {
	override fun equals(o: Any?): Boolean {
		if (this === o) return true
		if (o !is CommunityId) return false
		val other: CommunityId = o
		if (this.id != other.id) return false
		return true
	}

	override fun hashCode(): Int {
		var h: Int = 0
		// Starting from zero, h ends up equal to id.hashCode().
		h = h * 31 + id.hashCode()
		return h
	}

	override fun toString(): String {
		val r: StringBuilder = StringBuilder(36)
		r.append("CommunityId(id=$id")
		r.append(")")
		return r.toString()
	}
}
