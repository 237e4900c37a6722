/*
 * Futures.addCallback calls exactly one of these for each completed future.
 */
package futures;

/** Hears the outcome of a future: its value or its failure. */
public interface ResultCallback {
    void onSuccess(Object result);

    void onFailure(Throwable t);
}
