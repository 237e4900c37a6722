/*
 * Resolves a request extra through up to three fallbacks.
 */
package imageloading

import imagerequest.ImageExtras
import imagerequest.LoadOptions
import imagerequest.LoadRequest

/** Reads an extra: the request's own, else its defaults', else the key's default. */
object ExtrasAccess {
    /**
     * For example, if ALLOW_HARDWARE is unset in the request and false in its defaults, the result
     * is false. If it is unset in both, the key default true is used. A stored null also falls
     * through to the next source.
     */
    @JvmStatic
    fun requestExtra(request: LoadRequest, key: ImageExtras.Key): Any? =
        request.extras.values[key] ?: request.defaults.extras.values[key] ?: key.default

    @JvmStatic
    fun optionsExtra(options: LoadOptions, key: ImageExtras.Key): Any? = options.extras.values[key] ?: key.default
}
