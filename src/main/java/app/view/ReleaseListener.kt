package app.view

/** Told when the view it was added to (or one above it) is released. */
fun interface ReleaseListener
{
	fun onRelease()
}
