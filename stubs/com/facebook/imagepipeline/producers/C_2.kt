// Stand-in for Fresco's shortened DelegatingConsumer: takes each new encoded result with its status bits.
package com.facebook.imagepipeline.producers

import images.EncodedFrame

interface C_2 { fun d(encodedImage: EncodedFrame?, status: Int) }
