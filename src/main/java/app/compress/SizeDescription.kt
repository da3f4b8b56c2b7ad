package app.compress

data class SizeDescription(val sizeMb: Int, val desc: String) {
    /**
     * Renders as, for example, CompressEmail(sizeMB=25, desc=small).
     */
    override fun toString(): String {
        return "CompressEmail(sizeMB=$sizeMb, desc=$desc)"
    }
}
