// Stand-in for kotlinx-coroutines-android's runnable that resumes a delayed continuation.
package kotlinx.coroutines.android;

public final class HandlerContext$scheduleResumeAfterDelay$$inlined$Runnable$1 implements Runnable {
    private final Runnable resume;

    public HandlerContext$scheduleResumeAfterDelay$$inlined$Runnable$1(Runnable resume) {
        this.resume = resume;
    }

    @Override
    public void run() {
        resume.run();
    }
}
