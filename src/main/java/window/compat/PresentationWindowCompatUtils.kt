/*
 * Obtains the Window behind an extension presentation by finding a public getWindow method on its
 * runtime class through reflection and invoking it; when no such method exists the result is null.
 */
package window.compat

import android.annotation.SuppressLint
import android.view.Window
import androidx.window.extensions.area.ExtensionWindowAreaPresentation
import java.lang.reflect.Method

object PresentationWindowCompatUtils {
  @SuppressLint("BanUncheckedReflection")
  fun a(extensionPresentation: ExtensionWindowAreaPresentation): Window? {
    return b(extensionPresentation)?.let { it(extensionPresentation) as Window? }
  }

  // Looks up a public getWindow() returning Window on the presentation's runtime class
  private fun b(presentation: ExtensionWindowAreaPresentation): Method? {
    val clazz = presentation.javaClass
    return clazz.methods.find { it?.name == "getWindow" && it.returnType == Window::class.java }
  }
}
