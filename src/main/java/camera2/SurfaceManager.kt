package camera2

/** The supported surface combinations of each camera, by camera id. */
class SurfaceManager(@JvmField val combinations: Map<String, CombinationTable>)
