/*
 * One step of an asynchronous chain: input in, future of the result out.
 */
package app.futures;

import com.google.common.util.concurrent.ListenableFuture;

/** Maps a value to the future of the next step. */
public interface AsyncTransform {
    ListenableFuture apply(Object input);
}
