/*
 * Adds three timestamps to a consumer wrapper, for the enqueue, start and end of producer work.
 */
package image.pipeline.metrics;

import com.facebook.imagepipeline.producers.T_2;
import com.facebook.imagepipeline.producers.l_2;
import com.facebook.imagepipeline.producers.x_2;

public final class ProducerTiming extends x_2 {
    /**
     * All three stay zero until something assigns them.
     */
    public long enqueueTime;
    public long startTime;
    public long endTime;

    public ProducerTiming(l_2 consumer, T_2 producerContext) {
        super(consumer, producerContext);
    }
}
