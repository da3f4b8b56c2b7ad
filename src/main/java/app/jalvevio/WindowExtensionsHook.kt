/*
 * Takes a WindowSdkExtensions and returns the one to use instead.
 */
package app.jalvevio

interface WindowExtensionsHook {
    fun apply(baseExtensions: WindowSdkExtensions): WindowSdkExtensions
}
