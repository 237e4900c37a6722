/*
 * Gives app.sync.GuardedTask a second name inside this package.
 */
package sync

typealias CriticalSection = app.sync.GuardedTask
