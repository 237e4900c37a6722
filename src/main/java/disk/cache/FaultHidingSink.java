/*
 * Wraps a sink so that I/O failures from write, flush and close go to a callback instead of being
 * thrown, and remembers that a failure happened.
 */
package disk.cache;

import okio.Buffer;
import okio.Sink;
import okio.Timeout;

import java.io.IOException;

public final class FaultHidingSink implements Sink {
    public final Sink delegate;
    /**
     * Once set it is never cleared; write then drops data, while flush and close still reach the
     * delegate.
     */
    public boolean hasErrorOccurred;
    public final ErrorCallback onError;

    public FaultHidingSink(Sink delegate, ErrorCallback onError) {
        this.delegate = delegate;
        this.onError = onError;
    }

    @Override
    public final void close() {
        try {
            this.delegate.close();
        } catch (IOException e) {
            this.hasErrorOccurred = true;
            this.onError.invoke(e);
        }
    }

    @Override
    public final void flush() {
        try {
            this.delegate.flush();
        } catch (IOException e) {
            this.hasErrorOccurred = true;
            this.onError.invoke(e);
        }
    }

    @Override
    public final Timeout timeout() {
        return this.delegate.timeout();
    }

    @Override
    public final void write(Buffer source, long byteCount) throws IOException {
        // After a failure, further data is discarded instead of written.
        if (this.hasErrorOccurred) {
            // Skipping still drains the caller's buffer, so the caller sees the bytes as consumed
            // even though nothing reached the delegate.
            source.skip(byteCount);
            return;
        }
        try {
            this.delegate.write(source, byteCount);
        } catch (IOException e) {
            this.hasErrorOccurred = true;
            this.onError.invoke(e);
        }
    }
}
