/*
 * Exposes an Expo module named CrastayFcmIncomingCall whose two async JavaScript functions pass a
 * room name to CrastayCallKeepIncoming and return its result.
 */
package expo.modules.crastayfcmincomingcall

import app.AppContextHolder
import com.facebook.react.bridge.ReactApplicationContext
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

class CrastayFcmIncomingCallModule : Module() {
  override fun definition() = ModuleDefinition {
    Name("CrastayFcmIncomingCall")

    AsyncFunction("uuidForRoomName") { roomName: String ->
      CrastayCallKeepIncoming.uuidFromRoomName(roomName)
    }

    // Resolves to null without calling CrastayCallKeepIncoming when neither the stored nor the
    // React application context is available.
    AsyncFunction("consumeNativeSkipJsIncoming") { roomName: String ->
      // Use the stored application context, else the one from the React context.
      val ctx =
        AppContextHolder.applicationContext ?: (runtimeContext.reactContextHolder.get() as ReactApplicationContext?)
          ?.applicationContext ?: return@AsyncFunction null
      CrastayCallKeepIncoming.consumeSkipJsIncoming(ctx, roomName)
    }
  }
}
