package app.community4

/** Makes a `when` an expression, so the compiler checks that it covers every case. */
fun <T> T.safe(): T = this
