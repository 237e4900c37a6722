// Stand-in for a shortened Guava class that a camera session looks up by index (findIndex).
package com.google.common.util.concurrent

open class v_2
