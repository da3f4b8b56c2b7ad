package stacktrace;

import tracing.PackageFinder;
import tracing.StackTraceUtils;

/**
 * Looks up the {@link Package} of a class by its name.
 */
public class PackageLookup implements PackageFinder {

    /**
     * classLoader is ignored; Package.getPackage returns null when the caller's class loader has
     * not defined that package.
     */
    @Override
    public Package findPackage(ClassLoader classLoader, String className) {
        return Package.getPackage(StackTraceUtils.getPackageName(className));
    }

}
