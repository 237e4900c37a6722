package futures;

/** A {@link ResultCallback} registered through {@link Futures#addCallback}. */
public interface FutureCallback extends ResultCallback {
}
