/*
 * Bundles one static feature-group resolver with a set of small adapters, each override meeting
 * one of the class's interfaces by delegating to a platform or library call, returning a constant,
 * or doing nothing. resolveFeatureGroup checks the session's use cases against its required
 * features before any resolver work, and turns every outcome other than a supported group into
 * IllegalArgumentException. The adapters share no state with each other or with the resolver, so
 * no call order is needed.
 */
package camera

import android.graphics.Bitmap
import android.media.CamcorderProfile
import android.util.Log
import app.camera.FeatureGroupResolver
import app.camera.ImageCapture
import app.camera.Preview
import app.camera.SessionConfig
import bitmappool.BitmapPool
import bytes.ByteBufferUtils
import camera2.CamcorderProfileSource
import cameracore.CameraInfoInternal
import clock.Clock
import com.bumptech.glide.load.resource.bitmap.r_2
import com.facebook.soloader.A_2
import com.facebook.soloader.B_2
import com.facebook.soloader.SoLoader
import com.google.android.gms.tasks.OnFailureListener
import common.Component
import engine.Resource
import factory.ObjectFactory
import feature.DynamicRangeFeature
import feature.FpsRangeFeature
import feature.ImageCaptureFeature
import feature.StabilizationFeature
import featuregroup.FeatureGroup
import featuregroup.UseCaseType
import gif.GifDrawable
import gif.GifFrameLoader
import load.Options
import load.ResourceEncoder
import logging.Logger
import nativelib.LibraryLoader
import recovery.RecoveryStrategy
import resolution.FeatureGroupSupported
import resolution.FeatureGroupUnsupported
import resolution.UseCaseMissing
import resolution.UseCaseUnsupported
import usecase.UseCaseTypes
import video.VideoCaptureUtil
import java.io.File
import java.io.IOException

class CameraFeatureResolver : OnFailureListener, ObjectFactory, Component, r_2, LibraryLoader,
  RecoveryStrategy, ResourceEncoder<GifDrawable>, CamcorderProfileSource, Clock {

  companion object {
    private const val TAG = "ResolvedFeatureGroup"

    /**
     * Returns null when the session asks for no features at all, otherwise the supported
     * FeatureGroup; it never returns null after that early exit.
     */
    @JvmStatic
    fun resolveFeatureGroup(
      sessionConfig: SessionConfig,
      cameraInfoInternal: CameraInfoInternal
    ): FeatureGroup? {
      // A new resolver is built on each call from the given camera info, so nothing is cached
      // between sessions.
      val resolver = FeatureGroupResolver(cameraInfoInternal)
      Logger.log(TAG, "resolveFeatureGroup: sessionConfig = $sessionConfig, lensFacing = ${cameraInfoInternal.getLensFacing()}")
      val requiredFeatures = sessionConfig.requiredFeatures
      val preferredFeatures = sessionConfig.preferredFeatures
      if (requiredFeatures.isEmpty() && preferredFeatures.isEmpty()) return null
      val useCases = sessionConfig.useCases
      require(!requiredFeatures.isEmpty() || !preferredFeatures.isEmpty()) {
        "Must have at least one required or preferred feature"
      }

      // Both flags are computed once and reused by the required-feature checks and by the
      // preferred-feature filter below.
      val hasImageCapture = useCases.any { it is ImageCapture }
      val hasPreviewOrVideoCapture = useCases.any {
        it is Preview || VideoCaptureUtil.isVideoCapture(it)
      }
      // Failures are chosen in a fixed order: the first use case whose type is UNDEFINED wins, and
      // only if there is none is the first required feature lacking its use case reported.
      // Example: Preview plus a required ImageCaptureFeature and no ImageCapture gives
      // UseCaseMissing naming IMAGE_CAPTURE.
      val useCaseFailure =
        useCases
          .firstOrNull { UseCaseTypes.typeOf(it) == UseCaseType.UNDEFINED }
          ?.let { UseCaseUnsupported(it) }
          ?: requiredFeatures.firstNotNullOfOrNull { feature ->
            when (feature) {
              is ImageCaptureFeature -> {
                if (!hasImageCapture) UseCaseMissing(UseCaseType.IMAGE_CAPTURE.toString(), feature) else null
              }

              is DynamicRangeFeature,
              is FpsRangeFeature,
              is StabilizationFeature,
              -> {
                // Any one of Preview or a video capture use case satisfies all three of these
                // feature kinds.
                if (!hasPreviewOrVideoCapture) UseCaseMissing(
                  "${UseCaseType.PREVIEW} or ${UseCaseType.VIDEO_CAPTURE}",
                  feature
                ) else null
              }

              else -> null
            }
          }

      // When useCaseFailure is set the resolver is never called; the when covers all four result
      // types, and only the supported one yields a value.
      return when (
        val result =
          useCaseFailure ?: resolver.resolveFeatureGroup(
            sessionConfig,
            preferredFeatures.filter {
              // A preferred ImageCaptureFeature is dropped silently when no ImageCapture is
              // present, while a required one fails above.
              if (it is ImageCaptureFeature) {
                hasImageCapture
              } else {
                true
              }
            },
            0,
            listOf(),
          )
      ) {
        is FeatureGroupSupported -> result.featureGroup
        is FeatureGroupUnsupported -> throw IllegalArgumentException("Feature group is not supported")
        is UseCaseUnsupported -> throw IllegalArgumentException("${result.useCase} is not supported")
        is UseCaseMissing -> throw IllegalArgumentException(
          "${result.requiredUseCases} must be added for ${result.feature}"
        )
      }.apply {
        // Logged only on the supported path, since every other branch has already thrown.
        Logger.log(TAG, "resolvedFeatureGroup = $this")
      }
    }
  }

  /**
   * Passes straight through to the static CamcorderProfile lookup.
   */
  override fun get(cameraId: Int, quality: Int): CamcorderProfile? = CamcorderProfile.get(cameraId, quality)

  /**
   * Passes 0 and the name to SoLoader.n and returns its result unchanged.
   */
  override fun loadLibrary(libraryName: String): Boolean = SoLoader.n(0, libraryName)

  override fun hasProfile(cameraId: Int, quality: Int): Boolean = CamcorderProfile.hasProfile(cameraId, quality)

  /**
   * Each call returns a new, empty list.
   */
  override fun create(): Any = ArrayList<Any>()

  // Waits for any unpacking source to finish by taking and releasing its directory lock.
  override fun recover(error: UnsatisfiedLinkError, soSources: Array<A_2>): Boolean {
    // Sources of any other type are skipped without logging.
    for (soSource in soSources) {
      if (soSource is com.facebook.soloader.G_2) {
        Log.e("SoLoader", "Waiting on SoSource " + soSource.b())
        val soDirectory = soSource.a
        // The lock file is named "dso_lock" inside that source's directory.
        val lockFile = File(soDirectory, "dso_lock")
        try {
          // The object returned by B_2.d is closed right away and nothing from it is kept.
          B_2.d(soDirectory, lockFile).close()
        } catch (e: Exception) {
          // A failure is only logged, and the loop goes on to the next source.
          Log.e(
            "fb-UnpackingSoSource",
            "Encountered exception during wait for unpacking trying to acquire file lock for " +
              soSource.javaClass.name + " (" + soDirectory + "): ",
            e
          )
        }
      }
    }
    // Returns true whatever happened with the locks, including when no source matched.
    return true
  }

  /**
   * Intentionally empty.
   */
  override fun g() {}

  /**
   * Wall-clock milliseconds, so the value can jump when the system time changes.
   */
  override fun getTime(): Long = System.currentTimeMillis()

  /**
   * The same constant for any options.
   */
  override fun getEncodeStrategy(options: Options): Int = 1

  override fun m(bitmap: Bitmap, bitmapPool: BitmapPool) {}

  override fun onFailure(e: Exception) {
    Log.e("OptionalModuleUtils", "Failed to check feature availability", e)
  }

  /**
   * Writes the decoder's raw GIF bytes to file as they are; asReadOnlyBuffer gives a separate
   * position, so the decoder's own buffer position is left untouched. Only IOException maps to
   * false; any other exception, such as a failed cast, propagates.
   */
  override fun encode(data: Resource<GifDrawable>, file: File, options: Options): Boolean {
    val gifDrawable = data.get()
    return try {
      ByteBufferUtils.toFile(
        (gifDrawable.state.frameLoader as GifFrameLoader).gifDecoder.rawData.asReadOnlyBuffer(),
        file
      )
      true
    } catch (e: IOException) {
      // The warning is written only when the tag is loggable at WARN.
      if (Log.isLoggable("GifEncoder", Log.WARN)) {
        Log.w("GifEncoder", "Failed to encode GIF drawable data", e)
      }
      false
    }
  }
}
