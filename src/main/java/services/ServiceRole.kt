package services

/** Marks an object handed out as a service of the image pipeline. */
interface ServiceRole
