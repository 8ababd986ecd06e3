package app.event

/** The banker room's name for the latest-draw event. */
typealias LotteryResultEvent = event.RefreshSignal
