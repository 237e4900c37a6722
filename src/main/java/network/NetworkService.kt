package network

/** The network service that SingletonFactory lists in place of a ServiceLoader lookup. */
class NetworkService
