/*
 * Packs many unrelated roles into one class: each constructor fixes `kind` and fills `primary` and
 * `secondary`, and each method casts those two slots to the types its own role needs. The roles
 * cover several jobs. For camera work it tracks use-case attach state, computes stream specs and
 * wraps image-reader images. For image loading it runs a bounded LRU memory cache that spills to a
 * second store, and it pools bitmaps in recency-ordered buckets. It also decodes resource images
 * and discovers transport backends. `onFailure` and `onSuccess` pick their behaviour by `kind`,
 * while most other methods assume the right kind without checking. Some roles depend on call
 * order: `setCameraDeviceSurfaceManager` must run before stream specs are computed, and
 * `wrapImageProxy` consumes the pending request held in `secondary`.
 */
package app.holder

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.ColorSpace
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.BaseBundle
import android.os.Build
import android.util.ArrayMap
import android.util.Log
import android.util.Range
import android.util.Size
import android.util.SparseArray
import android.view.Surface
import androidx.camera.core.internal.compat.quirk.ImageCaptureFailedForSpecificCombinationQuirk
import androidx.camera.core.internal.compat.quirk.PreviewGreenTintQuirk
import bitmapservice.FixedHardwareBitmapPolicy
import bitmapsupport.BitmapConfigs
import bitmapsupport.HardwareBitmapPolicy
import bitmapsupport.HardwareBitmaps
import bitmapsupport.LimitedHardwareBitmapPolicy
import callbacks.ChangeObserver
import camera2.SurfaceManager
import camera2.UseCaseConfigSource
import app.camera.ActionRunnable
import cameracore.BoundUseCase
import cameracore.Casts
import cameracore.CaptureFailure
import app.camera.DispatchRunnable
import app.camera.DispatchingTask
import cameracore.ImageHandle
import cameracore.LinkedBuckets
import cameracore.MainExecutors
import cameracore.PreviewCase
import cameracore.SettableImage
import app.camera.TaskDispatcher
import cameraimpl.AttachInfo
import cameraimpl.AttachedSurface
import cameraimpl.CameraDetails
import cameraimpl.CameraSettings
import cameraimpl.CaptureSetup
import cameraimpl.ConfigFactory
import cameraimpl.ConfigSource
import cameraimpl.ImageAvailableListener
import cameraimpl.ImageSource
import cameraimpl.ObservableSource
import cameraimpl.ObserverWrapper
import cameraimpl.SessionBuilder
import cameraimpl.SessionSetup
import cameraimpl.StateObserver
import cameraimpl.StreamSettings
import cameraimpl.TagMap
import cameraimpl.UseCaseSettings
import camerautil.Logger2
import camerautil.RotationUtils
import capture.CaptureError
import capture.CaptureRequestState
import capture.CaptureTracker
import capture.ProcessingRequest
import com.google.android.datatransport.cct.CctBackendFactory
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery
import common.KeyPredicate
import common.StateChecks
import decoders.EncodedImageDecoder
import decodeoptions.DecodingOptions
import cache.CacheEntry
import diskstorage.DiskStore
import dualprocessing.DualNodeState
import filetree.FileVisitor
import fonts.FailureRunnable
import fonts.FontResult
import fonts.HandlerExecutor
import futures.CallbackRunnable
import futures.ResultCallback
import imagecache.CacheTracker
import imagecache.CountingCache
import imagecache.CountingEntry
import imagecache.ImageMemoryCache
import imageloading.CachedImage
import imageloading.ExtrasAccess
import imageloading.ExtrasMap
import imageloading.ImageLoaderCore
import imagereader.ImageReaderWrapper
import imagerequest.ImageExtras
import imagerequest.LoadOptions
import imagerequest.LoadRequest
import images.DecodedResult
import images.DrawableResult
import images.EncodedImageData
import images.QualityLevel
import logging.LogHelper
import memorycache.BoundedLruCache
import memorycache.CacheValue
import memorycache.MemoryKey
import memorycache.SizedValue
import memorycache.StrongCache
import org.webrtc.SurfaceTextureHelper
import org.webrtc.VideoFrame
import org.webrtc.VideoProcessor
import org.webrtc.VideoSink
import pools.BucketNode
import pools.MemoryPool
import preconditions.ArgumentChecks
import processing.DualSurfaceReceiver
import processing.OutputTarget
import processing.SurfaceOutput
import processing.SurfaceReceiver
import quirks.QuirkRegistry
import references.CloseableRef
import references.Releaser
import services.ServiceRole
import sizing.TargetSize
import stores.PooledStore
import streamspec.CaptureResultImageInfo
import streamspec.ConfigPair
import streamspec.SpecResult
import streamspec.SpecUtils
import uris.UriSchemes
import usecases.TaggedCaptureResult
import usecases.VideoCase
import java.io.File
import java.lang.reflect.InvocationTargetException
import java.util.Collections
import java.util.Objects
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor

/**
 * Shared holder whose role is chosen by [kind]; each role gives [primary] and [secondary] its own meaning.
 */
class MultiRoleHolder : ImageMemoryCache, Releaser, ResultCallback, ImageSource, ObservableSource, StrongCache,
                        FileVisitor, EncodedImageDecoder, VideoProcessor, ServiceRole
{
    
    // Fixed at construction. `onFailure` and `onSuccess` branch on it, and it decides which types
    // `primary` and `secondary` must hold for the other methods to work.
    @JvmField
    val             kind            : Int
    // First slot, whose type depends on `kind`. Methods cast it without checking, so a method
    // meant for another kind fails with a cast exception. `setSink` replaces it after
    // construction.
    @JvmField
    var             primary         : Any? = null
    // Second slot. Besides the constructors, it is rewritten by `wrapImageProxy` (cleared after
    // each image), by `getBackendFactory` (filled lazily) and by `setCameraDeviceSurfaceManager`.
    @JvmField
    var             secondary       : Any? = null
    
    // Stores both slots exactly as given. The parameter order is secondary before primary, the
    // reverse of the `(primary, secondary, kind)` overload, so callers must match the overload
    // they mean.
    constructor(kind: Int, secondary: Any?, primary: Any?, dummy: Boolean)
    {
        this.kind       = kind
        this.secondary  = secondary
        this.primary    = primary
    }
    
    // Leaves both slots null, so only methods that tolerate null slots, or that fill them later,
    // can be used with this kind.
    constructor(kind: Int, dummy: Boolean)
    {
        this.kind       = kind
    }
    
    constructor(primary: Any?, kind: Int)
    {
        this.kind       = kind
        this.primary    = primary
    }
    
    constructor(primary: Any?, secondary: Any?, kind: Int)
    {
        this.kind       = kind
        this.primary    = primary
        this.secondary  = secondary
    }
    
    // Kind 25 keeps the colour space in `primary`. `secondary` gets a size pair only when both
    // dimensions are known: 640 and 480 give `Pair(640, 480)`, while a width or height of -1
    // leaves it null.
    constructor(width: Int, height: Int, colorSpace: ColorSpace)
    {
        kind            = 25
        primary         = colorSpace
        secondary       = if (width != -1 && height != -1) Pair(width, height)
                          else null
    }
    
    // Kind 26 keeps the processor list in `secondary` for `onFrameCaptured`. The sink that
    // receives frames arrives later through `setSink`, which writes `primary`.
    constructor(processors: List<*>, helper: SurfaceTextureHelper)
    {
        kind            = 26
        secondary       = processors
    }
    
    // Kind 24 pairs the resources used by `decode` with an empty concurrent map. `getResourceId`
    // fills that map, so each source string is normally parsed only once.
    constructor(resources: Resources)
    {
        kind            = 24
        primary         = resources
        secondary       = ConcurrentHashMap<String, Int>()
    }
    
    // Kind 19 holds a memory pool in `primary` and a pooled store in `secondary`.
    constructor(pool: MemoryPool, pooledByteStreams: PooledStore)
    {
        kind            = 19
        primary         = pool
        secondary       = pooledByteStreams
    }
    
    // Kind 17 keeps the loader in `primary` and picks a hardware bitmap policy for `secondary`.
    // `createOptions` and `ensureSafeConfig` consult that policy.
    constructor(imageLoader: ImageLoaderCore)
    {
        kind            = 17
        primary         = imageLoader
        val sdk         = Build.VERSION.SDK_INT
        val blocked     = HardwareBitmaps.blocked
        // Choice by SDK level: SDK 28 with hardware bitmaps not blocked gives
        // `FixedHardwareBitmapPolicy(true)`. SDK 26 or 27 gives `LimitedHardwareBitmapPolicy`. SDK
        // 25, or any level with the block set, gives `FixedHardwareBitmapPolicy(false)`.
        secondary = if (sdk >= 26 && !blocked)
                    {
                        if (sdk != 26 && sdk != 27) FixedHardwareBitmapPolicy(true)
                        else LimitedHardwareBitmapPolicy()
                    }
                    else FixedHardwareBitmapPolicy(false)
    }
    
    // Kind 9 keeps the camera id for log text and an insertion-ordered map from use-case name to
    // `AttachInfo`. The builder and collection methods below therefore list use cases in the order
    // they were first put.
    constructor(cameraId: String)
    {
        kind            = 9
        secondary       = LinkedHashMap<String, AttachInfo>()
        primary         = cameraId
    }
    
    constructor(kind: Int)
    {
        this.kind = kind
        when (kind)
        {
            // Kind 8 keeps an observer-to-wrapper map in `secondary`; `addObserver` and
            // `removeObserver` both synchronize on that map.
            8      -> {
                primary = androidx.lifecycle.F_2()
                secondary = HashMap<Any?, Any?>()
            }
            // Kind 18 pairs a membership set of pooled values with the bucket list and
            // size-indexed store that `getPooledBitmap` and `takePooledBitmap` work on.
            18     ->
            {
                primary   = HashSet<Any?>()
                secondary = LinkedBuckets()
            }
            // Kind 20 looks up both device quirks once here, so later reads see the state of the
            // quirk registry at construction time.
            20     -> {
                primary = QuirkRegistry.deviceQuirks.get(
                    ImageCaptureFailedForSpecificCombinationQuirk::class.java)
                secondary = QuirkRegistry.deviceQuirks.get(
                    PreviewGreenTintQuirk::class.java)
            }
            // Kind 27 starts with two fresh `Rect` instances.
            27     -> {
                primary = Rect()
                secondary = Rect()
            }
            else   -> {
                primary = null
                secondary = null
            }
        }
    }
    
    // Kind 11 bounds the LRU in `secondary` by `maxSize`; `set` hands entries larger than that
    // limit to the store in `primary`.
    constructor(maxSize: Long, weakStore: PooledStore)
    {
        kind            = 11
        primary         = weakStore
        secondary       = BoundedLruCache(maxSize, this)
    }
    
    constructor(context: Context, kind: Int)
    {
        this.kind = kind
        when (kind)
        {
            // Kind 29 keeps the preferences and a mutable list parsed from the stored
            // comma-separated string. A stored `"a,b"` gives `["a", "b"]`, and a missing key gives
            // an empty list.
            29   ->
            {
                val sharedPreferences = context.getSharedPreferences("androidx.emoji2.emojipicker.preferences",
                                                                     Context.MODE_PRIVATE)
                primary = sharedPreferences
                secondary = sharedPreferences.getString("pref_key_recent_emoji", null)
                                ?.split(",")
                                ?.toMutableList()
                            ?: ArrayList<String>()
            }
            else ->
            {
                // Any other kind keeps the context. `secondary` stays null so that
                // `getBackendFactory` reads the backend map on its first call.
                secondary = null
                primary = context
            }
        }
    }
    
    // Kind 16 holds the config source used by `calculateSuggestedStreamSpecs`. The surface manager
    // it also needs arrives later through `setCameraDeviceSurfaceManager`.
    constructor(useCaseConfigFactory: UseCaseConfigSource)
    {
        kind            = 16
        primary         = useCaseConfigFactory
        secondary       = null
    }
    
    // Kind 13 collects content-file entries into the list in `primary` as `visitFile` walks the
    // store's directory tree.
    constructor(storage: DiskStore)
    {
        kind            = 13
        secondary       = storage
        primary         = ArrayList<CacheEntry>()
    }
    
    companion object
    {
        @JvmStatic
        fun isReusable(bitmap: Bitmap?): Boolean
        {
            if (bitmap == null)
                return false
            
            if (bitmap.isRecycled)
            {
                LogHelper.warnFormatted("BitmapPoolBackend", "Cannot reuse a recycled bitmap: %s", bitmap)
                return false
            }
            
            if (!bitmap.isMutable)
            {
                LogHelper.warnFormatted("BitmapPoolBackend", "Cannot reuse an immutable bitmap: %s", bitmap)
                return false
            }
            
            return true
        }
    }
    
    // Gathers the session setup of every attached entry, whether active or not, in map order. The
    // chosen names are logged together with the camera id.
    fun getAttachedBuilder(): SessionBuilder
    {
        val builder = SessionBuilder()
        val useCaseNames = ArrayList<String>()
        for (entry in (secondary as LinkedHashMap<*, *>).entries)
        {
            val attachInfo = entry.value as AttachInfo
            if (attachInfo.attached)
            {
                builder.add(attachInfo.sessionSetup)
                useCaseNames.add(entry.key as String)
            }
        }
        Logger2.debug("UseCaseAttachState", "All use case: " + useCaseNames + " for camera: " + (primary as String))
        return builder
    }
    
    // Reports the LRU's running byte total, which `set` and `remove` keep up to date.
    override fun size(): Long
    {
        val cache = secondary as BoundedLruCache
        return cache.totalSize()
    }
    
    // Wraps the stored image and extras in a new `CacheValue`; a missing key gives null.
    override fun lookup(key: MemoryKey?): CacheValue?
    {
        val cache = secondary as BoundedLruCache
        val value = cache.entries.get(key) as SizedValue?
        return if (value != null)
                   CacheValue(value.image, value.extras)
               else
                   null
    }
    
    // Goes through `wrapImageProxy`, so a pending request's tag is attached to the image and then
    // consumed.
    override fun acquireLatestImage(): ImageHandle?
        = wrapImageProxy((primary as ImageReaderWrapper).acquireLatestImage())
    
    // Passes -1, a limit below any non-negative total, so the trim is asked to go below every size
    // the cache can hold.
    override fun clear()
    {
        val cache = secondary as BoundedLruCache
        cache.trimToSize(-1L)
    }
    
    override fun close()
    {
        val reader = primary as ImageReaderWrapper
        reader.close()
    }
    
    override fun getImageFormat(): Int
    {
        val reader = primary as ImageReaderWrapper
        return reader.getImageFormat()
    }
    
    // The previous wrapper for the same observer is deactivated and replaced while the map lock is
    // held. The swap of old and new is then posted to the main thread, so registering one observer
    // twice keeps only the latest executor.
    override fun addObserver(
        executor: Executor,
        observer: StateObserver?
                  )
    {
        val listenerMap = secondary as HashMap<Any?, Any?>
        
        synchronized(listenerMap)
        {
            val previousListener = listenerMap[observer] as ObserverWrapper?
            previousListener?.active?.set(false)
            val newListener = ObserverWrapper(executor, observer)
            listenerMap[observer] = newListener
            MainExecutors.mainThread().execute(DispatchRunnable(this, previousListener, newListener, 4))
        }
    }
    
    override fun clearOnImageAvailableListener()
    {
        val reader = primary as ImageReaderWrapper
        reader.clearOnImageAvailableListener()
    }
    
    // Subtracts the removed entry's size from the running total and reports the removal with a
    // null replacement, matching what `set` does when it drops an entry.
    override fun remove(key: MemoryKey?): Boolean
    {
        val cache = secondary as BoundedLruCache
        val removed = cache.entries.remove(key)
        if (removed != null) {
            cache.sizeBytes = cache.totalSize() - cache.sizeOf(key, removed)
            cache.entryRemoved(key, removed, null)
        }
        return removed != null
    }
    
    // Delegates to the wrapped cache and records a hit or a miss from whether a reference came
    // back.
    override fun get(key: Any?): CloseableRef?
    {
        val tracker = secondary as CacheTracker
        return (primary as ImageMemoryCache).get(key).also {
            if (it == null)
                tracker.onCacheMiss(key)
            
            else
                tracker.onCacheHit(key)
        }
    }
    
    override fun getHeight(): Int
    {
        val reader = primary as ImageReaderWrapper
        return reader.getHeight()
    }
    
    override fun getSurface(): Surface?
    {
        val reader = primary as ImageReaderWrapper
        return reader.getSurface()
    }
    
    override fun getWidth(): Int
    {
        val reader = primary as ImageReaderWrapper
        return reader.getWidth()
    }
    
    override fun fetchData(): com.google.common.util.concurrent.ListenableFuture<Any?>?
    {
        return com.facebook.imagepipeline.nativecode.b_2.j(
            TaskDispatcher(
                this,
                9
            ))
    }
    
    override fun contains(predicate: TaskDispatcher?): Boolean
        = (primary as ImageMemoryCache).contains(predicate)
    
    override fun preVisitDirectory(file: File?)
    {
    }
    
    override fun getMaxImages(): Int
    {
        val reader = primary as ImageReaderWrapper
        return reader.getMaxImages()
    }
    
    // Resolves the source string to a resource id and loads the drawable with no theme. Any
    // throwable on the way is logged and turned into null: a missing source, an unsupported URI,
    // an unreadable id or a missing resource.
    override fun decode(
        encodedImage: EncodedImageData,
        length: Int,
        qualityInfo: QualityLevel,
        options: DecodingOptions
                  ): DecodedResult?
    {
        try {
            val source = encodedImage.source
                ?: throw IllegalStateException("No source in encoded image")
            val resId = getResourceId(source)
            val resources = primary as Resources
            val drawable: Drawable? = resources.getDrawable(resId, null)
            
            if (drawable != null)
            {
                val image = DrawableResult()
                image.drawable = drawable
    
                return image
            }
            return null
        }
        catch (t: Throwable)
        {
            LogHelper.error("XmlFormatDecoder", "Cannot decode xml", t)
            return null
        }
    }
    
    // Adds an entry only for files whose shard info the store can read and whose type matches the
    // content-file constant; all other files are skipped.
    override fun visitFile(file: File?)
    {
        val entries = primary as ArrayList<CacheEntry>
        val info = DiskStore.getShardInfo(secondary as DiskStore, file)
        // Identity comparison against the content file type constant
        if (info != null && info.type === ".cnt")
        {
            entries.add(CacheEntry(info.resourceId, file))
        }
    }
    
    override fun trimToSize(size: Long)
    {
        val cache = secondary as BoundedLruCache
        cache.trimToSize(size)
    }
    
    // Hands the reader a wrapping task built around this holder, so the listener is reached
    // through that task rather than called by the reader directly.
    override fun setOnImageAvailableListener(listener: ImageAvailableListener?, executor: Executor?)
        = (primary as ImageReaderWrapper).setOnImageAvailableListener(DispatchingTask(this, listener, 4), executor)
    
    override fun onCapturerStarted(isScreenCapture: Boolean)
    {
    }
    
    override fun onCapturerStopped()
    {
    }
    
    // Failure handling depends on `kind`: 5 drops the current processing request, 7 reports a
    // capture error, and 22 and every other kind log a failed downstream surface.
    override fun onFailure(throwable: Throwable?)
    {
        when (kind)
        {
            5    ->
            {
                com.facebook.imagepipeline.nativecode.c_2.a()
                val request = primary as ProcessingRequest?
                val state = secondary as CaptureNodeState
                
                // Only a failure for the request that is still current has an effect; a late
                // failure for an older request changes nothing.
                if (request === state.currentRequest as ProcessingRequest?)
                {
                    Logger2.info("CaptureNode", "request aborted, id=" + (state.currentRequest as ProcessingRequest).requestId)
                    // The pending holder's `secondary` is where `wrapImageProxy` finds the request
                    // tag, so nulling it keeps the aborted request's tag off later images.
                    val pending = state.pendingHolder as MultiRoleHolder?
                    if (pending != null)
                        pending.secondary = null
                    state.currentRequest = null
                }
            }
            7    ->
            {
                val tracker = secondary as CaptureTracker
                val inner = primary as MultiRoleHolder
                
                // When the request state is already aborted, nothing is reported and the
                // completion is not advanced either.
                if (!(inner.secondary as CaptureRequestState).aborted)
                {
                    // The error is tagged with the request id of the first capture setup in the
                    // inner holder's list, so that list must not be empty.
                    val requestId = ((inner.primary as ArrayList<*>)[0] as CaptureSetup).getRequestId()
                    
                    // A `CaptureFailure` is passed on as it is; any other throwable is wrapped in
                    // a new `CaptureFailure` with a fixed message first.
                    if (throwable is CaptureFailure)
                    {
                        val handler = tracker.handler
                        val error = CaptureError(requestId, throwable)
                        com.facebook.imagepipeline.nativecode.c_2.a()
                        handler.callbacks.errorSink.accept(error)
                    }
                    else
                    {
                        val handler = tracker.handler
                        val failure = CaptureFailure("Failed to submit capture request", throwable)
                        val error = CaptureError(requestId, failure)
                        com.facebook.imagepipeline.nativecode.c_2.a()
                        handler.callbacks.errorSink.accept(error)
                    }
        
                    // The completion proceeds only after the error has reached the sink, and only
                    // on this non-aborted path.
                    tracker.completion.proceed()
                }
            }
            22   ->
            {
                val target = (primary as OutputTarget).targets
                
                // Target 2 failing with a cancellation is logged at debug level without the
                // throwable. Every other target or exception is a warning that carries the
                // throwable.
                if (target == 2 && throwable is CancellationException)
                    Logger2.debug(
                        "SurfaceProcessorNode",
                        "Downstream VideoCapture failed to provide Surface."
                             )
                else
                    Logger2.warn("SurfaceProcessorNode",
                                 "Downstream node failed to provide Surface. Target: "
                                 + com.bumptech.glide.d_2.g(target),
                                 throwable
                    )
            }
            else ->
            {
                // Same rule as kind 22, logged under the dual node's tag.
                val target = (primary as OutputTarget).targets
                
                if (target == 2 && throwable is CancellationException)
                    Logger2.debug("DualSurfaceProcessorNode",
                                  "Downstream VideoCapture failed to provide Surface."
                                 )
                else
                    Logger2.warn("DualSurfaceProcessorNode",
                                 "Downstream node failed to provide Surface. Target: "
                                 + com.bumptech.glide.d_2.g(target),
                                 throwable
                    )
            }
        }
    }
    
    override fun onFrameCaptured(frame: VideoFrame)
    {
        // The frame is retained before it reaches the sink and released afterwards, so its
        // reference count is balanced around `onFrame`.
        frame.retain()
        val iterator = (secondary as List<*>).iterator()
        if (iterator.hasNext())
            throw Casts.unexpectedElement(iterator)
        (primary as VideoSink).onFrame(frame)
        
        frame.release()
    }
    
    // Success handling depends on `kind`: 7 advances the capture completion, 22 and every other
    // kind pass the produced surface output to their receivers.
    override fun onSuccess(result: Any?)
    {
        when (kind)
        {
            5    ->
            {
                // Kind 5 ignores the result.
            }
            7    ->
            {
                (secondary as CaptureTracker).completion.proceed()
            }
            22   ->
            {
                // The result must be a `SurfaceOutput`; the receiver is read from the bucket store
                // held in `secondary`.
                val output = result as SurfaceOutput
                ((secondary as LinkedBuckets).store as SurfaceReceiver).onSurfaceReady(output)
            }
            else ->
            {
                val output = result as SurfaceOutput
                ((secondary as DualNodeState).receiver as DualSurfaceReceiver).onOutputReady(output)
            }
        }
    }
    
    // Inserts into the LRU when the entry fits the limit; otherwise it removes any cached copy and
    // sends the entry to the store in `primary`.
    override fun set(key: MemoryKey?, image: CachedImage?, extras: Map<*, *>?, sizeBytes: Long)
    {
        val cache = secondary as BoundedLruCache
        val maxSize = cache.maxSize
        val entries = cache.entries
        
        // Worked case: with `maxSize` 100, an entry of 60 bytes goes into the LRU. An entry of 150
        // bytes skips the LRU and goes to the store in `primary`.
        if (sizeBytes <= maxSize)
        {
            val value = SizedValue(image, extras, sizeBytes)
            val previous = entries.put(key, value)
            val currentSize = cache.totalSize()
            // The new entry's size is added first. If the key already had a value, that value's
            // size is subtracted next, so replacing a key does not count it twice.
            cache.sizeBytes = cache.sizeOf(key, value) + currentSize
            
            if (previous != null)
            {
                cache.sizeBytes = cache.totalSize() - cache.sizeOf(key, previous)
                cache.entryRemoved(key, previous, value)
            }
            // After an insert, trims back to `maxSize`, which may evict older entries to make room
            // for the new one.
            cache.trimToSize(cache.maxSize)
        }
        else
        {
            // A stale smaller copy under the same key is removed and counted out, so a lookup
            // cannot return an outdated image after an oversized put.
            val removed = entries.remove(key)
            if (removed != null)
            {
                cache.sizeBytes = cache.totalSize() - cache.sizeOf(key, removed)
                cache.entryRemoved(key, removed, null)
            }
            (primary as PooledStore).put(key, image, extras, sizeBytes)
        }
    }
    
    override fun removeAll(predicate: KeyPredicate?): Int
        = (primary as ImageMemoryCache).removeAll(predicate)
    
    // An unknown observer is ignored. A known one is deactivated under the map lock, and its
    // removal is then posted to the main thread.
    override fun removeObserver(observer: StateObserver?)
    {
        val listenerMap = secondary as HashMap<Any?, Any?>
        synchronized(listenerMap)
        {
            val listenerOut = listenerMap.remove(observer) as ObserverWrapper?
            
            if (listenerOut != null)
            {
                listenerOut.active.set(false)
                MainExecutors.mainThread().execute(ActionRunnable(this, listenerOut, 18))
            }
        }
    }
    
    // Drops one client from the entry. An entry that is not an orphan and reaches zero clients
    // moves into the exclusive set. Closing, notification and eviction all happen after the lock
    // is released.
    override fun release(value: Any?)
    {
        val cache   = secondary as CountingCache
        val entry   = primary as CountingEntry
        var removed = false
        val reference = synchronized(cache)
        {
            synchronized(cache)
            {
                // Fails if the count is already zero, so an extra release shows up as an error
                // rather than a negative count.
                StateChecks.checkState(entry.clientCount > 0)
                entry.clientCount--
            }
            
            synchronized(cache)
            {
                // Orphaned entries never return to the exclusive set, even when their last client
                // lets go.
                if (!entry.isOrphan && entry.clientCount == 0)
                {
                    cache.exclusiveEntries.put(entry.key, entry)
                    removed = true
                }
            }
            
            // The reference to close is chosen while the lock is held, but it is closed only after
            // the lock is released.
            cache.referenceToClose(entry)
        }
        
        CloseableRef.closeSafely(reference)
        if (removed)
            // The observer hears that the entry became exclusive only when this release moved it
            // there.
            entry.observer?.onExclusivityChanged(entry.key, true)
        cache.maybeUpdateCacheParams()
        cache.maybeEvictEntries()
    }
    
    // The put is counted before delegating, so it is recorded even when the wrapped cache returns
    // null.
    override fun cache(key: Any?, reference: CloseableRef?): CloseableRef?
    {
        (secondary as CacheTracker).onCachePut(key)
        return (primary as ImageMemoryCache).cache(key, reference)
    }
    
    // Replaces the sink that `onFrameCaptured` forwards frames to; a null sink would make the next
    // frame fail its cast.
    override fun setSink(sink: VideoSink?)
    {
        primary = sink
    }
    
    override fun postVisitDirectory(file: File?)
    {
    }
    
    // Like `acquireLatestImage`, goes through `wrapImageProxy` so any pending request tag is
    // attached once.
    override fun acquireNextImage(): ImageHandle?
        = wrapImageProxy((primary as ImageReaderWrapper).acquireNextImage())
    
    // Builds a spec map covering the use cases already attached and the new ones. Attached use
    // cases keep their current spec unless the combination table suggests a new one. The returned
    // frame-rate cap is `Int.MAX_VALUE` when nothing new is bound.
    fun calculateSuggestedStreamSpecs(
        cameraMode: Int,
        cameraInfoInternal: CameraDetails,
        newUseCases: ArrayList<*>,
        attachedUseCases: ArrayList<*>,
        cameraConfig: CameraSettings,
        targetFrameRate: Range<*>,
        isPreviewStabilizationOn: Boolean
                                     ): SpecResult
    {
        val attachedSurfaces = ArrayList<Any?>()
        val cameraId: String = cameraInfoInternal.getCameraId()
        val streamSpecByUseCase = LinkedHashMap<Any?, Any?>()
        val useCaseBySurface = LinkedHashMap<Any?, Any?>()
        // Each attached use case is turned into an `AttachedSurface` from its current spec and
        // config. The maps built here let suggestions keyed by surface be traced back to their use
        // case.
        for (item in attachedUseCases)
        {
            val attachedUseCase = item as BoundUseCase
            val attachedStreamSpec = attachedUseCase.attachedStreamSpec
                ?: throw IllegalArgumentException(
                    "Attached stream spec cannot be null for already attached use cases.")
            // Needs the surface manager from `setCameraDeviceSurfaceManager`; without it, the
            // first attached use case throws here.
            val surfaceManager = secondary as SurfaceManager?
                ?: throw IllegalStateException("Required value was null.")
            val inputFormat = attachedUseCase.currentConfig.getInputFormat()
            val resolution = attachedStreamSpec.resolution
                ?: throw IllegalArgumentException(
                    "Attached surface resolution cannot be null for already attached use cases.")
            val streamUseCase = attachedUseCase.currentConfig.getStreamUseCase()
            val combinationTable = surfaceManager.combinations.get(cameraId)
            ArgumentChecks.checkArgument(combinationTable != null,
                                         "No such camera id in supported combination list: " + cameraId)
            val sizeDefinition = combinationTable!!.getSizeDefinition(inputFormat)
            val configSource = ConfigSource.CAPTURE_SESSION_TABLES
            val surfaceSpec = SurfaceSpecs.transform(inputFormat, resolution, sizeDefinition, cameraMode,
                                                     configSource, streamUseCase)
            val dynamicRange = attachedStreamSpec.dynamicRange
            val captureTypes = VideoCase.getCaptureTypes(attachedUseCase)
            val implementationOptions = attachedStreamSpec.implementationOptions
            // Missing options fall back to an occupancy priority of 0, an unspecified frame rate
            // and a non-strict frame rate.
            val occupancyPriority = attachedUseCase.currentConfig.retrieveOption(
                UseCaseSettings.OCCUPANCY_PRIORITY, 0) as Int
            val frameRate = attachedUseCase.currentConfig.retrieveOption(
                UseCaseSettings.TARGET_FRAME_RATE, StreamSettings.FRAME_RATE_UNSPECIFIED) as Range<*>?
                ?: throw IllegalArgumentException("Required value was null.")
            val strictFrameRate = attachedUseCase.currentConfig.retrieveOption(
                UseCaseSettings.STRICT_FRAME_RATE, false) as Boolean?
            Objects.requireNonNull(strictFrameRate)
            val isStrictFrameRate: Boolean = strictFrameRate!!
            
            val attachedSurface = AttachedSurface(
                surfaceSpec,
                inputFormat,
                resolution,
                dynamicRange,
                captureTypes,
                implementationOptions,
                occupancyPriority,
                frameRate,
                isStrictFrameRate
                                                 )
            
            attachedSurfaces.add(attachedSurface)
            useCaseBySurface[attachedSurface] = attachedUseCase
            streamSpecByUseCase[attachedUseCase] = attachedStreamSpec
        }
        
        // Configs for the new use cases come from the camera's own factory, or the empty one when
        // none is set, together with the config source in `primary`.
        val configs = SpecUtils.getConfigs(
            newUseCases,
            cameraConfig.retrieveOption(CameraSettings.USE_CASE_CONFIG_FACTORY, ConfigFactory.EMPTY) as ConfigFactory,
            primary as UseCaseConfigSource,
            targetFrameRate
                                          )
        
        val suggestedStreamSpecMap = LinkedHashMap<Any?, Any?>()
        val newUseCaseMaxFps: Int
        if (!newUseCases.isEmpty())
        {
            val useCaseByConfig = LinkedHashMap<Any?, Any?>()
            val sizesByConfig = LinkedHashMap<Any?, Any?>()
            var sensorRect: Rect? = null
            // A camera that throws `NullPointerException` for its sensor rect leaves the sensor
            // size null instead of failing the whole calculation.
            try
            {
                sensorRect = cameraInfoInternal.getSensorRect()
            }
            catch (cause: NullPointerException)
            {
            }
            val sensorSize = if (sensorRect != null) RotationUtils.toSize(sensorRect) else null
            val sizeResolver = androidx.core.view.d_2(cameraInfoInternal, sensorSize)
            
            var captureKindMatches = false
            for (item in newUseCases)
            {
                val useCase = item as BoundUseCase
                val configPair = configs[useCase]
                    ?: throw IllegalArgumentException("Required value was null.")
                val mergedConfig = useCase.mergeConfigs(
                    cameraInfoInternal,
                    configPair.extendedConfig,
                    configPair.cameraDefaultConfig
                                                       )
                useCaseByConfig[mergedConfig] = useCase
                val supportedOutputSizes = sizeResolver.b(mergedConfig)
                sizesByConfig[mergedConfig] = supportedOutputSizes
                
                // Overwritten for each preview or video use case, so the last such use case in the
                // list decides. With none of them, it stays false.
                if (useCase is PreviewCase || useCase is VideoCase)
                {
                    captureKindMatches = mergedConfig.captureKind() == 2
                }
            }
            
            val surfaceManager = secondary as SurfaceManager?
                ?: throw IllegalStateException("Required value was null.")
            val attachedSurfaceList = ArrayList<Any?>(useCaseBySurface.keys)
            var hasVideoCapture = false
            for (item in newUseCases)
            {
                // One new video capture use case is enough to set the flag.
                if (SpecUtils.isVideoCapture(item as BoundUseCase))
                {
                    hasVideoCapture = true
                    break
                }
            }
            // Reached only when `newUseCases` is non-empty, so it fails only when none of them
            // produced a size entry.
            ArgumentChecks.checkArgument(!sizesByConfig.isEmpty(), "No new use cases to be bound.")
            val combinationTable = surfaceManager.combinations.get(cameraId)
            ArgumentChecks.checkArgument(combinationTable != null,
                                         "No such camera id in supported combination list: " + cameraId)
            val suggestedSpecs = combinationTable!!.getSuggestedSpecs(
                cameraMode, attachedSurfaceList,
                sizesByConfig, captureKindMatches,
                hasVideoCapture,
                isPreviewStabilizationOn
                                                                     )
            
            val newUseCaseSpecs = suggestedSpecs.newUseCaseSpecs
            val attachedSpecs = suggestedSpecs.attachedSpecs
            newUseCaseMaxFps = suggestedSpecs.maxFps
            
            // Suggestions keyed by merged config are mapped back to the use case that produced
            // that config; a config without a suggestion throws.
            for (entry in useCaseByConfig.entries)
            {
                val useCase = entry.value
                val streamSpec = newUseCaseSpecs[entry.key]
                    ?: throw IllegalArgumentException("Required value was null.")
                suggestedStreamSpecMap[useCase] = streamSpec
            }
            
            for (entry in attachedSpecs.entries)
            {
                // Suggestions whose surface is not among this call's attached surfaces are
                // ignored.
                if (useCaseBySurface.containsKey(entry.key))
                {
                    val useCase = useCaseBySurface[entry.key]
                        ?: throw IllegalArgumentException("Required value was null.")
                    suggestedStreamSpecMap[useCase] = entry.value
                }
            }
        }
        else
        {
            // No new use cases means no cap from this step.
            newUseCaseMaxFps = Int.MAX_VALUE
        }
        
        // On a duplicate key the right-hand map wins. An attached use case with a fresh suggestion
        // gets that spec, while the others keep their current one.
        val resultMap = streamSpecByUseCase + suggestedStreamSpecMap
        return SpecResult(
            newUseCaseMaxFps,
            resultMap
               )
    }
    
    // Wraps a raw image with its size and capture info. A null image returns null and leaves the
    // pending request in place.
    fun wrapImageProxy(image: ImageHandle?): SettableImage?
    {
        if (image == null)
            return null
        
        val tags: TagMap
        if (secondary as ProcessingRequest? == null)
        {
            tags = TagMap.EMPTY
        }
        else
        {
            val request = secondary as ProcessingRequest
            val map = ArrayMap<String, Any?>()
            // Only the first tag value of the request is copied, under the request's tag key.
            map[request.tagKey] = request.tagValues.get(0)
            tags = TagMap(map)
        }
        // The request is consumed, so the next image is untagged unless a new request is set.
        secondary = null
        
        return SettableImage(
            image, Size(
                image.width,
                image.height
                    ),
            CaptureResultImageInfo(TaggedCaptureResult(null, tags, image.getImageInfo().getTimestamp()))
                   )
    }
    
    // Finds the bucket for the exact size, takes its first value and moves the bucket to the head
    // of the recency list. The set membership is then dropped, and the bitmap is returned only if
    // `isReusable` accepts it.
    fun getPooledBitmap(bitmapSize: Int): Bitmap?
    {
        val buckets = secondary as LinkedBuckets
        val value = synchronized(buckets)
        {
            val node = (buckets.store as SparseArray<*>).get(bitmapSize) as BucketNode?
            if (node == null)
                null
            else
            {
                val polled = node.values.pollFirst()
                // Moves the used bucket to the front of the list
                if (buckets.head !== node)
                {
                    // The bucket is first unlinked from its current place and then linked in at
                    // the head; an empty list makes it both head and tail.
                    buckets.unlink(node)
                    val head = buckets.head
                    if (head == null)
                    {
                        buckets.head = node
                        buckets.tail = node
                    }
                    else
                    {
                        node.next = head
                        head.previous = node
                        buckets.head = node
                    }
                }
                polled
            }
        }
        
        // The set is guarded by this holder's lock rather than the bucket lock, so the two locks
        // are never held at once here.
        if (value != null)
        {
            synchronized(this)
            {
                (primary as HashSet<Any?>).remove(value)
            }
        }
        
        val bitmap = value as Bitmap?
        if (bitmap != null && isReusable(bitmap))
        {
            bitmap.eraseColor(Color.TRANSPARENT)
            return bitmap
        }
        return null
    }
    
    // Looks up the class name registered for `backendName` and creates an instance through its
    // no-argument constructor. Any listed reflection failure is logged and turned into null.
    fun getBackendFactory(backendName: String): CctBackendFactory?
    {
        // The backend map is read from the manifest on the first call only; later calls reuse it,
        // including an empty map.
        if (secondary as Map<*, *>? == null) secondary = getBackends(primary as Context)
        val transportBackendFactoryClassName = (secondary as Map<Any?, Any?>)[backendName] as String?
        if (transportBackendFactoryClassName == null)
        {
            return null
        }
        return try
        {
            Class.forName(transportBackendFactoryClassName).asSubclass(CctBackendFactory::class.java).getDeclaredConstructor().newInstance()
        }
        catch (e: ClassNotFoundException)
        {
            Log.w("BackendRegistry", "Class $transportBackendFactoryClassName is not found.", e)
            null
        }
        catch (e: IllegalAccessException)
        {
            Log.w("BackendRegistry", "Could not instantiate $transportBackendFactoryClassName.", e)
            null
        }
        catch (e: InstantiationException)
        {
            Log.w("BackendRegistry", "Could not instantiate $transportBackendFactoryClassName.", e)
            null
        }
        catch (e: NoSuchMethodException)
        {
            Log.w(
                "BackendRegistry",
                "Could not instantiate $transportBackendFactoryClassName",
                e
                 )
            null
        }
        catch (e: InvocationTargetException)
        {
            Log.w(
                "BackendRegistry",
                "Could not instantiate $transportBackendFactoryClassName",
                e
                 )
            null
        }
    }
    
    // Returns an empty map when there is no package manager, no service info, or the service is
    // not found.
    private fun getBackends(applicationContext: Context): Map<*, *>
    {
        // Backend names are read from the discovery service's metadata keys starting with "backend:".
        val bundle: BaseBundle? = try
        {
            val packageManager = applicationContext.packageManager
            if (packageManager == null)
            {
                Log.w("BackendRegistry", "Context has no PackageManager.")
                null
            }
            else
            {
                val info = packageManager.getServiceInfo(
                    ComponentName(
                        applicationContext, TransportBackendDiscovery::class.java
                                 ), PackageManager.GET_META_DATA
                                                        )
                if (info != null)
                {
                    info.metaData
                }
                else
                {
                    Log.w("BackendRegistry", "TransportBackendDiscovery has no service info.")
                    null
                }
            }
        }
        catch (e: PackageManager.NameNotFoundException)
        {
            Log.w("BackendRegistry", "Application info not found.")
            null
        }
        
        if (bundle == null)
        {
            Log.w("BackendRegistry", "Could not retrieve metadata, returning empty list of transport backends.")
            return Collections.EMPTY_MAP
        }
        
        val result = HashMap<String, String>()
        for (key in bundle.keySet())
        {
            val value = bundle.get(key)
            if (value is String && key.startsWith("backend:"))
            {
                // Each name in the comma-separated value maps to the key minus its eight-character
                // prefix. A key `"backend:X"` with value `"a, b"` gives `a -> X` and `b -> X`, and
                // that suffix is the class name `getBackendFactory` loads.
                for (name in value.split(","))
                {
                    val trimmed = name.trim { it <= ' ' }
                    if (trimmed.isNotEmpty())
                        // Blank names left after trimming are skipped. When two keys list the same
                        // name, the key read later overwrites the earlier one.
                        result[trimmed] = key.substring(8)
                }
            }
        }
        return result
    }
    
    // Like `getAttachedBuilder`, but only entries that are both active and attached contribute
    // their session setup.
    fun getActiveAndAttachedBuilder(): SessionBuilder
    {
        val builder = SessionBuilder()
        val useCaseNames = ArrayList<String>()
        for (entry in (secondary as LinkedHashMap<*, *>).entries)
        {
            val attachInfo = entry.value as AttachInfo
            if (attachInfo.active && attachInfo.attached)
            {
                val useCaseName = entry.key as String
                builder.add(attachInfo.sessionSetup)
                useCaseNames.add(useCaseName)
            }
        }
        Logger2.debug("UseCaseAttachState",
                      "Active and attached use case: " + useCaseNames + " for camera: " + (primary as String))
        return builder
    }
    
    // Replaces the stored attach info with one built from the new setup, config, spec and capture
    // types. Nothing happens for a name that is not in the map.
    fun updateUseCase(
        useCaseName: String,
        sessionSetup: SessionSetup,
        config: UseCaseSettings,
        streamSpec: StreamSettings,
        captureTypes: List<*>
                             )
    {
        val useCaseAttachInfoMap =
            secondary as LinkedHashMap<Any?, Any?>
        if (!useCaseAttachInfoMap.containsKey(useCaseName)) return
        
        // Updates the attach info with latest config and specs.
        val updateUseCaseAttachInfo = AttachInfo(
            sessionSetup,
            config,
            streamSpec,
            captureTypes
                                          )
        
        // Keeps the previous attach and active status.
        val currentUseCaseAttachInfo = useCaseAttachInfoMap[useCaseName] as AttachInfo
        updateUseCaseAttachInfo.attached = currentUseCaseAttachInfo.attached
        updateUseCaseAttachInfo.active = currentUseCaseAttachInfo.active
        useCaseAttachInfoMap[useCaseName] = updateUseCaseAttachInfo
    }
    
    // Returns a read-only list of the session setups of attached entries, in map order.
    fun getAttachedConfigs(): Collection<Any?>
    {
        val attachedConfigs: MutableList<Any?> = ArrayList()
        val useCaseAttachInfoMap =
            secondary as LinkedHashMap<*, *>
        for (entry in useCaseAttachInfoMap.entries)
            if ((entry.value as AttachInfo).attached)
                attachedConfigs.add(
                    (entry.value as AttachInfo).sessionSetup
                                   )
        
        return Collections.unmodifiableCollection(attachedConfigs)
    }
    
    // Returns a read-only list of the `useCaseConfig` of each attached entry, in map order.
    fun getAttachedSpecs(): Collection<Any?>
    {
        val attachedSpecs: MutableList<Any?> = ArrayList()
        val useCaseAttachInfoMap =
            secondary as LinkedHashMap<*, *>
        for (entry in useCaseAttachInfoMap.entries)
            if ((entry.value as AttachInfo).attached)
                attachedSpecs.add(
                    (entry.value as AttachInfo).useCaseConfig
                                 )
        
        return Collections.unmodifiableCollection(attachedSpecs)
    }
    
    // Serves from the map when possible. Otherwise it parses the string as a URI, accepts only the
    // `res` and `android.resource` schemes, and caches the id read from the last path segment.
    fun getResourceId(encodedImage: String): Int
    {
        val map = secondary as ConcurrentHashMap<String, Int>
        return map[encodedImage]
            ?: run {
                val uri = Uri.parse(encodedImage)
                if ("res" != UriSchemes.schemeOf(uri) && "android.resource" != UriSchemes.schemeOf(uri))
                    throw IllegalStateException("Unsupported uri $uri")
                
                val resId = uri.pathSegments.lastOrNull()?.toIntOrNull()
                    ?: throw IllegalStateException("Unable to read resource ID from ${uri.path}")
                
                // Two threads may parse the same string at the same time; both store the same id,
                // so the race only costs a repeated parse.
                map[encodedImage] = resId
                resId
            }
    }
    
    // A name not in the map counts as not attached.
    fun isUseCaseAttached(useCaseName: String): Boolean
    {
        val useCaseAttachInfoMap =
            secondary as LinkedHashMap<*, *>
        if (!useCaseAttachInfoMap.containsKey(useCaseName)) return false
        return (useCaseAttachInfoMap[useCaseName] as AttachInfo).attached
    }
    
    // Result code 0 posts the typeface to the callback; any other code posts a failure with that
    // code. Both are run through the executor held in `secondary`.
    fun dispatchFontResult(fontResult: FontResult)
    {
        val executor = secondary as HandlerExecutor
        val callback = primary as ChangeObserver?
        val resultCode = fontResult.resultCode
        if (resultCode == 0)
        {
            executor.execute(CallbackRunnable(callback, fontResult.typeface, 1))
            return
        }
        executor.execute(FailureRunnable(callback, resultCode, 0))
    }
    
    // Builds load options from a request for a target size. The bitmap config may be forced to
    // `ARGB_8888`, and RGB565 is allowed only when nothing rules it out. The resulting extras
    // differ from the request's only where those decisions changed them.
    fun createOptions(request: LoadRequest, size: TargetSize): LoadOptions
    {
        val context = request.context
        val scale = request.scale
        val precision = request.precision
        val fileSystem = request.fileSystem
        val memoryCachePolicy = request.memoryCachePolicy
        val diskCachePolicy = request.diskCachePolicy
        val networkCachePolicy = request.networkCachePolicy
        val configKey = ImageExtras.BITMAP_CONFIG
        var config = ExtrasAccess.requestExtra(request, configKey) as Bitmap.Config?
        val allowRgb565Key = ImageExtras.ALLOW_RGB565
        val allowRgb565 = ExtrasAccess.requestExtra(request, allowRgb565Key) as Boolean
        val transformationsKey = ImageExtras.TRANSFORMATIONS
        // True when there are no transformations, or when the requested config is one of
        // `BitmapConfigs.VALID_CONFIGS`.
        val isValidConfig =
            (ExtrasAccess.requestExtra(request, transformationsKey) as List<*>).isEmpty() ||
            BitmapConfigs.VALID_CONFIGS.contains(ExtrasAccess.requestExtra(request, configKey) as Bitmap.Config?)
        // Combines a check on the requested config, the `ALLOW_HARDWARE` extra and the policy's
        // `allowOnMainThread` for this size. When either this or the validity check is false, the
        // config falls back to `ARGB_8888`.
        val isHardwareAllowed =
            !(com.facebook.imagepipeline.nativecode.b_2.m(ExtrasAccess.requestExtra(request, configKey) as Bitmap.Config?) &&
              (com.facebook.imagepipeline.nativecode.b_2.m(ExtrasAccess.requestExtra(request, configKey) as Bitmap.Config?) &&
               !(ExtrasAccess.requestExtra(request, ImageExtras.ALLOW_HARDWARE) as Boolean) ||
               !(secondary as HardwareBitmapPolicy).allowOnMainThread(size)))
        if (!isValidConfig || !isHardwareAllowed)
            config = Bitmap.Config.ARGB_8888
        
        // RGB565 needs the request to allow it, no transformations, and a config other than
        // `ALPHA_8`.
        val useRgb565 = allowRgb565 &&
                        (ExtrasAccess.requestExtra(request, transformationsKey) as List<*>).isEmpty() &&
                        config != Bitmap.Config.ALPHA_8
        
        // Defaults come first and request extras second, so on a duplicate key the request's own
        // value wins.
        val extras = (request.defaults.extras.values + request.extras.values).toMutableMap()
        // The config is written only when it differs from what the request asked for; a null
        // config removes the key.
        if (config != ExtrasAccess.requestExtra(request, configKey) as Bitmap.Config?)
        {
            if (config != null)
                extras.put(configKey, config)
            else
                extras.remove(configKey)
        }
        if (useRgb565 != ExtrasAccess.requestExtra(request, allowRgb565Key) as Boolean)
            extras.put(allowRgb565Key, useRgb565)
        
        val newExtras = ExtrasMap(com.facebook.imagepipeline.nativecode.c_2.q(extras))
        // The disk cache key is always null in options built here.
        return LoadOptions(context, size, scale, precision, null, fileSystem,
                           memoryCachePolicy, diskCachePolicy, networkCachePolicy, newExtras)
    }
    
    // Takes the last value from the least recently used bucket. A bucket left empty is unlinked
    // and removed from the size index, and the value's set membership is dropped.
    fun takePooledBitmap(): Any?
    {
        val buckets = secondary as LinkedBuckets
        // Takes from the least recently used bucket
        val value = synchronized(buckets)
        {
            val tail = buckets.tail
            if (tail == null)
                null
            else
            {
                val polled = tail.values.pollLast()
                if (tail.values.isEmpty())
                {
                    buckets.unlink(tail)
                    (buckets.store as SparseArray<*>).remove(tail.key)
                }
                polled
            }
        }
        
        // Both branches return the polled value, so the result is null only when the pool was
        // empty.
        if (value != null)
        {
            synchronized(this)
            {
                (primary as HashSet<Any?>).remove(value)
            }
            return value
        }
        return value
    }
    
    // Must be called before `calculateSuggestedStreamSpecs` processes any attached or new use
    // case, which throws while this is unset.
    fun setCameraDeviceSurfaceManager(cameraDeviceSurfaceManager: SurfaceManager)
    {
        secondary = cameraDeviceSurfaceManager
    }
    
    // Switches the config to `ARGB_8888` when the current config fails the policy's
    // `allowOnWorkerThread` check. It then copies every other field into new options, including
    // the disk cache key.
    fun ensureSafeConfig(config: LoadOptions): LoadOptions
    {
        var imageOptions = config.extras
        val configKey = ImageExtras.BITMAP_CONFIG
        val needNewConfig: Boolean
        if (com.facebook.imagepipeline.nativecode.b_2.m(ExtrasAccess.optionsExtra(config, configKey) as Bitmap.Config?) &&
            !(secondary as HardwareBitmapPolicy).allowOnWorkerThread())
        {
            val map = imageOptions.values.toMutableMap()
            map.put(configKey, Bitmap.Config.ARGB_8888)
            imageOptions = ExtrasMap(com.facebook.imagepipeline.nativecode.c_2.q(map))
            needNewConfig = true
        }
        else
        {
            needNewConfig = false
        }
        
        if (needNewConfig)
        {
            return LoadOptions(
                config.context,
                config.size,
                config.scale,
                config.precision,
                config.diskCacheKey,
                config.fileSystem,
                config.memoryCachePolicy,
                config.diskCachePolicy,
                config.networkCachePolicy,
                imageOptions
                              )
        }
        // When no change is needed, the same instance is returned rather than a copy.
        return config
    }
}
