/*
 * Renders one stack frame as text in the Class.method(File:line) shape, optionally followed by
 * class location and package details found through the hooks held in StackTraces.
 */
package stacktrace;

import tracing.FrameFormatter;
import tracing.StackTraceUtils;

public class StackTraceFormatter implements FrameFormatter {

    @Override
    public String unknownSource() {
        return "(Unknown Source)";
    }

    @Override
    public String nativeMethod() {
        return "(Native Method)";
    }

    @Override
    public String formatExtra(StackTraceElement element) {
        return "";
    }

    @Override
    public String format(StackTraceElement element, boolean compact, boolean includePackageName) {
        StringBuilder buffer = new StringBuilder();
        buffer.append(element.getClassName());
        buffer.append(".");
        buffer.append(element.getMethodName());
        if (element.isNativeMethod()) {
            buffer.append(nativeMethod());
        } else if (element.getFileName() == null || element.getFileName().length() <= 0) {
            buffer.append(unknownSource());
        } else {
            buffer.append("(");
            buffer.append(element.getFileName());
            if (element.getLineNumber() >= 0) {
                buffer.append(":");
                buffer.append(element.getLineNumber());
            }
            buffer.append(")");
        }
        if (includePackageName) {
            buffer.append(formatPackageInfo(element));
        }
        return buffer.toString();
    }

    @Override
    public String formatPackageInfo(StackTraceElement element) {
        StringBuilder buffer = new StringBuilder();
        String className = element.getClassName();
        // The class is resolved by name through the replaceable StackTraces.classFinder hook; if
        // it returns null the result is an empty string.
        Class<?> cls = StackTraces.classFinder.findClass(className);
        if (cls != null) {
            buffer.append(StackTraceUtils.formatClassInfo(StackTraceUtils.getClassLocation(cls),
                    StackTraceUtils.getPackageInfo(StackTraces.packageFinder, cls,
                            StackTraceUtils.getPackageName(className))));
        }
        return buffer.toString();
    }

}
