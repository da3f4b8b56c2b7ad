package app.format

/** A target format offered in a format list; [label] is what the list shows. */
interface ConvertFormat {
    val label: String
}
