package app.tasks

/** Hears of one watched item: each time it is read, or that it could not be. */
interface ChangeCallback<T> {
    fun onCommunity(wrapper: T)

    fun onEmpty()
}
