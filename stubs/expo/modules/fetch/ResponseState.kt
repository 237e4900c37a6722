// Stand-in for Expo fetch's ResponseState: the stages a native response goes through.
package expo.modules.fetch

enum class ResponseState { INITIALIZED, STARTED, RESPONSE_RECEIVED, BODY_COMPLETED, BODY_STREAMING_STARTED, BODY_STREAMING_CANCELED, ERROR_RECEIVED }
