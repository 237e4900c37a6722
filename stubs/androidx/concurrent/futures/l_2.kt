// Stand-in for androidx.concurrent.futures.l_2: a resolver that keeps the completer it is given.
package androidx.concurrent.futures

/** Receives the completer of a new future and returns a label for it. */
interface l_2 { fun w(completer: k_2): Any? }
