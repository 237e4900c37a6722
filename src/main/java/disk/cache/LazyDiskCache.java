/*
 * Creates the default disk cache holder once, on first access, via index 0.
 */
package disk.cache;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class LazyDiskCache {

    public static final Lazy defaultDiskCache = LazyKt.lazy(new SingletonFactory(0));

}
