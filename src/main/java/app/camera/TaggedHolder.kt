/*
 * Implements many unrelated callback and factory interfaces in one class that holds an Int `kind`
 * and an untyped `value`. Each interface method casts `value` to the type it needs, so the
 * constructor used decides which methods can run. Only `onFailure` and `onSuccess` branch on
 * `kind`; every other method depends only on what `value` holds. The roles include image
 * resize-and-rotate delivery, content-info building, leak logging, swipe dismissal, menu panel
 * updates, barcode result delivery, lazy video decoder creation, feature group resolution, free
 * storage queries and keyboard focus handling.
 */
package app.camera

import actionbar.ToolbarMenuHost
import activityresult.ResultData
import activityresult.ResultListener
import android.app.Activity
import android.content.ClipData
import android.content.ClipDescription
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.StatFs
import android.util.Log
import android.view.ContentInfo
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import barcodes.BarcodeWrapper
import cameracore.CameraInfoInternal
import checks.Checks
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer
import com.google.android.gms.internal.mlkit_code_scanner.zzoz
import com.google.android.gms.internal.mlkit_vision_barcode.zzra
import com.google.android.gms.internal.mlkit_vision_barcode.zzrb
import com.google.android.gms.internal.mlkit_vision_barcode.zzrd
import com.google.android.gms.internal.mlkit_vision_barcode.zzrs
import com.google.android.gms.internal.mlkit_vision_barcode.zzwe
import com.google.android.gms.internal.mlkit_vision_barcode.zzwo
import com.google.android.gms.internal.mlkit_vision_barcode.zzws
import com.google.android.material.behavior.SwipeDismissBehavior
import com.google.mlkit.vision.codescanner.internal.GmsBarcodeScanningDelegateActivity
import compat.ContentInfoCompat31
import descriptors.ContentDescriptor
import diagnostics.LeakTracker
import encoder.SessionTask
import encoder.VideoEncoderSession
import errors.GroupConfigException
import extras.ExtraMap
import features.GroupFeature
import formats.ImageFormats
import futures.FutureChain
import futures.ResultCallback
import gestures.ViewAction
import groups.FeatureGroup
import handlers.StatusHandler
import handlers.TickHandler
import http.HeaderSet
import images.EncodedFrame
import inputcontent.PlatformInputContent
import java.util.concurrent.atomic.AtomicInteger
import keyed.KeyedStore
import keyed.StoreEntry
import keyed.StoreKey
import listeners.ListenerRegistry
import logging.Logger
import logs.CameraLog
import memory.BitmapTracker
import memory.BufferPool
import memory.PooledStream
import menus.MenuCallback
import menus.MenuModel
import org.webrtc.SoftwareVideoDecoderFactory
import org.webrtc.VideoCodecInfo
import org.webrtc.VideoDecoder
import org.webrtc.VideoDecoderFactory
import plugins.PluginDispatcher
import plugins.PluginParts
import providers.InstanceFactory
import recording.FileOutputOptions
import references.CloseableRef
import references.LeakListener
import references.Releaser
import references.SharedRef
import resolution.ResolveResult
import resolution.Resolved
import resolution.Unsupported
import scanning.ScannedCode
import scanning.ScannerModules
import scanresults.ScanResultBus
import streams.EventStream
import support.EventObserver
import support.EventSource
import support.PlatformContentInfo
import validation.FeatureGroupChecks

// Behaviour of several members depends on `kind`.
open class TaggedHolder : ResultCallback, EventObserver, Releaser, KeyedStore,
  androidx.concurrent.futures.l_2, LeakListener, zzwo, ResultListener, VideoDecoderFactory,
  InstanceFactory, androidx.core.view.c_2, com.facebook.imagepipeline.producers.C_2,
  ViewAction, MenuCallback {

  /**
   * Fixed at construction. Picks the branch taken in `onFailure` and `onSuccess`, and sets the
   * default `value` in the single-argument constructor.
   */
  @JvmField
  val kind: Int

  /**
   * The payload each method casts to its own expected type. It is mutable because
   * `getSoftwareDecoderFactory` fills it lazily.
   */
  @JvmField
  var value: Any? = null

  /**
   * Kind 13 starts with a zero counter and kind 17 starts with null. Every other kind starts with
   * a fresh `ListenerRegistry`.
   */
  constructor(kind: Int) {
    this.kind = kind
    this.value = when (kind) {
      13 -> AtomicInteger(0)
      17 -> null
      else -> ListenerRegistry()
    }
  }

  constructor(value: Any?, kind: Int) {
    this.kind = kind
    this.value = value
  }

  /**
   * Tags file output options as kind 25. `getAvailableBytes` reads them back.
   */
  constructor(outputOptions: FileOutputOptions) : this(outputOptions, 25)

  companion object {
    // Builds a new insertion-ordered map and gives each key its own mutable copy of its value
    // collection, so later writes such as `putCacheControl` do not touch the source lists. Any
    // value that is not a Collection fails the cast.
    private fun copyMap(src: Map<*, *>): LinkedHashMap<Any?, MutableList<Any?>> {
      val dst = LinkedHashMap<Any?, MutableList<Any?>>()
      for ((k, v) in src) {
        dst[k] = (v as Collection<Any?>).toMutableList()
      }
      return dst
    }
  }

  private fun ignoreError(e: Throwable) {}

  /**
   * Kind 6 holds the copied header map that `putCacheControl` writes into.
   */
  constructor(headers: HeaderSet) : this(copyMap(headers.headerMap), 6)

  constructor(produceNewData: com.google.firebase.datastorage.a_2) : this(produceNewData, 14)

  constructor(cameraInfoInternal: CameraInfoInternal) : this(cameraInfoInternal, 3)

  /**
   * Both branches produce kind 10. On API 25 and above `value` is a `PlatformInputContent`; below
   * that it is a `TaggedTriple` tagged 8.
   */
  constructor(contentUri: Uri, description: ClipDescription, linkUri: Uri) : this(
    if (Build.VERSION.SDK_INT >= 25) PlatformInputContent(contentUri, description, linkUri)
    else TaggedTriple(contentUri, description, linkUri, 8),
    10,
  )

  /**
   * Kind 21 holds the builder that `c`, `setExtras`, `setFlags` and `build` cast to
   * `ContentInfo.Builder`.
   */
  constructor(data: ClipData, source: Int) : this(ContentInfoCompat31.createBuilder(data, source), 21)

  /**
   * Transcodes the encoded image into a pooled stream, wraps the output as a JPEG `EncodedFrame`
   * and hands it to the consumer with the status. A null image is passed on as null with the
   * status unchanged. The listener on `baseContext.c` hears `c` at the start, `i` on success and
   * `k` on failure, each with the producer name.
   */
  override fun d(encodedImage: EncodedFrame?, status: Int) {
    var resultStatus = status
    val job = value as com.facebook.imagepipeline.producers.V_2
    val consumer = job.b
    var extraMap: ExtraMap? = null
    if (encodedImage != null) {
      val transcoderFactory = job.d
      encodedImage.parseMetadataIfNeeded()
      val transcoder = transcoderFactory.createImageTranscoder(encodedImage.imageFormat, job.c)
      val producerContext = job.e
      val baseContext = producerContext as com.facebook.imagepipeline.producers.e_2
      baseContext.c.c(producerContext, "ResizeAndRotateProducer")
      val request = baseContext.a
      val poolFactory = job.h.b
      val pool = poolFactory.memoryPool as BufferPool
      // The stream starts with the first bucket size of the pool.
      val outputStream = PooledStream(pool, pool.bucketSizes[0])
      try {
        try {
          val rotationOptions = request.getRotationOptions()
          val resizeOptions = request.getResizeOptions()
          encodedImage.parseMetadataIfNeeded()
          val result = transcoder.transcode(
            encodedImage,
            outputStream,
            rotationOptions,
            resizeOptions,
            encodedImage.colorSpace,
          )
          val transcodeStatus = result.status
          // Status 2 counts as failure and is thrown, so the outer catch reports it through `k`
          // and possibly `consumer.e`.
          if (transcodeStatus == 2) {
            throw RuntimeException("Error while transcoding the image")
          }
          // The extras are computed before any buffer work, so a later failure report still
          // carries them.
          extraMap = job.m(encodedImage, request.getResizeOptions(), result, transcoder.getIdentifier())
          val bufferRef = CloseableRef.of(outputStream.toBuffer())
          try {
            val transcodedImage = EncodedFrame(bufferRef)
            transcodedImage.imageFormat = ImageFormats.JPEG
            try {
              transcodedImage.parseMetadata()
              baseContext.c.i(producerContext, "ResizeAndRotateProducer", extraMap)
              // Any transcode status other than 1 ORs 0x10 into the status passed on. For example,
              // status 1 with transcode status 0 becomes 0x11.
              if (transcodeStatus != 1) {
                resultStatus = resultStatus or 0x10
              }
              (consumer as com.facebook.imagepipeline.producers.c_2).g(resultStatus, transcodedImage)
            } catch (t: Throwable) {
              // On failure the frame is closed before rethrowing, so the outer handlers report the
              // error without leaking it.
              transcodedImage.close()
              throw t
            }
            transcodedImage.close()
          } catch (t: Throwable) {
            // Closes the buffer reference when wrapping or delivery throws, then rethrows to the
            // failure report below.
            CloseableRef.closeSafely(bufferRef)
            throw t
          }
          bufferRef.close()
        } catch (e: Exception) {
          baseContext.c.k(producerContext, "ResizeAndRotateProducer", e, extraMap)
          // The consumer gets the error only when `c_2.a` accepts the status. Otherwise the
          // failure reaches only the listener.
          if (com.facebook.imagepipeline.producers.c_2.a(resultStatus)) {
            (consumer as com.facebook.imagepipeline.producers.c_2).e(e)
          }
        }
      } finally {
        // The pooled stream is closed on every path, including after success.
        outputStream.close()
      }
      return
    }
    (consumer as com.facebook.imagepipeline.producers.c_2).g(resultStatus, null)
  }

  /**
   * Together with the next three overrides, acts as a store that never holds anything: lookups
   * return null, membership is false, size is zero and trimming does nothing.
   */
  override fun lookup(key: StoreKey): StoreEntry? {
    return null
  }

  override fun contains(key: StoreKey): Boolean {
    return false
  }

  override fun totalSize(): Long {
    return 0L
  }

  override fun trimTo(limit: Long) {}

  override fun c(uri: Uri?) {
    ContentInfoCompat31.setLinkUri(value as ContentInfo.Builder, uri)
  }

  override fun onEventUpdated(event: Any?) {
    value as EventSource
  }

  override fun onEventStarted(event: Any?) {
    value as EventSource
  }

  override fun onTrackingStarted() {
    value as LeakTracker
  }

  override fun onEventFinished(event: Any?) {
    value as EventSource
  }

  /**
   * Logs the identity hashes of this holder and of the reference, plus the referent's class name
   * or a placeholder when it is null. It appends the stack trace only when a throwable is given,
   * otherwise an empty string.
   */
  override fun reportLeak(reference: SharedRef, throwable: Throwable?) {
    value as LeakTracker
    val referent = reference.get()
    val valueType = if (referent != null) referent::class.java.name else "<value is null>"
    Logger.warn(
      "Fresco",
      "Finalized without closing: %x %x (type = %s).\nStack:\n%s",
      System.identityHashCode(this),
      System.identityHashCode(reference),
      valueType,
      throwable?.let { Log.getStackTraceString(throwable) } ?: "",
    )
  }

  override fun setExtras(bundle: Bundle?) {
    ContentInfoCompat31.setExtras(value as ContentInfo.Builder, bundle)
  }

  override fun setFlags(flags: Int) {
    ContentInfoCompat31.setFlags(value as ContentInfo.Builder, flags)
  }

  /**
   * Wraps the built platform `ContentInfo` so it can be returned as `f_2`.
   */
  override fun build(): androidx.core.view.f_2 {
    val builder = value as ContentInfo.Builder
    return androidx.core.view.f_2(PlatformContentInfo(builder.build()))
  }

  override fun onEntryAdded(key: StoreKey, descriptor: ContentDescriptor, map: Map<*, *>, time: Long) {
    val dispatcher = value as PluginDispatcher
    dispatcher.dispatch(key, descriptor, map, time)
  }

  /**
   * Returns false and leaves the view untouched unless `w(child)` accepts it.
   */
  override fun perform(child: View): Boolean {
    val dismissHandler = value as SwipeDismissBehavior<*>
    if (dismissHandler.w(child)) {
      // The swipe direction combined with the layout direction picks which edge the view slides
      // past.
      val isRtl = child.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL
      val direction = dismissHandler.d
      // With direction 0 in a left-to-right layout the view moves right by its width. Direction 0
      // in right-to-left, or direction 1 in left-to-right, moves it left by its width.
      child.offsetLeftAndRight(
        if ((direction == 0 && isRtl) || (direction == 1 && !isRtl)) -child.getWidth()
        else child.getWidth()
      )
      child.alpha = 0.0f
      return true
    }
    return false
  }

  override fun onMenuItemSelected(menu: MenuModel, item: MenuItem): Boolean {
    return false
  }

  /**
   * While the overflow menu is showing, panel 108 is reported closed. Otherwise it is reported
   * opened only if the window callback agrees to prepare the options panel.
   */
  override fun onMenuModeChange(menu: MenuModel) {
    val menuHost = value as ToolbarMenuHost
    val windowCallback = menuHost.windowCallback
    if (menuHost.toolbarWrapper.toolbar.isOverflowMenuShowing()) {
      windowCallback.onPanelClosed(108, menu)
      return
    }
    if (windowCallback.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu)) {
      windowCallback.onMenuOpened(108, menu)
    }
  }

  /**
   * Kind 0 closes its handle and kind 1 ignores the failure. Every other kind logs and aborts, so
   * it must hold a `VideoEncoderSession` or the cast throws.
   */
  override fun onFailure(t: Throwable) {
    when (kind) {
      0 -> {
        val handle = value as ClosableHandle
        handle.close()
        return
      }

      1 -> {

      }

      else -> {
        CameraLog.warn("VideoEncoderSession", "VideoEncoder configuration failed.", t)
        val encoderSession = value as VideoEncoderSession
        encoderSession.abort()
      }
    }
  }

  /**
   * Only kind 1 reacts to success, by running its task. Every other kind does nothing.
   */
  override fun onSuccess(result: Any?) {
    when (kind) {
      1 -> {
        val task = value as SessionTask
        task.run()
      }
    }
  }

  override fun zza(): zzwe {
    val optionsBuilder = zzrd()
    // The thick module type is used when it is available; otherwise the thin one is used. It is
    // combined with the format options held in `value`.
    val moduleType = if (ScannerModules.isThickAvailable()) zzra.TYPE_THICK else zzra.TYPE_THIN
    val formatOptions = value as zzrb
    optionsBuilder.zze(moduleType)
    val configBuilder = zzrs()
    configBuilder.zzb(formatOptions)
    optionsBuilder.zzh(configBuilder.zzc())
    return zzws.zzf(optionsBuilder)
  }

  override fun create(): Any {
    val parts = value as PluginParts
    val tickHandler = parts.handler as TickHandler
    val eventStream = parts.stream as EventStream
    return StatusHandler(tickHandler, eventStream)
  }

  /**
   * Attaches the completer exactly once; a second call fails `checkState`. The returned string
   * serves only as a label.
   */
  override fun w(completer: androidx.concurrent.futures.k_2): Any {
    val futureChain = value as FutureChain
    Checks.checkState(futureChain.completer == null, "The result can only set once!")
    futureChain.completer = completer
    return "FutureChain[$futureChain]"
  }

  /**
   * Either path finishes the activity after handing one result to `ScanResultBus`.
   */
  override fun onActivityResult(result: Any?) {
    val activity: Activity = value as GmsBarcodeScanningDelegateActivity
    val resultData = result as ResultData
    val data = resultData.data
    // The barcode bytes are read only when an OK result carries the extra.
    if (resultData.resultCode == Activity.RESULT_OK && data != null && data.hasExtra("extra_barcode_result")) {
      val barcode = SafeParcelableSerializer.deserializeFromBytes(
        Preconditions.checkNotNull(data.getByteArrayExtra("extra_barcode_result")),
        zzoz.CREATOR,
      )
      ScanResultBus.deliver(BarcodeWrapper(ScannedCode(barcode, 2)), 0)
    } else {
      // A cancelled result, or one with no intent or no error extra, delivers null with code 13. A
      // result carrying an `extra_error_code` of 5 delivers code 5.
      ScanResultBus.deliver(null, data?.getIntExtra("extra_error_code", 13) ?: 13)
    }
    activity.finish()
  }

  /**
   * The tracker is told first, and the bitmap is recycled even if the tracker throws.
   */
  override fun release(bitmap: Any?) {
    val target = bitmap as Bitmap?
    try {
      (value as BitmapTracker).onBitmapReleased(target)
    } finally {
      target!!.recycle()
    }
  }

  override fun clear() {}

  /**
   * Reports free space in the directory that will contain the output file.
   */
  fun getAvailableBytes(): Long {
    val outputOptions = value as FileOutputOptions?
    try {
      // A null options value raises AssertionError, which is not a RuntimeException and so escapes
      // the catch below.
      if (outputOptions !is FileOutputOptions) {
        throw AssertionError("Unknown OutputOptions: $outputOptions")
      }
      // A missing parent directory makes `!!` throw `NullPointerException`, a `RuntimeException`,
      // which the catch turns into the fallback.
      val parentFile = outputOptions.options.file.parentFile!!
      val path = parentFile.path
      return StatFs(path).availableBytes
    } catch (e: RuntimeException) {
      CameraLog.warn("OutputStorageImpl", "Fail to access the available bytes.", e)
      // On failure callers see storage as unlimited rather than full.
      return Long.MAX_VALUE
    }
  }

  fun hideKeyboard() {
    // When `value` is null, nothing happens.
    val destination = value as View?
    if (destination != null) {
      val inputMethodManager = destination.context.getSystemService(Context.INPUT_METHOD_SERVICE)
        as InputMethodManager
      inputMethodManager.hideSoftInputFromWindow(destination.getWindowToken(), 0)
    }
  }

  /**
   * Picks a view to post `B_2` to. It uses the content itself, after requesting focus, when it is
   * in edit mode or a text editor. Otherwise it uses the view focused in its root, and falls back
   * to the root's `android.R.id.content`. It posts only when that view has window focus.
   */
  fun focusInputView() {
    val content = value as View?
    if (content != null) {
      var view: View?
      if (content.isInEditMode() || content.onCheckIsTextEditor()) {
        content.requestFocus()
        view = content
      } else {
        view = content.getRootView().findFocus()
      }
      if (view == null) {
        view = content.getRootView().findViewById<View>(android.R.id.content)
      }
      if (view != null && view.hasWindowFocus()) {
        view.post(androidx.core.view.B_2(view, 0))
      }
    }
  }

  /**
   * Creates the factory on first use and reuses it afterwards, under this object's lock so
   * concurrent callers share one instance. `value` must start as null or a factory, or the cast
   * throws.
   */
  fun getSoftwareDecoderFactory(): VideoDecoderFactory {
    synchronized(this) {
      if ((value as SoftwareVideoDecoderFactory?) == null) {
        value = SoftwareVideoDecoderFactory()
      }
      return value as SoftwareVideoDecoderFactory
    }
  }

  /**
   * Both decoder methods delegate to the lazily created software factory.
   */
  override fun getSupportedCodecs(): Array<VideoCodecInfo> {
    return getSoftwareDecoderFactory().getSupportedCodecs()
  }

  override fun createDecoder(info: VideoCodecInfo): VideoDecoder? {
    return getSoftwareDecoderFactory().createDecoder(info)
  }

  /**
   * Include-or-exclude search over `preferred`, trying inclusion first, so the first supported
   * combination with the most early preferred features wins. For preferred features [A, B] the
   * order tried is {A,B}, {A}, {B}, {}, which is 2^n checks at worst.
   */
  fun resolveFeatureGroup(
    strategy: FeatureRequest,
    preferred: ArrayList<Any?>,
    index: Int,
    chosen: List<Any?>,
  ): ResolveResult {
    // Every preferred index has been decided, so the chosen set is checked against the camera.
    if (index >= preferred.size) {
      // Set union with `strategy.features`, so a preferred feature equal to a required feature is
      // not counted twice.
      val features = strategy.features + chosen
      CameraLog.debug("DefaultFeatureGroupResolver", "getFeatureListResolvedByPriority: features = $features, " +
        "useCases = ${strategy.useCases}")
      val cameraInfo = value as CameraInfoInternal
      val featureGroup = FeatureGroup(features)
      // The first unsupported feature returns `Unsupported` without running group validation.
      for (element in features) {
        val feature = element as GroupFeature
        if (!feature.isSupported(strategy, cameraInfo)) {
          CameraLog.debug("CameraInfoInternal", "$feature is not supported.")
          return Unsupported.INSTANCE
        }
      }
      // Either validation exception yields `Unsupported`, so the caller's search moves on to a set
      // with fewer preferred features.
      try {
        FeatureGroupChecks.validate(cameraInfo, strategy, featureGroup)
      } catch (e: IllegalArgumentException) {
        CameraLog.error("CameraInfoInternal", "CameraInfoInternal.isResolvedFeatureGroupSupported" +
          " failed", e)
        return Unsupported.INSTANCE
      } catch (e: GroupConfigException) {
        CameraLog.error("CameraInfoInternal", "CameraInfoInternal.isResolvedFeatureGroupSupported" +
          " failed", e)
        return Unsupported.INSTANCE
      }
      return Resolved(FeatureGroup(features))
    }
    val nextIndex = index + 1
    // The include branch runs first, and its success ends the search.
    val result = resolveFeatureGroup(strategy, preferred, nextIndex, chosen + preferred[index])
    if (result is Resolved) {
      return result
    }
    // The exclude branch runs only when every set containing this preferred feature failed.
    return resolveFeatureGroup(strategy, preferred, nextIndex, chosen)
  }

  /**
   * Replaces whatever list sits under the lowercase key with a one-item list. `value` must be the
   * header map from the kind-6 constructor.
   */
  fun putCacheControl(value: String) {
    val headers = this.value as LinkedHashMap<String, List<String>>

    var key = "Cache-Control".lowercase()
    val values = mutableListOf(value)
    headers.put(key, values)
  }
}
