/*
 * Pairs a megabyte size with a description; toString labels it CompressEmail.
 */
package app.compress

data class SizeDescription(val sizeMegabytes: Int, val description: String) {
    override fun toString(): String {
        return "CompressEmail(sizeMB=$sizeMegabytes, desc=$description)"
    }
}
