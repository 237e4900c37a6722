/*
 * Has one method, so a lambda can receive each error.
 */
package disk.cache;

import java.io.IOException;

/** Told of each I/O error that FaultHidingSink keeps from its caller. */
public interface ErrorCallback {
    void invoke(IOException e);
}
