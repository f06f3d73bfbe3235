package app.player2

/** Which of PlayVideoUseCase's two encoders may run; the optimized one is tried first. */
object VideoEncodingFeatures {
    fun isOptimizedEncodingEnabled(): Boolean = true

    fun isLongerEncodingEnabled(): Boolean = true
}
