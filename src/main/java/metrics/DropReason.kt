/*
 * Makes app.metrics.DropReason available under the metrics package.
 */
package metrics

typealias DropReason = app.metrics.DropReason
