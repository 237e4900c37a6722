// Stand-in for Fresco's shortened Consumer: takes the results of a producer.
package com.facebook.imagepipeline.producers;

public interface l_2 {
}
