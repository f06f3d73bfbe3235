package app.result

import app.mc.model.ErrorMessage
import app.result2.Result

/** Runs [action] with a success's data; the result is returned unchanged. */
inline fun Result.onSuccess(action: (Any?) -> Unit): Result {
    if (this is Result.Success) action(data)
    return this
}

/** Runs [action] with a failure's error message; the result is returned unchanged. */
inline fun Result.onFailure(action: (ErrorMessage) -> Unit): Result {
    if (this is Result.Error) action(data as ErrorMessage)
    return this
}
