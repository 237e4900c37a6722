package capture

import java.util.function.Consumer

/** Where capture errors are sent. */
class CaptureCallbacks(@JvmField val errorSink: Consumer<CaptureError>)
