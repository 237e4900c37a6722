package emoji

/** The emoji a user picked in the emoji picker. */
class EmojiSelection(@JvmField val emoji: String)
