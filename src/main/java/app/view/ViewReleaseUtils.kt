package app.view

import android.view.View
import android.view.ViewGroup
import androidx.core.view.allViews
import androidx.core.view.ancestors
import androidx.core.view.children

private val LISTENER_HOLDER_TAG = R.id.release_listener_holder_tag
private val IS_RELEASE_CONTAINER_TAG = R.id.is_release_container_tag

fun View.addReleaseListener(listener: ReleaseListener)
{
	releaseListenerHolder.addListener(listener)
}

/** Notifies the release listeners of this view and of every view below it. */
fun View.release()
{
	// allViews includes this view itself, so its own listeners are notified as well.
	for (view in allViews)
	{
		view.releaseListenerHolder.notifyReleased()
	}
}

fun ViewGroup.releaseChildren()
{
	// Only the direct children are notified, not this group itself or views deeper down.
	for (child in children)
	{
		child.releaseListenerHolder.notifyReleased()
	}
}

/** Holder stored in the view's tags, created on first access. */
private val View.releaseListenerHolder: ReleaseListenerHolder
	get()
	{
		// A tag holding something other than a holder makes this cast throw.
		var holder = getTag(LISTENER_HOLDER_TAG) as ReleaseListenerHolder?
		
		if (holder == null)
		{
			// Each view gets at most one holder, so listeners added at different times share one
			// list.
			holder = ReleaseListenerHolder()
			setTag(LISTENER_HOLDER_TAG, holder)
		}
		
		return holder
	}

/**
 * A view with no tag set reads as false.
 */
var View.isReleaseContainer: Boolean
	get() = getTag(IS_RELEASE_CONTAINER_TAG) as? Boolean ?: false
	set(value) = setTag(IS_RELEASE_CONTAINER_TAG, value)

val View.isInsideReleaseContainer: Boolean
	get()
	{
		for (parent in ancestors)
		{
			// Only ancestors are checked; the view's own flag does not count.
			if (parent is View && parent.isReleaseContainer) return true
		}
		
		return false
	}

fun View.removeReleaseListener(listener: ReleaseListener)
{
	releaseListenerHolder.removeListener(listener)
}
