/*
 * Each observer is added with the executor it is called on, and fetchData may return null.
 */
package cameraimpl

import java.util.concurrent.Executor

/** A value observers can watch (each on its executor) or fetch once. */
interface ObservableSource {
    fun addObserver(executor: Executor, observer: StateObserver?)
    fun removeObserver(observer: StateObserver?)
    fun fetchData(): com.google.common.util.concurrent.ListenableFuture<Any?>?
}
