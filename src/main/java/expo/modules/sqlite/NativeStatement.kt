package expo.modules.sqlite

/** A prepared statement as the SQLite module hands it to JavaScript; made empty, then prepared. */
class NativeStatement
