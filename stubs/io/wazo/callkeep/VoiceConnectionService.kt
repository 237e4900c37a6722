// Stand-in for CallKeep's connection service: the service its phone account names; the calls
// themselves are Telecom's.
package io.wazo.callkeep

import android.telecom.ConnectionService

/**
 * Empty body, unlike CallKeep's service, which creates connections itself.
 */
class VoiceConnectionService : ConnectionService()
