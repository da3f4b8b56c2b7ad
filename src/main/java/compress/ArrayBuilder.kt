/*
 * Collects string parts and joins them with single spaces into one trimmed string.
 */
package compress

class ArrayBuilder {

    private val parts = ArrayList<String>()

    fun append(part: String): ArrayBuilder {
        parts.add(part)
        return this
    }

    fun joinAndTrim(): String {
        val builder = StringBuilder()
        for (i in parts.indices) {
            builder.append(parts[i])
            if (i != parts.size - 1) {
                builder.append(" ")
            }
        }
        // Trims only the ends, so empty middle parts leave extra interior spaces: "-i", "" gives
        // "-i " and then "-i".
        return builder.toString().trim { it <= ' ' }
    }
}
