// Stand-in for a shortened Firebase data-storage callback that produces new data.
package com.google.firebase.datastorage

fun interface a_2 {
    fun invoke(): Any?
}
