/*
 * Holds one take's controller; the reference is fixed at construction.
 */
package app.config;

/** The capture requests of one take, with the controller that runs them. */
public final class CaptureBundle {
    public final Object controller;

    public CaptureBundle(Object controller) {
        this.controller = controller;
    }
}
