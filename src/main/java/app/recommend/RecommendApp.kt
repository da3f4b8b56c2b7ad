package app.recommend

import androidx.annotation.DrawableRes

/**
 * 推荐应用实体
 */
data class RecommendApp(
    val packageName: String,
    val title: String,
    val description: String,
    @DrawableRes val iconRes: Int? = null,
    val storeUrl: String? = ""
)
