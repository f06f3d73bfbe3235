package app.io.util;

public abstract class CloseableHelper {
    /**
     * A null resource does nothing. Without cause, a close failure propagates; with cause, it is
     * added to the cause as suppressed and not rethrown.
     */
    public static final void closeSuppressingFailures(AutoCloseable $this$closeFinally, Throwable cause) {
        try {
            if ($this$closeFinally != null) {
                if (cause == null) {
                    $this$closeFinally.close();
                } else {
                    try {
                        $this$closeFinally.close();
                    } catch (Throwable closeException) {
                        cause.addSuppressed(closeException);
                    }
                }
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
