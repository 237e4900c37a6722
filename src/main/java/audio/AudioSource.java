/*
 * Holds an audio source's mutable state as public fields. state starts at 1, the executor comes
 * from the constructor and callback starts null.
 */
package audio;

import java.util.concurrent.Executor;

/**
 * The microphone side of a recording. Java so that {@code executor} can be set from a nullable
 * value and read as the executor the source runs its work on. {@code state} counts from 1:
 * 1 configured, 2 started, 3 released.
 */
public class AudioSource {
    public int state = 1;
    public Executor executor;
    public callbacks.ConfigureCallback callback;

    public AudioSource(Executor executor) {
        this.executor = executor;
    }
}
