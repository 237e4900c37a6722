package fonts

/** Which font to ask which font provider for. */
class FontRequest(@JvmField val authority: String, @JvmField val providerPackage: String, @JvmField val query: String)
