/*
 * Walks the class and each superclass, returning true once any has the fixed canonical name;
 * rethrowUnchecked throws its argument and never returns.
 */
package app.collections3

fun Throwable.isProcessCanceled(): Boolean {
    var thisClass: Class<*>? = javaClass
    while (thisClass != null) {
        if (thisClass.canonicalName == "com.intellij.openapi.progress.ProcessCanceledException") return true
        thisClass = thisClass.superclass
    }
    return false
}

fun rethrowUnchecked(e: Throwable): RuntimeException {
    throw e
}
