package video.command

/**
 * buildCommand gives the first pass, buildSecondPassCommand the second.
 */
interface TwoPassCommandBuilder : CommandBuilder {
    fun buildSecondPassCommand(): String
}
