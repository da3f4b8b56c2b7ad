package app.jalvevio

// Hands the given extensions back unchanged.
object IdentityWindowExtensions : WindowExtensionsHook {
  override fun apply(baseExtensions: WindowSdkExtensions) =  baseExtensions
}
