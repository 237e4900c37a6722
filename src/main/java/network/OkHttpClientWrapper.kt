package network

import okhttp3.OkHttpClient

/** Holds the OkHttp client that the app's HTTP calls share. */
class OkHttpClientWrapper(@JvmField val client: OkHttpClient)
