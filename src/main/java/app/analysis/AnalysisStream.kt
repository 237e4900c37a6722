package app.analysis

/** The image analysis stream, reported to state listeners when its state changes. */
class AnalysisStream
