/*
 * Builds the object that belongs to a numeric index, acting as a Function0 so a lazy holder can
 * call it on first access. Index 0 sizes and creates the disk cache holder, some indices build new
 * objects directly, many others return the result of a static accessor, and any index not handled
 * by a case starts a dedicated handler thread.
 */
package disk.cache;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.StatFs;
import android.view.MotionEvent;

import com.facebook.react.DebugCorePackage;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.internal.featureflags.ReactNativeFeatureFlags;
import com.facebook.react.internal.featureflags.ReactNativeFeatureFlagsForTests;
import com.facebook.react.uimanager.JSPointerDispatcher;
import com.facebook.react.uimanager.ReactStylesDiffMapHelperKt;
import com.facebook.react.uimanager.ReactYogaConfigProvider;
import com.facebook.react.uimanager.YogaNodePool;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.swmansion.rnscreens.utils.ScreenDummyLayoutHelper;

import components.ComponentService;

import expo.modules.ExpoModulesPackage;
import expo.modules.ReactActivityDelegateWrapper;
import expo.modules.image.SafeDownsampleStrategy;
import expo.modules.kotlin.ExpoModulesHelper;
import expo.modules.kotlin.jni.JavaScriptFunction;
import expo.modules.kotlin.objects.ObjectDefinitionBuilder;
import expo.modules.navigationbar.singletons.NavigationBar;
import expo.modules.notifications.notifications.channels.AndroidXNotificationsChannelsProvider;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;
import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.random.Random;
import kotlin.ranges.RangesKt;
import kotlin.sequences.SequencesKt;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.debug.internal.DebugProbesImpl;

import network.NetworkService;
import network.OkHttpClientWrapper;

import okhttp3.OkHttpClient;

import okio.FileSystem;
import okio.Path;

import pool.LockedPool;

import shared.SharedInstance;

public final class SingletonFactory implements Function0 {
    /**
     * Set once at construction and read by invoke to pick the branch; index 0 is the disk cache
     * used by LazyDiskCache.
     */
    public final int index;

    public SingletonFactory(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                FileSystem fileSystem = FileSystem.SYSTEM;
                CoroutineDispatcher dispatcher = Dispatchers.getIO();
                // The cache lives in a fixed subdirectory of the system temporary directory.
                Path directory = FileSystem.SYSTEM_TEMPORARY_DIRECTORY.resolve("coil3_disk_cache");
                // Fallback size of 10 MiB, kept if measuring the volume fails.
                long maxSize = 10485760L;
                // 2% of the volume, kept between 10 MiB and 250 MiB.
                try {
                    File file = directory.toFile();
                    // The return value is ignored; StatFs below needs the path, and a failure
                    // there lands in the catch, keeping the fallback.
                    file.mkdir();
                    String absolutePath = file.getAbsolutePath();
                    StatFs stats = new StatFs(absolutePath);
                    long blockCount = stats.getBlockCountLong();
                    long blockSize = stats.getBlockSizeLong();
                    // Block count times block size is the volume size in bytes; an 8 GiB volume
                    // gives about 171,798,691 bytes, inside the range.
                    double size = 0.02d * (blockCount * blockSize);
                    // A 64 GiB volume would give about 1.37e9 bytes and is clamped down to
                    // 262144000; a 200 MiB volume gives about 4 MiB and is raised to 10485760.
                    maxSize = RangesKt.coerceIn((long) size, (long) 10485760, (long) 262144000);
                } catch (Exception e) {
                }
                return new DiskCacheHolder(maxSize, fileSystem, directory, dispatcher);
            case 1:
                return NavigationBar.a();
            case 2:
                // Splits text on a hyphen, slash or space.
                return Pattern.compile("[-/ ]");
            case 3:
                return SharedInstance.instance;
            case 4:
                return new OkHttpClientWrapper(new OkHttpClient());
            case 5: {
                Iterator iterator;
                try {
                    // The service list is fixed in code; any failure while building it is rethrown
                    // as a ServiceConfigurationError, the error ServiceLoader uses for provider
                    // failures.
                    iterator = Arrays.asList(new NetworkService[]{new NetworkService()}).iterator();
                } catch (Throwable e) {
                    throw new ServiceConfigurationError(e.getMessage(), e);
                }
                // The iterator is turned into a list before being passed on.
                return com.facebook.imagepipeline.nativecode.c_2.p(SequencesKt.toList(SequencesKt.asSequence(iterator)));
            }
            case 6: {
                Iterator iterator;
                try {
                    // Same pattern as index 5, for a single component service.
                    iterator = Arrays.asList(new ComponentService[]{new ComponentService()}).iterator();
                } catch (Throwable e) {
                    throw new ServiceConfigurationError(e.getMessage(), e);
                }
                return com.facebook.imagepipeline.nativecode.c_2.p(SequencesKt.toList(SequencesKt.asSequence(iterator)));
            }
            case 7:
                return new LockedPool(12);
            case 8:
                // Like index 1, indices 8 to 17 and 19 to 26 each return whatever the named static
                // accessor returns; no object is built here.
                return ReactNativeFeatureFlags.a();
            case 9:
                return ReactNativeFeatureFlagsForTests.a();
            case 10:
                return DebugCorePackage.b();
            case 11:
                return UiThreadUtil.a();
            case 12:
                return ReactStylesDiffMapHelperKt.a();
            case 13:
                return ReactYogaConfigProvider.a();
            case 14:
                return YogaNodePool.a();
            case 15:
                return ScreenDummyLayoutHelper.b();
            case 16:
                return ScreenDummyLayoutHelper.a();
            case 17:
                return ScreenDummyLayoutHelper.c();
            case 18:
                // nextInt's bound is exclusive, so the result runs from 65536 up to 65536 +
                // 2147418111 = 2147483647 and never overflows.
                return Integer.valueOf(65536 + Random.Default.nextInt(2147418112));
            case 19:
                return ExpoModulesPackage.a();
            case 20:
                return ReactActivityDelegateWrapper.c();
            case 21:
                return SafeDownsampleStrategy.a();
            case 22:
                return ExpoModulesHelper.a();
            case 23:
                return JavaScriptFunction.a();
            case 24:
                return ObjectDefinitionBuilder.b();
            case 25:
                return AndroidXNotificationsChannelsProvider.c();
            case 26:
                return DebugProbesImpl.a();
            case 27:
                // Prefer the three-argument overload, else fall back to the two-argument one.
                Method method = null;
                Class[] params = new Class[3];
                params[0] = MotionEvent.class;
                params[1] = EventDispatcher.class;
                params[2] = Boolean.TYPE;
                try {
                    method = JSPointerDispatcher.class.getMethod("handleMotionEvent", params);
                } catch (NoSuchMethodException e) {
                    Class[] fallbackParams = new Class[2];
                    fallbackParams[0] = MotionEvent.class;
                    fallbackParams[1] = EventDispatcher.class;
                    try {
                        method = JSPointerDispatcher.class.getMethod("handleMotionEvent", fallbackParams);
                    } catch (NoSuchMethodException ignored) {
                    }
                }
                // Null when neither overload exists, so callers must check before invoking.
                return method;
            case 28:
                return Unit.INSTANCE;
            default:
                // Every index not listed, including negatives, reaches here and starts a new
                // thread each time invoke runs; the returned handler posts to that thread's
                // looper.
                HandlerThread thread = new HandlerThread("FrescoAnimationWorker");
                thread.start();
                return new Handler(thread.getLooper());
        }
    }
}
