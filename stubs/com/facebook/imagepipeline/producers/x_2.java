// Stand-in for Fresco's shortened FetchState: the consumer and context of one fetch.
package com.facebook.imagepipeline.producers;

public class x_2 {
    public final l_2 consumer;
    public final T_2 context;

    public x_2(l_2 consumer, T_2 context) {
        this.consumer = consumer;
        this.context = context;
    }
}
