// Stand-in for Guava's FutureCallback under its shortened name: what a future's listener tells
// when the future is done.
package com.google.common.util.concurrent;

public interface x_2<V> {
    void onSuccess(V result);

    void onFailure(@org.jspecify.annotations.Nullable Throwable t);
}
