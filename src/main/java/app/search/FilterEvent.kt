/*
 * Defines the filter events, which are also search actions: cancel, dismiss, reset, clearing one
 * item by id, and two id-carrying groups. SortableFilterEvent declares its id abstractly, so code
 * can read it without knowing the subtype.
 */
package app.search

sealed class FilterEvent : SearchAction()
{
	object Cancel : FilterEvent()
	object Dismiss : FilterEvent()
	object Reset : FilterEvent()
	
	data class OnItemClearSelected(val id: String) : FilterEvent()
	
	sealed class SortableFilterEvent : FilterEvent()
	{
		abstract val id: String
		
		data class SortOrder(override val id: String) : SortableFilterEvent()
		data class SingleFilter(override val id: String) : SortableFilterEvent()
		data class MultipleFilter(override val id: String) : SortableFilterEvent()
	}
	
	sealed class FilterItemEvent : FilterEvent()
	{
		data class Filter(val id: String) : FilterItemEvent()
		/**
		 * This is a different type from SortableFilterEvent.SortOrder, so references must qualify
		 * which one they mean.
		 */
		data class SortOrder(val id: String) : FilterItemEvent()
	}
}
