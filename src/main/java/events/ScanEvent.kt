package events

/**
 * Posted on each tick of the auto-mode alarm (TimeIntervalReceiver).
 */
class ScanEvent
