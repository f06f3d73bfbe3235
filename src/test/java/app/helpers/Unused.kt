package app.helpers

import java.lang.reflect.Proxy

/** A collaborator that the tested path never calls: any call fails with the method's name. */
inline fun <reified T> unused(): T =
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
        throw UnsupportedOperationException(method.name)
    } as T
