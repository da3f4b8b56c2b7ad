package app.menu

/**
 * Holds a menu entry's id, title, description and icon resource as fields exposed directly to
 * Java.
 */
class MenuItem2(
    itemId: Int, 
    title: String, 
    desc: String,
    iconRes: Int
) {
    
    @JvmField
    val itemId: Int = itemId

    @JvmField
    val title: String = title

    @JvmField
    val description: String = desc

    @JvmField
    val iconRes: Int = iconRes


}
