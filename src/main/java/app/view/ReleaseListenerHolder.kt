package app.view

/**
 * Keeps one view's release listeners in the order they were added and notifies them newest first.
 */
internal class ReleaseListenerHolder()
{
	private val listeners = mutableListOf<ReleaseListener>()
	
	fun addListener(listener: ReleaseListener)
	{
		listeners += listener
	}
	
	/** Notifies the listeners, the most recently added first. */
	fun notifyReleased()
	{
		// Walking indices downward lets a listener remove itself while it is being notified
		// without breaking the loop.
		for (index in listeners.lastIndex downTo 0)
		{
			val listener = listeners[index]
			
			listener.onRelease()
		}
	}
	
	fun removeListener(listener: ReleaseListener)
	{
		// Removes only the first equal entry, so a listener added twice stays registered once.
		listeners -= listener
	}
}
