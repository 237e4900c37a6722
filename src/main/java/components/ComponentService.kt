package components

/** The component service that SingletonFactory lists in place of a ServiceLoader lookup. */
class ComponentService
