package config

import android.app.Activity
import com.github.daldeno.grow.platform.PrivacyConfigs
import com.video.compress.MainActivity
import privacy.PrivacyHost

/**
 * The app's platform settings: its title, its privacy links (none) and its home screen, to which
 * the result screens return.
 */
class PlatformConfig(
    private val title: String = "Video Compressor",
    private val privacyConfigs: PrivacyConfigs = PrivacyConfigs.empty(),
    private val activityClass: Class<out Activity> = MainActivity::class.java,
) : PrivacyHost {
    override fun getTitle(): String = title

    override fun isAccepted(): Boolean = true

    override fun getPrivacyConfigs(): PrivacyConfigs = privacyConfigs

    override fun getActivityClass(): Class<out Activity> = activityClass
}
