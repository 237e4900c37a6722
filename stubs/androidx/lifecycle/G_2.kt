// Stand-in for AndroidX Lifecycle's Observer under its shortened name G_2.
package androidx.lifecycle

typealias G_2 = Observer<Any?>
