package diagnostics

/** Marks a holder whose references are tracked for leaks; its reports go to the log. */
class LeakTracker
