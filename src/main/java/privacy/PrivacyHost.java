/*
 * Declares what a host supplies: a title, an accepted flag, privacy configs and an Activity class,
 * all but the flag non-null.
 */
package privacy;

import android.app.Activity;

import com.github.daldeno.grow.platform.PrivacyConfigs;

import org.jetbrains.annotations.NotNull;

public interface PrivacyHost {

    @NotNull
    String getTitle();

    boolean isAccepted();

    @NotNull
    PrivacyConfigs getPrivacyConfigs();

    @NotNull
    Class<? extends Activity> getActivityClass();

}
