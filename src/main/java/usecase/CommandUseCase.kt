package usecase

/** A use case that runs a command and reports a typed error, not only a message, to its callback. */
interface CommandUseCase {
    interface Callback<R, E> {
        fun onSuccess(response: R)
        fun onError(error: E)
    }
}
