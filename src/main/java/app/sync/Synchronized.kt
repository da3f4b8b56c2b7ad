package app.sync

// Runs the action while holding the monitor of the given lock
inline fun <T> synchronizedWith(lock: LockObject, action: () -> T): T =
    synchronized(lock, action)
