package app.core

import app.callback.LocalLogger
import app.callback.ResultCallback
import app.ui.Logger
import privacy.PrivacyHost

/**
 * Platform manager for application-specific configuration.
 *
 * Must be initialized via [initialize] before accessing platform functionality.
 * Provides centralized access to platform configuration.
 */
object PlatformManager {
    const val TAG = "PlatformManager"

    private var config: PrivacyHost? = null
    /**
     * Exceptions go to a LocalLogger until setExceptionRecorder replaces it.
     */
    private var exceptionRecorder: ResultCallback = LocalLogger()

    /**
     * Gets the platform configuration.
     *
     * @return The platform configuration instance
     * @throws RuntimeException if platform is not initialized
     */
    val requireConfig: PrivacyHost
        get() = config ?: throw RuntimeException("Please call AppCoreManager.initPlatform(config: PlatformService) first.")

    /**
     * Initializes the platform configuration.
     *
     * This method must be called before [requireConfig] is accessed.
     *
     * @param platformConfig The platform configuration implementation
     */
    fun initialize(platformConfig: PrivacyHost) {
        // The first config wins. Later calls only log a warning and return without replacing it.
        if (config != null) {
            Logger.warn(TAG, "PlatformManager already initialized, overwriting config")
            return
        }

        config = platformConfig
        // Non-null here because it was assigned on the line before.
        Logger.info(TAG, "PlatformManager initialized with: ${config!!.title}")
    }

    /**
     * Sets a custom exception recorder.
     *
     * @param recorder The callback that will receive exception messages.
     */
    fun setExceptionRecorder(recorder: ResultCallback) {
        exceptionRecorder = recorder
    }

    /**
     * Gets the current exception recorder.
     *
     * @return The configured [ResultCallback].
     */
    fun getExceptionRecorder(): ResultCallback = exceptionRecorder
}
