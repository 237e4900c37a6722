package expo.modules.sqlite

/** An open SQLite database as the SQLite module hands it to JavaScript. */
class NativeDatabase
