package app.banner

/**
 * Fields are private, so read them through the Alt getters; equality compares all six fields.
 */
data class BannerPlaceHolderItem(
    private val packageName: String,
    private val title: String,
    private val desc: String,
    private val actionText: String = "",
    private val iconRes: Int = 0,
    private val platform: String = "",
) {
    fun getPackageNameAlt() = packageName

    fun getTitleAlt() = title

    fun getDescAlt() = desc

    fun getActionTextAlt() = actionText

    fun getIconResAlt() = iconRes

    fun getPlatformAlt() = platform

}
