// Stand-in for Fresco's shortened ProducerContext: the request a producer works for.
package com.facebook.imagepipeline.producers;

public interface T_2 {
}
