/*
 * Collects setups in the order they are added, keeping duplicates, for one session.
 */
package cameraimpl

/** Collects the session setups of the use cases that go into one capture session. */
class SessionBuilder {
    @JvmField val setups = ArrayList<SessionSetup>()

    fun add(setup: SessionSetup) { setups.add(setup) }
}
