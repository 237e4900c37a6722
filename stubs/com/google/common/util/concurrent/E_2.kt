// Stand-in for Guava's ListenableFuture under its shortened name.
package com.google.common.util.concurrent

typealias E_2<V> = ListenableFuture<V>
