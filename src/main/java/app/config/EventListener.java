/*
 * Callback given the source that has an image ready.
 */
package app.config;

/** Told when its source has a new image to take. */
public interface EventListener {
    void onEvent(EventSource source);
}
