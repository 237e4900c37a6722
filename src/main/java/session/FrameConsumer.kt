/*
 * Gives video.FrameConsumer a second name inside this package.
 */
package session

typealias FrameConsumer = video.FrameConsumer
