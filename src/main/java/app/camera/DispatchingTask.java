/*
 * One class carries a target, a payload and an integer kind, and implements many single-method
 * callback interfaces, so one instance can be handed to whichever API expects one of them. Methods
 * that serve several uses switch on kind to decide how target and payload are cast; the other
 * methods ignore kind. Callers must pair each kind with target and payload of matching types,
 * since every path casts without checking and a mismatch throws ClassCastException. The fields are
 * final and set only in the constructor.
 */
package app.camera;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.FlagSet;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

import app.collect.RecordBuilder;
import app.config.CaptureBundle;
import app.config.CaptureConfig;
import app.config.EventListener;
import app.config.EventSource;
import app.config.OptionsBundle;
import app.event.Priority;
import app.eventstore.EventStore;
import app.eventstore.MetadataEntry;
import app.eventstore.MetricsStore;
import app.eventstore.StoreConfig;
import app.eventstore.StoreFunction;
import app.eventstore.StoredEvent;
import app.futures.AsyncTransform;
import app.futures.FailedFuture;
import app.futures.FutureUtils;
import app.holder.MultiRoleHolder;
import app.metrics.DropReason;
import app.pipeline.CapturePipeline;
import app.processor.SnapshotResolver;
import app.processor.SurfaceProcessor;
import app.processor.VideoEncoderSession;
import app.surface.InputFormat;
import app.surface.ThreadChecks;
import app.sync.GuardedTask;
import app.transport.EventContext;
import app.transport.EventRecord;
import app.upload.Uploader;

import com.facebook.react.devsupport.interfaces.PackagerStatusCallback;
import com.facebook.react.runtime.ReactHostImpl;
import com.facebook.react.runtime.internal.bolts.TaskCompletionSource;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Shared callback implementation; {@code kind} selects what each callback does
 * with {@code target} and {@code payload}.
 */
public final class DispatchingTask implements CallbackToFutureAdapter.Resolver, EventListener, GuardedTask, StoreFunction, FrameMetadataListener, AsyncTransform, ListenerSet.Event, ListenerSet.IterationFinishedEvent, PackagerStatusCallback, androidx.swiperefreshlayout.widget.k_2, com.google.android.exoplayer2.util.ListenerSet.Event, com.google.android.exoplayer2.util.ListenerSet.IterationFinishedEvent {
    /**
     * Read by execute, attachCompleter, invoke(Object) and onEvent; a value that matches no case
     * falls to that method's default branch.
     */
    public final int kind;
    public final Object target;
    public final Object payload;

    public DispatchingTask(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Kind 5 deletes the events whose ids the payload lists; every other kind records
     * dropped-event counts per key from a HashMap payload. Both paths return null.
     */
    @Override
    public Object execute() {
        switch (kind) {
            case 5:
                Uploader uploader = (Uploader) target;
                Iterable iterable = (Iterable) payload;
                EventStore eventStore = (EventStore) uploader.eventStore;
                // No statement is compiled or run when payload has no ids.
                if (iterable.iterator().hasNext()) {
                    String deleteSql = "DELETE FROM events WHERE _id in " + EventStore.toInClause(iterable);
                    eventStore.getDatabase().compileStatement(deleteSql).execute();
                }
                return null;
            default:
                Uploader uploader2 = (Uploader) target;
                // Each entry maps a key string to an Integer count; a value of another type throws
                // ClassCastException on the cast below, and a null value throws
                // NullPointerException on intValue.
                for (Map.Entry entry : (Set<Map.Entry>) ((HashMap) payload).entrySet()) {
                    MetricsStore metricsStore = uploader2.metricsStore;
                    // The int widens to long for recordDropped; an entry ("k", 3) records 3 drops
                    // for key k with reason INVALID_PAYLOD.
                    long count = ((Integer) entry.getValue()).intValue();
                    String key = (String) entry.getKey();
                    ((EventStore) metricsStore).recordDropped(count, DropReason.INVALID_PAYLOD, key);
                }
                return null;
        }
    }

    /**
     * The argument obj is not read: quality and rotation come from the first CaptureConfig in
     * payload, and a snapshot is started on the pipeline's surface processor, or a failed future
     * is returned when no pipeline node exists.
     */
    @Override
    public ListenableFuture apply(Object obj) {
        CaptureBundle bundle = (CaptureBundle) this.target;
        ArrayList captureConfigs = (ArrayList) this.payload;
        CaptureController controller = (CaptureController) bundle.controller;
        // Only the first element is used; an empty list throws IndexOutOfBoundsException here.
        OptionsBundle options = ((CaptureConfig) captureConfigs.get(0)).options;
        // Fallback value: if retrieve throws IllegalArgumentException, the empty catch leaves
        // quality at 100.
        Object quality = 100;
        try {
            quality = options.retrieve(CaptureConfig.OPTION_QUALITY);
        } catch (IllegalArgumentException e) {
        }
        Integer qualityValue = (Integer) quality;
        // A stored null gets past the catch and is rejected here with NullPointerException before
        // unboxing.
        Objects.requireNonNull(qualityValue);
        int qualityInt = qualityValue;
        // Same fallback pattern as quality, with 0 as the default rotation.
        Object rotation = 0;
        try {
            rotation = options.retrieve(CaptureConfig.OPTION_ROTATION);
        } catch (IllegalArgumentException e) {
        }
        Integer rotationValue = (Integer) rotation;
        Objects.requireNonNull(rotationValue);
        int rotationInt = rotationValue;
        SharedBuilder node = ((CapturePipeline) controller.pipeline).node;
        // A null node is reported through the returned future rather than thrown from apply.
        if (node != null) {
            SurfaceProcessor processor = (SurfaceProcessor) node.primary;
            return FutureUtils.wrap(com.facebook.imagepipeline.nativecode.b_2.j(new SnapshotResolver(qualityInt, rotationInt, 0, processor)));
        }
        Exception failure = new Exception("Failed to take picture: pipeline is not ready.");
        return new FailedFuture(failure, 1);
    }

    /**
     * Kind 0 schedules initialization on the runtime's executor and hands the completer to that
     * task; any other kind stores the completer in the AtomicReference payload so other code can
     * complete the future later. The returned string is the adapter's debug tag.
     */
    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        switch (kind) {
            case 0:
                CameraRuntime runtime = (CameraRuntime) target;
                Context context = (Context) payload;
                Executor executor = runtime.executor;
                // Taken before execute, so the InitTask receives the time of scheduling rather
                // than the time it starts running.
                long elapsedRealtime = SystemClock.elapsedRealtime();
                InitTask initTask = new InitTask(runtime, context, executor, 1, completer, elapsedRealtime);
                executor.execute(initTask);
                return "CameraX initInternal";
            default:
                PendingSurfaceRequest request = (PendingSurfaceRequest) target;
                ((AtomicReference) payload).set(completer);
                // hashCode ties the tag to this particular request instance.
                return "SurfaceRequest-surface-recreation(" + request.hashCode() + ")";
        }
    }

    /**
     * YUV is chosen only when the request's format is YUV-capable and the frame metadata prefers
     * YUV; a YUV-capable format with yuvPreferred false yields DEFAULT.
     */
    @Override
    public void applyCameraSettings(FrameMetadata frameMetadata) {
        SurfaceProcessor processor = (SurfaceProcessor) target;
        InputFormat inputFormat = (((PendingSurfaceRequest) payload).format.isYuvCapable() && frameMetadata.yuvPreferred) ? InputFormat.YUV : InputFormat.DEFAULT;
        VideoEncoderSession videoEncoderSession = processor.session;
        // Both checks run before any session state is touched: the initialized flag must be true
        // and the call must come from ownerThread.
        ThreadChecks.checkFlag(true, videoEncoderSession.initialized);
        ThreadChecks.checkThread(videoEncoderSession.ownerThread);
        InputFormat currentFormat = videoEncoderSession.inputFormat;
        // Reconfigures only on a change, so repeated frames with the same preference do not
        // rebuild the output; the field is updated first so it already holds the new format when
        // reconfigure runs.
        if (currentFormat != inputFormat) {
            videoEncoderSession.inputFormat = inputFormat;
            videoEncoderSession.reconfigure(videoEncoderSession.currentOutput);
        }
    }

    /**
     * Loads up to loadBatchSize events for the context's priority, tops the batch up from the
     * other priorities in enum order, then attaches each event's metadata rows and returns the
     * list.
     */
    @Override
    public Object applyTo(Object obj) {
        EventStore store = (EventStore) this.target;
        EventContext context = (EventContext) this.payload;
        SQLiteDatabase database = (SQLiteDatabase) obj;
        StoreConfig config = store.config;
        ArrayList list = store.loadEvents(database, context, config.loadBatchSize);
        // Fill the rest of the batch with events of the other priorities.
        for (Priority priority : Priority.values()) {
            if (priority != context.priority) {
                // With loadBatchSize 50 and 30 events loaded, the next priority may add up to 20;
                // once remaining reaches 0 or less, the loop stops.
                int remaining = config.loadBatchSize - list.size();
                if (remaining <= 0) {
                    break;
                }
                // Each extra context copies the backend name and extras from the request and swaps
                // in the other priority.
                SharedBuilder contextBuilder = EventContext.builder();
                contextBuilder.setName(context.backendName);
                if (priority == null) {
                    throw new NullPointerException("Null priority");
                }
                contextBuilder.secondary = priority;
                contextBuilder.primary = context.extras;
                list.addAll(store.loadEvents(database, contextBuilder.build(), remaining));
            }
        }
        HashMap metadataByEventId = new HashMap<>();
        // Builds, for example, "event_id IN (4,7,9)" from the ids in list order, with commas
        // between ids but none after the last.
        StringBuilder builder = new StringBuilder("event_id IN (");
        for (int i = 0; i < list.size(); i++) {
            builder.append(((StoredEvent) list.get(i)).id);
            if (i < list.size() - 1) {
                builder.append(',');
            }
        }
        builder.append(')');
        // One query fetches metadata for the whole batch instead of one query per event.
        Cursor cursor = database.query("event_metadata", new String[]{"event_id", "name", "value"}, builder.toString(), null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                long eventId = cursor.getLong(0);
                // Rows are grouped by event id; the key is the boxed long, so the later lookups
                // with each event's id hit the same entries.
                Set metadata = (Set) metadataByEventId.get(eventId);
                if (metadata == null) {
                    metadata = new HashSet<>();
                    metadataByEventId.put(eventId, metadata);
                }
                metadata.add(new MetadataEntry(cursor.getString(1), cursor.getString(2)));
            }
        } finally {
            // Runs in finally so the cursor is released even if reading a row throws.
            cursor.close();
        }
        // A ListIterator lets each event be replaced in place through set, which keeps the list's
        // order and size.
        ListIterator iterator = list.listIterator();
        while (iterator.hasNext()) {
            StoredEvent storedEvent = (StoredEvent) iterator.next();
            long id = storedEvent.id;
            // Events with no metadata rows stay in the list unchanged.
            if (!metadataByEventId.containsKey(id)) {
                continue;
            }
            RecordBuilder recordBuilder = storedEvent.record.toBuilder();
            for (MetadataEntry entry : (Set<MetadataEntry>) metadataByEventId.get(id)) {
                recordBuilder.addMetadata(entry.name, entry.value);
            }
            EventRecord record = recordBuilder.build();
            // The record is rebuilt with its metadata, so a new StoredEvent wraps it while
            // carrying over the id and context.
            iterator.set(new StoredEvent(id, storedEvent.context, record));
        }
        return list;
    }

    /**
     * Forwards target as the event time, payload as the event data and the listener to a static
     * DefaultAnalyticsCollector method chosen by kind. Cases 10 to 20 use media3 types; cases 23
     * to 28 and the default use exoplayer2 types. A kind with no case, such as 13, reaches the
     * default and is cast to exoplayer2 types.
     */
    @Override
    public void invoke(Object listener) {
        switch (kind) {
            case 10:
                DefaultAnalyticsCollector.I((AnalyticsListener.EventTime) target, (PlaybackParameters) payload, (AnalyticsListener) listener);
                return;
            case 11:
                DefaultAnalyticsCollector.a((AnalyticsListener.EventTime) target, (TrackSelectionParameters) payload, (AnalyticsListener) listener);
                return;
            case 12:
                DefaultAnalyticsCollector.d0((AnalyticsListener.EventTime) target, (Player.Commands) payload, (AnalyticsListener) listener);
                return;
            case 14:
                DefaultAnalyticsCollector.h((AnalyticsListener.EventTime) target, (AudioAttributes) payload, (AnalyticsListener) listener);
                return;
            case 15:
                DefaultAnalyticsCollector.E((AnalyticsListener.EventTime) target, (Metadata) payload, (AnalyticsListener) listener);
                return;
            case 16:
                DefaultAnalyticsCollector.v((AnalyticsListener.EventTime) target, (Tracks) payload, (AnalyticsListener) listener);
                return;
            case 17:
                DefaultAnalyticsCollector.M((AnalyticsListener.EventTime) target, (List) payload, (AnalyticsListener) listener);
                return;
            case 18:
                DefaultAnalyticsCollector.w((AnalyticsListener.EventTime) target, (DeviceInfo) payload, (AnalyticsListener) listener);
                return;
            case 19:
                DefaultAnalyticsCollector.o((AnalyticsListener.EventTime) target, (VideoSize) payload, (AnalyticsListener) listener);
                return;
            case 20:
                DefaultAnalyticsCollector.l0((AnalyticsListener.EventTime) target, (CueGroup) payload, (AnalyticsListener) listener);
                return;
            case 23:
                com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector.z((com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime) target, (com.google.android.exoplayer2.audio.AudioAttributes) payload, (com.google.android.exoplayer2.analytics.AnalyticsListener) listener);
                return;
            case 24:
                com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector.Z((com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime) target, (com.google.android.exoplayer2.PlaybackParameters) payload, (com.google.android.exoplayer2.analytics.AnalyticsListener) listener);
                return;
            case 26:
                com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector.c0((com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime) target, (com.google.android.exoplayer2.text.CueGroup) payload, (com.google.android.exoplayer2.analytics.AnalyticsListener) listener);
                return;
            case 27:
                com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector.D((com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime) target, (com.google.android.exoplayer2.Player.Commands) payload, (com.google.android.exoplayer2.analytics.AnalyticsListener) listener);
                return;
            case 28:
                com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector.n((com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime) target, (com.google.android.exoplayer2.trackselection.TrackSelectionParameters) payload, (com.google.android.exoplayer2.analytics.AnalyticsListener) listener);
                return;
            // Reached by every kind without its own case, so the payload there must be a List.
            default:
                com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector.g0((com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime) target, (List) payload, (com.google.android.exoplayer2.analytics.AnalyticsListener) listener);
                return;
        }
    }

    /**
     * Passes target as the collector and payload as the player, together with the listener and
     * flag set, to a static media3 collector method; kind is not read.
     */
    @Override
    public void invoke(Object listener, FlagSet flagSet) {
        DefaultAnalyticsCollector.A((DefaultAnalyticsCollector) target, (Player) payload, (AnalyticsListener) listener, flagSet);
    }

    /**
     * Same forwarding as the media3 overload above, with exoplayer2 types for the collector,
     * player, listener and flags.
     */
    @Override
    public void invoke(Object listener, com.google.android.exoplayer2.util.FlagSet flagSet) {
        com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector.W((com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector) target, (com.google.android.exoplayer2.Player) payload, (com.google.android.exoplayer2.analytics.AnalyticsListener) listener, flagSet);
    }

    /**
     * The incoming source is not passed on: kind 1 sends target, cast to WrappedEventSource, to
     * the listener in payload, and other kinds send target cast to MultiRoleHolder.
     */
    @Override
    public void onEvent(EventSource source) {
        switch (kind) {
            case 1:
                WrappedEventSource wrappedSource = (WrappedEventSource) target;
                ((EventListener) payload).onEvent(wrappedSource);
                return;
            default:
                MultiRoleHolder multiRoleHolder = (MultiRoleHolder) target;
                ((EventListener) payload).onEvent(multiRoleHolder);
                return;
        }
    }

    /**
     * Passes target, the TaskCompletionSource in payload and the packager flag to a static
     * ReactHostImpl method.
     */
    @Override
    public void onPackagerStatusFetched(boolean packagerIsRunning) {
        ReactHostImpl.Q((ReactHostImpl) target, (TaskCompletionSource) payload, packagerIsRunning);
    }
}
