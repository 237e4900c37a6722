// Stand-in for a swiperefreshlayout interface (shortened k_2) whose members the app never calls.
package androidx.swiperefreshlayout.widget

interface k_2
