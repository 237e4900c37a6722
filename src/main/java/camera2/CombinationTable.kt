/*
 * Decides whether new use cases can stream alongside the attached surfaces. getSuggestedSpecs
 * searches depth-first over each config's candidate sizes, turns every complete arrangement into
 * surface specs through SurfaceSpecs.transform, and asks fits whether some row of combinations
 * holds them. It then reports the chosen sizes and the kept attached streams as StreamSettings,
 * with a frame-rate bound.
 */
package camera2

import android.util.Size
import app.holder.SurfaceSpecs
import cameraimpl.AttachedSurface
import cameraimpl.ConfigSource
import cameraimpl.StreamSettings
import cameraimpl.UseCaseSettings

/**
 * One camera's supported surface combinations. [sizeDefinitions] gives, per image format, the
 * size bounds of each size class from the smallest up; each row of [combinations] lists the
 * surfaces (type, largest size class) the camera can stream at once. [maxFpsBySize] gives the
 * camera's highest frame rate for each output size it lists.
 */
class CombinationTable(
    @JvmField val cameraId: String,
    @JvmField val sizeDefinitions: Map<Int, List<Size>>,
    @JvmField val combinations: List<List<Pair<Int, Int>>>,
    @JvmField val maxFpsBySize: Map<Size, Int>,
) {
    /** The specs chosen for new use cases (by config) and for attached surfaces; [maxFps] bounds the new ones. */
    class Suggestions(@JvmField val newUseCaseSpecs: Map<Any?, Any?>, @JvmField val attachedSpecs: Map<Any?, Any?>, @JvmField val maxFps: Int)

    /**
     * An unknown format gives an empty list rather than null.
     */
    fun getSizeDefinition(format: Int): List<Size> = sizeDefinitions[format] ?: emptyList()

    /**
     * Tries the sizes of each new config in their priority order (the first config's choice
     * changes slowest) and takes the first arrangement that, with the attached surfaces, fits one
     * supported combination. Attached surfaces keep their streams.
     */
    fun getSuggestedSpecs(
        cameraMode: Int, attachedSurfaces: List<Any?>, sizesByConfig: Map<Any?, Any?>,
        captureKindMatches: Boolean, hasVideoCapture: Boolean, isPreviewStabilizationOn: Boolean,
    ): Suggestions {
        val attached = attachedSurfaces.map { it as AttachedSurface }
        val configs = sizesByConfig.keys.map { it as UseCaseSettings }
        val attachedSpecs = attached.map { it.surfaceSpec as SurfaceSpecs.Spec }
        val chosen = arrayOfNulls<Size>(configs.size)

        fun search(index: Int): Boolean {
            // Once every config has a size, the attached and new specs are checked together. With
            // no configs at all, this check runs at once on the attached specs alone.
            if (index == configs.size) {
                val specs = attachedSpecs + configs.indices.map { i ->
                    val config = configs[i]
                    // The loop below sets chosen[i] for every index before the search reaches the
                    // end, so the !! always holds here.
                    SurfaceSpecs.transform(config.getInputFormat(), chosen[i]!!, getSizeDefinition(config.getInputFormat()),
                        cameraMode, ConfigSource.CAPTURE_SESSION_TABLES, config.getStreamUseCase())
                }
                return combinations.any { row -> fits(specs, 0, row, BooleanArray(row.size)) }
            }
            // For example, config A with sizes [a1, a2] and config B with [b1, b2] are tried as
            // (a1,b1), (a1,b2), (a2,b1), (a2,b2). An empty size list fails its branch.
            @Suppress("UNCHECKED_CAST")
            for (size in sizesByConfig[configs[index]] as List<Size>) {
                chosen[index] = size
                if (search(index + 1)) return true
            }
            return false
        }

        /**
         * require throws IllegalArgumentException when no arrangement fits. Otherwise chosen holds
         * the winning sizes, because search returns as soon as one fits.
         */
        require(search(0)) { "No supported surface combination is found for camera device - Id : $cameraId." }
        val newSpecs = LinkedHashMap<Any?, Any?>()
        configs.forEachIndexed { i, config -> newSpecs[config] = StreamSettings(chosen[i], null, null) }
        val oldSpecs = LinkedHashMap<Any?, Any?>()
        attached.forEach { oldSpecs[it] = StreamSettings(it.resolution, it.dynamicRange, it.implementationOptions) }
        // The slowest chosen size bounds the new streams; a size with no known rate sets no bound.
        return Suggestions(newSpecs, oldSpecs, chosen.mapNotNull { maxFpsBySize[it] }.minOrNull() ?: Int.MAX_VALUE)
    }

    // Each surface takes its own row entry of the same type whose size class is at least its own.
    private fun fits(specs: List<SurfaceSpecs.Spec>, index: Int, row: List<Pair<Int, Int>>, used: BooleanArray): Boolean {
        if (index == specs.size) return true
        val spec = specs[index]
        for (j in row.indices) {
            // For example, the row [(1, 3), (2, 1)] holds the specs [type 1 class 2, type 2 class
            // 1]. The first spec takes entry 0 because 3 >= 2, and the second takes entry 1.
            if (used[j] || row[j].first != spec.type || row[j].second < spec.sizeClass) continue
            used[j] = true
            if (fits(specs, index + 1, row, used)) return true
            // Freeing the entry lets another spec or choice take it, so an early match cannot hide
            // a valid assignment.
            used[j] = false
        }
        return false
    }
}
