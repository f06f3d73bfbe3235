/*
 * Adapts a plain function into a LiveData Observer of WebpagesState, forwarding each change to it.
 */
package app.webpages2

import androidx.lifecycle.Observer
import app.webpages3.WebpagesState

internal class FunctionObserver(
    private val function: (WebpagesState) -> Unit
) : Observer<WebpagesState> {
    override fun onChanged(value: WebpagesState) {
        function(value)
    }

    /**
     * Equal when wrapping an equal function; hashCode uses the same function, keeping both
     * consistent.
     */
    override fun equals(other: Any?): Boolean {
        return function == (other as? FunctionObserver)?.function
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
