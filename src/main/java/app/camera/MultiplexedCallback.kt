/*
 * One class implements many single-method callback interfaces from media3, the older exoplayer2
 * library, React Native and local packages, so that one type can be handed out as any of them. The
 * integer kind is the only state, and it is fixed at construction. In evaluate, getConstructor,
 * getGainFactorAt and apply, kind picks one of several alternative implementations. Every other
 * override ignores kind and always behaves the same way. Most methods only delegate to static
 * helpers on the library classes. The surface request handler and the database branch of apply do
 * their own work.
 */
package app.camera

import android.database.sqlite.SQLiteDatabase
import android.graphics.SurfaceTexture
import android.os.Bundle
import android.util.Base64
import android.view.Surface
import android.view.SurfaceView

import androidx.media3.common.DebugViewProvider
import androidx.media3.common.FlagSet
import androidx.media3.common.Player
import androidx.media3.common.audio.DefaultGainProvider
import androidx.media3.common.util.ListenerSet
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.cache.CacheKeyFactory
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import androidx.media3.extractor.DefaultExtractorsFactory
import androidx.media3.extractor.metadata.id3.Id3Decoder
import androidx.media3.extractor.mp3.Mp3Extractor

import com.facebook.react.bridge.NativeMap
import com.facebook.react.runtime.ReactInstance
import com.facebook.react.uimanager.UIConstantsProviderBinding
import com.google.android.exoplayer2.Bundleable
import com.google.android.exoplayer2.audio.AudioAttributes

import owners.Owner
import persistence.StoreFunction
import predicates.ItemPredicate
import priority.PriorityMapping
import results.Results
import surfaces.SurfaceReleaseCallback
import transforms.ValueTransform
import transport.EventContext

import java.lang.reflect.Constructor

// `kind` selects which of the callback behaviours below this instance provides.
class MultiplexedCallback(val kind: Int) :
    ItemPredicate,
    StoreFunction,
    SurfaceRequestListener,
    ValueTransform,
    DebugViewProvider,
    ListenerSet.Event<Any>,
    DefaultGainProvider.FadeProvider,
    CacheKeyFactory,
    ListenerSet.IterationFinishedEvent<Any>,
    DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier,
    Id3Decoder.FramePredicate,
    UIConstantsProviderBinding.DefaultEventTypesProvider,
    com.google.android.exoplayer2.util.ListenerSet.IterationFinishedEvent<Any>,
    Bundleable.Creator<Bundleable>,
    com.google.android.exoplayer2.extractor.DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier,
    com.google.android.exoplayer2.metadata.id3.Id3Decoder.FramePredicate {

    /**
     * This constructor always sets kind to 6 and does not keep the owner. With kind 6, every when
     * below takes its else branch, apart from apply.
     */
    constructor(owner: Owner) : this(6)

    /**
     * Accepts every item, whatever kind is.
     */
    override fun test(item: Any?): Boolean = true

    override fun onSurfaceRequest(surfaceRequest: CameraSurfaceRequest) {
        // The texture is built with texture name 0 and then detached from the GL context, so the
        // Surface wrapping it does not depend on a GL context being current.
        val texture = SurfaceTexture(0)
        val resolution = surfaceRequest.resolution
        // The buffer size is set before the Surface is made, so frames come at the requested size:
        // a 1280x720 request gives 1280x720 buffers.
        texture.setDefaultBufferSize(resolution.width, resolution.height)
        texture.detachFromGLContext()
        val surface = Surface(texture)
        val executor = CameraSessionBase.getSharedInstance()
        // The Surface is handed over with the shared CameraSessionBase instance as executor, and a
        // SurfaceReleaseCallback holds both the surface and its texture.
        surfaceRequest.provideSurface(surface, executor, SurfaceReleaseCallback(surface, texture, 0))
    }

    override fun buildCacheKey(dataSpec: DataSpec): String? = CacheKeyFactory.c(dataSpec)

    override fun evaluate(
        majorVersion: Int,
        id0: Int,
        id1: Int,
        id2: Int,
        id3: Int
    ): Boolean {
        // Kinds 22 and 28 use the media3 and exoplayer2 Mp3Extractor helpers, and kind 21 uses the
        // media3 Id3Decoder. Every other kind uses the exoplayer2 Id3Decoder.
        return when (kind) {
            22 -> Mp3Extractor.b(majorVersion, id0, id1, id2, id3)
            28 -> com.google.android.exoplayer2.extractor.mp3.Mp3Extractor.b(
                majorVersion,
                id0,
                id1,
                id2,
                id3,
            )
            21 -> Id3Decoder.a(majorVersion, id0, id1, id2, id3)
            else -> com.google.android.exoplayer2.metadata.id3.Id3Decoder.a(
                majorVersion,
                id0,
                id1,
                id2,
                id3,
            )
        }
    }

    override fun fromBundle(bundle: Bundle): Bundleable = AudioAttributes.a(bundle)

    override fun getConstructor(): Constructor<*>? {
        // Kinds 19 and 20 use the media3 factory, and kind 26 uses one exoplayer2 helper. Every
        // other kind, including 6, uses the other exoplayer2 helper.
        return when (kind) {
            19 -> DefaultExtractorsFactory.b()
            20 -> DefaultExtractorsFactory.c()
            26 -> com.google.android.exoplayer2.extractor.DefaultExtractorsFactory.b()
            else -> com.google.android.exoplayer2.extractor.DefaultExtractorsFactory.c()
        }
    }

    override fun getDebugPreviewSurfaceView(width: Int, height: Int): SurfaceView? {
        return DebugViewProvider.a(width, height)
    }

    override fun getDefaultEventTypes(): NativeMap = ReactInstance.b()

    override fun getGainFactorAt(durationUs: Long, endDurationUs: Long): Float {
        // Kinds 13, 14 and 15 each pick their own helper. Every other kind uses
        // DefaultGainProvider.a.
        return when (kind) {
            13 -> DefaultGainProvider.d(durationUs, endDurationUs)
            14 -> DefaultGainProvider.c(durationUs, endDurationUs)
            15 -> DefaultGainProvider.b(durationUs, endDurationUs)
            else -> DefaultGainProvider.a(durationUs, endDurationUs)
        }
    }

    override fun invoke(listener: Any) {
        // A listener that is not a Player.Listener makes this cast throw ClassCastException.
        val playerListener = listener as Player.Listener
        playerListener.onRenderedFirstFrame()
    }

    override fun apply(input: Any?): Any? {
        when (kind) {
            0 -> {
                // This cast only checks the input, and a non-list input throws. The branch then
                // always returns null.
                input as List<*>
                // Reading the default forces its class to initialise.
                CameraConfigs.config
                return null
            }
            // Kind 3 returns its input unchanged.
            3 -> return input
            5 -> {
                val db = input as SQLiteDatabase
                // The join keeps only contexts that at least one event refers to. DISTINCT stops a
                // context with many events from being returned more than once.
                db.rawQuery(
                    "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                    emptyArray()
                ).use { cursor ->
                    val contexts = ArrayList<Any?>()
                    while (cursor.moveToNext()) {
                        val builder = EventContext.newBuilder()
                        builder.setBackendName(cursor.getString(1))
                        // The priority is taken from the integer in column 2, and the backend name
                        // comes from column 1.
                        builder.priority = PriorityMapping.fromValue(cursor.getInt(2))
                        // A null extras column stays null; otherwise it is decoded with
                        // Base64.DEFAULT.
                        builder.extras = cursor.getString(3)?.let { Base64.decode(it, Base64.DEFAULT) }
                        contexts.add(builder.build())
                    }
                    // The use block closes the cursor on return. If no context has events, the
                    // list comes back empty.
                    return contexts
                }
            }
            else -> {
                // Only null passes a cast to Void?, so any other input throws.
                input as Void?
                return Results.EMPTY
            }
        }
    }

    /**
     * This overload takes the media3 flag set, and the one below takes the exoplayer2 flag set.
     */
    override fun invoke(listener: Any, flags: FlagSet) {
        DefaultAnalyticsCollector.p0(listener as AnalyticsListener, flags)
    }

    override fun invoke(listener: Any, flags: com.google.android.exoplayer2.util.FlagSet) {
        com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector.g(
            listener as com.google.android.exoplayer2.analytics.AnalyticsListener,
            flags,
        )
    }
}
