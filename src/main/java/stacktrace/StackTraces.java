/*
 * Static facade over StackTraceUtils: each method forwards its arguments unchanged, except that
 * the format methods first wrap the Throwable in a new ThrowableWrapper. It also holds two public,
 * replaceable hooks, packageFinder and classFinder, which StackTraceFormatter reads on every
 * package-info lookup, so assigning new ones affects later output. Loading the class installs a
 * StackTraceFormatter as the current formatter after both hooks have been initialized.
 */
package stacktrace;

import tracing.ClassFinder;
import tracing.FrameFormatter;
import tracing.PackageFinder;
import tracing.StackTraceUtils;
import tracing.ThrowableWrapper;

import java.util.Set;

public class StackTraces {

    /**
     * Hook to lookup Packages for Classes
     */
    public static PackageFinder packageFinder = new PackageLookup();

    /**
     * Hook to lookup Classes from their names
     */
    public static ClassFinder classFinder = new ClassLookup();

    /**
     * Add an ignored package name - this is the specific packagename of a class to ignore in a stacktrace.
     *
     * @param ignoredPackageName Package name to ignore
     */
    public static void addIgnoredPackage(String ignoredPackageName) {
        // Forwards the name to StackTraceUtils; this class keeps no copy, so filters and settings
        // set here or directly on StackTraceUtils are one and the same.
        StackTraceUtils.addIgnoredPackage(ignoredPackageName);
    }

    /**
     * The four getCause variants differ only in which criteria they pass on: class alone, class
     * with traversal depth, class with message, or all three.
     */
    public static Throwable getCauseByClass(Throwable t, Class<?> clazz) {
        return StackTraceUtils.getCauseByClass(t, clazz);
    }

    public static Throwable getCauseByClassDepth(Throwable t, Class<?> clazz,
                                                 int traversalDepth) {
        return StackTraceUtils.getCauseByClassDepth(t, clazz, traversalDepth);
    }

    public static Throwable getCauseByClassAndMessage(Throwable t, Class<?> clazz,
                                                      String message) {
        return StackTraceUtils.getCauseByClassAndMessage(t, clazz, message);
    }

    public static Throwable getCauseByClassMessageDepth(Throwable t, Class<?> clazz,
                                                        String message, int traversalDepth) {
        return StackTraceUtils.getCauseByClassMessageDepth(t, clazz, message, traversalDepth);
    }

    /**
     * These setters change options held by StackTraceUtils; output already returned is not
     * affected.
     */
    public static void setHideSystemFrames(boolean hideSystemFrames) {
        StackTraceUtils.setHideSystemFrames(hideSystemFrames);
    }

    public static void setOmitClassNames(boolean trimClassNames) {
        StackTraceUtils.setOmitClassNames(trimClassNames);
    }

    public static void setShowLineNumbers(boolean showLineNumbers) {
        StackTraceUtils.setShowLineNumbers(showLineNumbers);
    }

    /**
     * Replaces the formatter set by the static block; that block runs only once per class
     * initialization, so it will not later undo a formatter set here.
     */
    public static void setFormatter(FrameFormatter formatter) {
        StackTraceUtils.setFormatter(formatter);
    }

    /**
     * resetAll, resetFilters and resetFormatter forward to StackTraceUtils without touching
     * packageFinder or classFinder, which keep whatever was last assigned.
     */
    public static void resetAll() {
        StackTraceUtils.resetAll();
    }

    public static void resetFilters() {
        StackTraceUtils.resetFilters();
    }

    public static void resetFormatter() {
        StackTraceUtils.resetFormatter();
    }

    /**
     * Boolean forms of the cause lookups above; t is passed through unwrapped, unlike in the
     * format methods below.
     */
    public static boolean isCausedBy(Throwable t, Class<?> clazz) {
        return StackTraceUtils.isCausedBy(t, clazz);
    }

    public static boolean isCausedByWithMessage(Throwable t, Class<?> clazz, String message) {
        return StackTraceUtils.isCausedByWithMessage(t, clazz, message);
    }

    /**
     * formatThrowable is the one format method that passes the raw Throwable rather than a
     * ThrowableWrapper.
     */
    public static String formatThrowable(Throwable t) {
        return StackTraceUtils.formatThrowable(t);
    }

    /**
     * getRootCause and getCauseAtDepth take no class filter; depth is forwarded as given.
     */
    public static Throwable getRootCause(Throwable t) {
        return StackTraceUtils.getRootCause(t);
    }

    public static Throwable getCauseAtDepth(Throwable t, int depth) {
        return StackTraceUtils.getCauseAtDepth(t, depth);
    }

    public static boolean isLoggingEnabled() {
        return StackTraceUtils.isLoggingEnabled();
    }

    public static boolean isTrimmingEnabled() {
        return StackTraceUtils.isTrimmingEnabled();
    }

    public static FrameFormatter getFormatter() {
        return StackTraceUtils.getFormatter();
    }

    /**
     * Every formatStackTrace variant builds a fresh ThrowableWrapper around t on each call and
     * forwards the remaining arguments in the same order.
     */
    public static String formatStackTrace(Throwable t) {
        return StackTraceUtils.formatStackTrace(new ThrowableWrapper(t));
    }

    /**
     * parentDepth is passed through unchecked; its meaning and range are decided in
     * StackTraceUtils.
     */
    public static String formatStackTraceWithDepth(Throwable t, final int parentDepth) {
        return StackTraceUtils.formatStackTraceWithDepth(new ThrowableWrapper(t), parentDepth);
    }

    public static String formatStackTraceWithOptions(Throwable t, int parentDepth, boolean filterIgnored) {
        return StackTraceUtils.formatStackTraceWithOptions(new ThrowableWrapper(t), parentDepth, filterIgnored);
    }

    /**
     * Adds filterCommon to the options of formatStackTraceWithOptions; formatStackTraceComplete
     * below adds showPackageNames on top.
     */
    public static String formatStackTraceFull(Throwable t, int parentDepth, boolean filterIgnored,
                                              boolean filterCommon) {
        return StackTraceUtils.formatStackTraceFull(new ThrowableWrapper(t),
                parentDepth, filterIgnored, filterCommon);
    }

    public static String formatStackTraceComplete(Throwable t, int parentDepth, boolean filterIgnored,
                                                  boolean filterCommon, boolean showPackageNames) {
        return StackTraceUtils.formatStackTraceComplete(new ThrowableWrapper(t),
                parentDepth, filterIgnored, filterCommon, showPackageNames);
    }

    public static String formatStackTraceWithPrefix(Throwable t, String linePrefix) {
        return StackTraceUtils.formatStackTraceWithPrefix(new ThrowableWrapper(t), linePrefix);
    }

    public static String formatStackTraceWithReplacements(Throwable t, String strToReplace, String replacement) {
        return StackTraceUtils.formatStackTraceWithReplacements(new ThrowableWrapper(t),
                strToReplace, replacement);
    }

    /**
     * The Filtered family likewise grows by one flag per variant: showLineNumbers, then
     * showPackageNames, then showClassNames, with the three sets passed as given.
     */
    public static String formatStackTraceFiltered(Throwable t, Set<String> codeOriginsToIgnore,
                                                  Set<String> codeOriginsToFilterAsCommon,
                                                  Set<String> filtersByMethodName) {
        return StackTraceUtils.formatStackTraceFiltered(new ThrowableWrapper(t),
                codeOriginsToIgnore, codeOriginsToFilterAsCommon, filtersByMethodName);
    }

    public static String formatStackTraceFilteredWithOptions(Throwable t, Set<String> codeOriginsToIgnore,
                                                             Set<String> codeOriginsToFilterAsCommon,
                                                             Set<String> filtersByMethodName,
                                                             boolean showLineNumbers) {
        return StackTraceUtils.formatStackTraceFilteredWithOptions(new ThrowableWrapper(t),
                codeOriginsToIgnore, codeOriginsToFilterAsCommon, filtersByMethodName, showLineNumbers);
    }

    public static String formatStackTraceFilteredWithFlags(Throwable t, Set<String> codeOriginsToIgnore,
                                                           Set<String> codeOriginsToFilterAsCommon,
                                                           Set<String> filtersByMethodName,
                                                           boolean showLineNumbers, boolean showPackageNames) {
        return StackTraceUtils.formatStackTraceFilteredWithFlags(new ThrowableWrapper(t),
                codeOriginsToIgnore, codeOriginsToFilterAsCommon, filtersByMethodName,
                showLineNumbers, showPackageNames);
    }

    public static String formatStackTraceFilteredAll(Throwable t, Set<String> codeOriginsToIgnore,
                                                     Set<String> codeOriginsToFilterAsCommon,
                                                     Set<String> filtersByMethodName,
                                                     boolean showLineNumbers, boolean showPackageNames,
                                                     boolean showClassNames) {
        return StackTraceUtils.formatStackTraceFilteredAll(new ThrowableWrapper(t),
                codeOriginsToIgnore, codeOriginsToFilterAsCommon, filtersByMethodName,
                showLineNumbers, showPackageNames, showClassNames);
    }

    /**
     * Takes showPackageNames alone, without depth or filter arguments.
     */
    public static String formatStackTraceWithPackages(Throwable t, boolean showPackageNames) {
        return StackTraceUtils.formatStackTraceWithPackages(new ThrowableWrapper(t), showPackageNames);
    }

    /**
     * Forwards to StackTraceUtils; by the time it runs this class is already initialized, so its
     * static block has set the formatter.
     */
    public static boolean isInitialized() {
        return StackTraceUtils.isInitialized();
    }

    public static void addIgnoredClass(String ignoredClassName) {
        StackTraceUtils.addIgnoredClass(ignoredClassName);
    }

    public static void setPackageIgnored(String className, boolean ignored) {
        StackTraceUtils.setPackageIgnored(className, ignored);
    }

    static {
        // Runs once when the class is initialized, after packageFinder and classFinder are
        // assigned, since static initializers run in source order; the formatter it installs reads
        // those hooks on each call.
        StackTraceUtils.setFormatter(new StackTraceFormatter());
    }

}
