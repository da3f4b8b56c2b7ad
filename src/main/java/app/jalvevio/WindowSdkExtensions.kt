/*
 * An open class with no members, so hooks can return subclasses of it.
 */
package app.jalvevio

open class WindowSdkExtensions
