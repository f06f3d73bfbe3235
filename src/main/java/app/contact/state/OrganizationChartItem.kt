/*
 * Holds one row of an organization chart, with its depth and position among siblings.
 */
package app.contact.state

data class OrganizationChartItem(

    val id: String,

    val userId: String,

    val organizationId: String,

    val title: String?,

    val subtitle: String?,

    val thumbnailUrl: String?,

    val level: Int,

    val isSelf: Boolean,

    val isFirstItemAtSameLevel: Boolean,

    val isLastItemAtSameLevel: Boolean,

    val isParentItemLast: Boolean
) {

    /**
     * Empty companion object; it gives extension functions a receiver on the class itself.
     */
    companion object
}
