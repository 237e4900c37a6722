// Stand-in for Firebase's EncodingException: a value could not be encoded.
package com.google.firebase.encoders

class EncodingException(message: String, cause: Throwable?) : RuntimeException(message, cause)
