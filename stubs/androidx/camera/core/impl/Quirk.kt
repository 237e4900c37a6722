// Stand-in for androidx.camera.core.impl.Quirk: marker of a device-specific workaround.
package androidx.camera.core.impl

interface Quirk
