package app.encoder

/** Preview outputs by their key. */
class PreviewMap : LinkedHashMap<Any?, PreviewEntry>()
