package app.callback

/**
 * An action run on an event; T names what the event carries (Unit for none).
 */
fun interface Callback<T> {
    fun call()
}
