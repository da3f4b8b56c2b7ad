/*
 * Paint subclass whose setAlpha first clamps the requested value into 0..255, and whose extra
 * constructors install a PorterDuffXfermode for the given mode, optionally with flags.
 */
package drawing;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.LocaleList;

import androidx.annotation.NonNull;

import androidx.core.math.MathUtils;

/**
 * @see Paint
 */
public class AlphaClampPaint extends Paint {

    public AlphaClampPaint() {

    }

    public AlphaClampPaint(int flags) {
        super(flags);
    }

    public AlphaClampPaint(PorterDuff.Mode mode) {
        setXfermode(new PorterDuffXfermode(mode));
    }

    public AlphaClampPaint(int flags, PorterDuff.Mode mode) {
        super(flags);
        setXfermode(new PorterDuffXfermode(mode));
    }

    @Override
    public void setAlpha(int a) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            // Older platforms: write the clamped alpha into the color's top byte
            int color = getColor();
            color &= 0xffffff;
            // Example: a = 300 clamps to 255, so color 0x80112233 keeps its low 24 bits and
            // becomes 0xFF112233; a = -7 gives alpha 0.
            color |= (MathUtils.clamp(a, 0, 255) << 24);
            setColor(color);
            return;
        }
        // API 30 and up use the platform setter, still with the clamped value.
        super.setAlpha(MathUtils.clamp(a, 0, 255));
    }

    @Override
    public void setTextLocales(@NonNull LocaleList locales) {
    }

}
