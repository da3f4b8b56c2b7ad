package app.sync

// A plain object whose monitor synchronizedWith holds.
open class LockObject
