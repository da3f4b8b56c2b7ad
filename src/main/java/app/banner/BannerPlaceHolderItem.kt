package app.banner

/**
 * Fields are private, so read them through the Alt properties; equality compares all six fields.
 */
data class BannerPlaceHolderItem(
    private val packageName: String,
    private val title: String,
    private val desc: String,
    private val actionText: String = "",
    private val iconRes: Int = 0,
    private val platform: String = "",
) {
    val packageNameAlt get() = packageName

    val titleAlt get() = title

    val descAlt get() = desc

    val actionTextAlt get() = actionText

    val iconResAlt get() = iconRes

    val platformAlt get() = platform

}
