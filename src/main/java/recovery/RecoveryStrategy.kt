/*
 * Implementations get the load error and the library sources, and answer whether to retry.
 */
package recovery

import com.facebook.soloader.A_2

/** Recovers from a failed native library load; true when loading may be retried. */
interface RecoveryStrategy {
    fun recover(error: UnsatisfiedLinkError, soSources: Array<A_2>): Boolean
}
