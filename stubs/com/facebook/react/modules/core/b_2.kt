// Stand-in for a shortened React Native core-module class (the timing module kept by PlatformUtils).
package com.facebook.react.modules.core

open class b_2
