/*
 * Two callbacks: one for a diagnostic and one for a result code with data.
 */
package profileinstall

/** Hears how a profile install went. */
interface DiagnosticsCallback {
    fun onDiagnostic()

    fun onResultReceived(resultCode: Int, data: Any?)
}
