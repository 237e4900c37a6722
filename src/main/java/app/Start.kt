/*
 * A command-line harness. main passes its arguments through a system property to a JUnit test that
 * runs under Robolectric. The test registers an enabled CallKeep phone account, makes the process
 * look backgrounded, and broadcasts an FCM message built from the arguments. It then runs the main
 * looper and prints the app's packages, modules, incoming calls and the count of messages handed
 * to JavaScript. The exit status is 0 only when the test passed.
 */
package app

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.os.Process
import android.telecom.PhoneAccount
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager
import io.wazo.callkeep.VoiceConnectionService
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import kotlin.system.exitProcess

/**
 * Starts the app under Robolectric, delivers the FCM message given as key=value arguments (type,
 * roomName, fromUserId, fromName, title, callType) to its receiver and prints what the app did.
 */
fun main(args: Array<String>) {
    // JUnit creates the test class itself, so the arguments travel as one newline-joined system
    // property.
    System.setProperty(StartRun.ARGS, args.joinToString("\n"))
    val result = JUnitCore.runClasses(StartRun::class.java)
    result.failures.forEach { System.err.println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class StartRun {
    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication() as MainApplication
        val tm = app.getSystemService(TelecomManager::class.java)!!
        // What JavaScript does in the real app: CallKeep registers its enabled phone account,
        // and the app goes to the background.
        val label = app.applicationInfo.loadLabel(app.packageManager).toString()
        // The account id is the app's label, so the printed incoming call shows that label as its
        // account.
        val handle = PhoneAccountHandle(ComponentName(app, VoiceConnectionService::class.java), label)
        tm.registerPhoneAccount(
            PhoneAccount.builder(handle, label)
                .setCapabilities(PhoneAccount.CAPABILITY_CALL_PROVIDER).setIsEnabled(true).build(),
        )
        val background = ActivityManager.RunningAppProcessInfo(app.packageName, Process.myPid(), null)
        // A cached importance makes the app look backgrounded to code that reads the running
        // processes.
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED
        shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(listOf(background))

        val host = app.reactNativeHost
        println("packages: " + host.packages.joinToString { "ModulePackage(${(it as app.bridge.ModulePackage).kind})" })
        println("native modules: " + host.nativeModules.joinToString { it.getName() })
        println("view managers: " + host.viewManagers.joinToString { it.getName() })
        println("expo modules: " + app.expoModules.definitions.keys.joinToString())

        val message = Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.packageName)
        // Lines without '=' are dropped, and each line splits at its first '=', so title=a=b gives
        // key title and value a=b. A repeated key keeps its last value.
        System.getProperty(ARGS).orEmpty().lines().filter { "=" in it }.forEach {
            message.putExtra(it.substringBefore('='), it.substringAfter('='))
        }
        println("message: " + format(message.extras))
        app.sendBroadcast(message)
        // Idling the main looper lets the broadcast's receivers run before the results are read.
        shadowOf(Looper.getMainLooper()).idle()

        val calls = shadowOf(tm).allIncomingCalls
        if (calls.isEmpty()) println("incoming call: none")
        calls.forEach { println("incoming call on ${it.phoneAccount.id}: " + format(it.extras)) }
        println("messages handed to JavaScript: ${host.messages.size}")
    }

    /**
     * Keys are sorted so the output order is stable; a null bundle formats as nothing.
     */
    private fun format(bundle: Bundle?) =
        bundle?.keySet().orEmpty().sorted().joinToString(", ") { "$it=${bundle?.get(it)}" }

    companion object {
        const val ARGS = "app.start.args"
    }
}
