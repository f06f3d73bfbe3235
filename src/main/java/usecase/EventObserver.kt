package usecase

/** What subscribes to a content source through ContentRepository: it hears each event, or that the source is empty. */
interface EventObserver<T> {
    fun onChanged(event: T)

    fun onEmpty()
}
