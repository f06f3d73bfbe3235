package app.scheduler

import java.util.concurrent.Executor

/**
 * Runs the stores' background work, such as mapping a query's rows off the main thread. Written
 * from its callers: the LiveData transforms hand it their work through [execute], and the
 * component's task handlers take it as their Executor.
 */
interface TaskScheduler : Executor
