// Stand-in for react-native-screens' ScreenFragmentWrapper: one screen of a stack.
package com.swmansion.rnscreens

interface ScreenFragmentWrapper
