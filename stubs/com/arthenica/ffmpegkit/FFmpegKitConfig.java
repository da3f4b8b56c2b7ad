// Stand-in for FFmpegKit's FFmpegKitConfig: runs sessions as child processes of Debian's /usr/bin/ffmpeg and /usr/bin/ffprobe, splits command lines and hands SAF Uris over as files.
package com.arthenica.ffmpegkit;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FFmpegKitConfig {

    static final String TAG = "ffmpeg-kit";

    static final String FFMPEG = "/usr/bin/ffmpeg";
    static final String FFPROBE = "/usr/bin/ffprobe";

    /** Sessions kept for getSession, oldest dropped first. */
    private static final int SESSION_HISTORY_SIZE = 10;

    private static final Map<Long, Session> SESSIONS = new LinkedHashMap<Long, Session>() {
        @Override
        protected boolean removeEldestEntry(final Map.Entry<Long, Session> eldest) {
            return size() > SESSION_HISTORY_SIZE;
        }
    };

    private static final ExecutorService ASYNC_EXECUTOR = Executors.newFixedThreadPool(10, runnable -> {
        final Thread thread = new Thread(runnable, "ffmpegkit-async");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * The phone's own encoders, which Debian's ffmpeg lacks, and the libx264/libx265 encoder of the
     * same codec that runs in their place.
     */
    private static final Map<String, String> DEVICE_ENCODERS = new HashMap<>();

    static {
        DEVICE_ENCODERS.put("h264_mediacodec", "libx264");
        DEVICE_ENCODERS.put("libopenh264", "libx264");
        DEVICE_ENCODERS.put("hevc_mediacodec", "libx265");
    }

    /** Options the app passes that only the MediaCodec encoders take; each has one value. */
    private static final List<String> MEDIACODEC_OPTIONS = Arrays.asList("-bitrate_mode");

    /** What to do with each SAF file once the session that names it has ended, by path. */
    private static final Map<String, Runnable> SAF_RELEASES = new HashMap<>();
    private static final AtomicLong SAF_IDS = new AtomicLong(1);

    /** "frame=  75 fps=0.0 q=-1.0 Lsize=  232kB time=00:00:03.00 bitrate= 633.6kbits/s speed=12.5x" */
    private static final Pattern STATISTICS_FIELD = Pattern.compile("([A-Za-z]+)=\\s*(\\S+)");
    private static final Pattern LEADING_NUMBER = Pattern.compile("^-?[0-9]+(\\.[0-9]+)?");
    private static final Pattern EXTENSION = Pattern.compile("[A-Za-z0-9]{1,8}");

    private FFmpegKitConfig() {
    }

    /** Runs the session's ffmpeg and blocks until it has ended. */
    public static void ffmpegExecute(final FFmpegSession session) {
        execute(session, FFMPEG, toDebianEncoders(session.arguments), session.getStatisticsCallback());
    }

    /** Runs the session's ffprobe and blocks until it has ended. */
    public static void ffprobeExecute(final FFprobeSession session) {
        execute(session, FFPROBE, Arrays.asList(session.arguments), null);
    }

    public static Session getSession(final long sessionId) {
        synchronized (SESSIONS) {
            return SESSIONS.get(sessionId);
        }
    }

    /**
     * Splits a command line into arguments: spaces separate them, and single or double quotes group
     * text with spaces into one argument and are removed. A quote of the other kind inside quotes,
     * or a quote after a backslash, stays as it is.
     */
    public static String[] parseArguments(final String command) {
        final List<String> arguments = new ArrayList<>();
        final StringBuilder argument = new StringBuilder();
        char openQuote = 0;
        char previous = 0;
        for (int i = 0; i < command.length(); i++) {
            final char c = command.charAt(i);
            if (c == ' ' && openQuote == 0) {
                if (argument.length() > 0) {
                    arguments.add(argument.toString());
                    argument.setLength(0);
                }
            } else if ((c == '\'' || c == '"') && previous != '\\' && (openQuote == 0 || openQuote == c)) {
                openQuote = openQuote == 0 ? c : 0;
            } else {
                argument.append(c);
            }
            previous = c;
        }
        if (argument.length() > 0) {
            arguments.add(argument.toString());
        }
        return arguments.toArray(new String[0]);
    }

    /**
     * A path ffmpeg can read the Uri from: a content Uri is copied through the app's ContentResolver
     * into a cache file, which is deleted when a session naming it ends; a file Uri gives its path.
     */
    public static String getSafParameterForRead(final Context context, final Uri uri) {
        return getSafParameter(context, uri, false);
    }

    /**
     * A path ffmpeg can write the Uri's content to: for a content Uri a cache file, copied to the Uri
     * through the app's ContentResolver when a session naming it ends; a file Uri gives its path.
     */
    public static String getSafParameterForWrite(final Context context, final Uri uri) {
        return getSafParameter(context, uri, true);
    }

    static void addSession(final Session session) {
        synchronized (SESSIONS) {
            SESSIONS.put(session.getSessionId(), session);
        }
    }

    static void asyncFFmpegExecute(final FFmpegSession session) {
        ASYNC_EXECUTOR.execute(() -> {
            ffmpegExecute(session);
            final FFmpegSessionCompleteCallback completeCallback = session.getCompleteCallback();
            if (completeCallback != null) {
                try {
                    completeCallback.apply(session);
                } catch (RuntimeException e) {
                    android.util.Log.w(TAG, "Complete callback of session " + session.getSessionId() + " threw", e);
                }
            }
        });
    }

    static void mediaInformationExecute(final MediaInformationSession session) {
        execute(session, FFPROBE, Arrays.asList(session.arguments), null);
        session.readMediaInformation();
    }

    /**
     * Runs the binary as a child process and ends the session with its exit code (255 once
     * cancelled). ffmpeg's stderr and stdout together make the output, and its progress lines feed
     * the statistics callback; of ffprobe only stdout makes the output, stderr goes to the log
     * callback.
     */
    private static void execute(final AbstractSession session, final String binary, final List<String> arguments,
                                final StatisticsCallback statisticsCallback) {
        final List<String> command = new ArrayList<>();
        command.add(binary);
        command.addAll(arguments);
        final boolean ffmpeg = FFMPEG.equals(binary);
        final ProcessBuilder builder = new ProcessBuilder(command)
                .redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null")))
                .redirectErrorStream(ffmpeg);
        Process process = null;
        try {
            process = session.start(builder);
            if (process == null) {
                session.complete(new ReturnCode(ReturnCode.CANCEL));
                return;
            }
            Thread stderrReader = null;
            if (!ffmpeg) {
                final InputStream stderr = process.getErrorStream();
                stderrReader = new Thread(() -> {
                    try {
                        readLines(stderr, session::log);
                    } catch (IOException ignored) {
                        // The child has gone; its exit code tells the rest.
                    }
                }, "ffprobe-stderr-" + session.getSessionId());
                stderrReader.setDaemon(true);
                stderrReader.start();
            }
            try {
                readLines(process.getInputStream(), line -> {
                    session.appendOutput(line);
                    if (statisticsCallback != null) {
                        final Statistics statistics = parseStatistics(session.getSessionId(), line);
                        if (statistics != null) {
                            try {
                                statisticsCallback.apply(statistics);
                            } catch (RuntimeException e) {
                                android.util.Log.w(TAG, "Statistics callback of session " + session.getSessionId() + " threw", e);
                            }
                        }
                    }
                });
            } catch (IOException e) {
                // Ending the child on cancel closes its streams under the reader.
                if (!session.isCancelled()) {
                    throw e;
                }
            }
            final int exitCode = process.waitFor();
            if (stderrReader != null) {
                stderrReader.join();
            }
            session.complete(new ReturnCode(session.isCancelled() ? ReturnCode.CANCEL : exitCode));
        } catch (InterruptedException e) {
            process.destroy();
            Thread.currentThread().interrupt();
            session.fail(e);
        } catch (IOException | RuntimeException e) {
            if (process != null) {
                process.destroy();
            }
            session.fail(e);
        } finally {
            releaseSafParameters(session.arguments);
        }
    }

    /** Hands each line to the consumer; "\r" (ffmpeg's progress lines), "\n" and "\r\n" end a line. */
    private static void readLines(final InputStream stream, final Consumer<String> consumer) throws IOException {
        try (Reader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
            final StringBuilder line = new StringBuilder();
            int previous = -1;
            int c;
            while ((c = reader.read()) != -1) {
                if (c == '\r' || c == '\n') {
                    if (!(c == '\n' && previous == '\r')) {
                        consumer.accept(line.toString());
                        line.setLength(0);
                    }
                } else {
                    line.append((char) c);
                }
                previous = c;
            }
            if (line.length() > 0) {
                consumer.accept(line.toString());
            }
        }
    }

    /** Reads one ffmpeg progress line; null for any other line. N/A values read as 0. */
    static Statistics parseStatistics(final long sessionId, final String line) {
        final String text = line.trim();
        if (!(text.startsWith("frame=") || text.startsWith("size=")) || !text.contains(" time=")) {
            return null;
        }
        int frame = 0;
        double time = 0;
        long size = 0;
        double bitrate = 0;
        double speed = 0;
        final Matcher field = STATISTICS_FIELD.matcher(text);
        while (field.find()) {
            final String value = field.group(2);
            switch (field.group(1)) {
                case "frame":
                    frame = (int) leadingNumber(value);
                    break;
                case "size":
                case "Lsize":
                    size = sizeInBytes(value);
                    break;
                case "time":
                    time = timeInMilliseconds(value);
                    break;
                case "bitrate":
                    bitrate = leadingNumber(value);
                    break;
                case "speed":
                    speed = leadingNumber(value);
                    break;
                default:
                    break;
            }
        }
        return new Statistics(sessionId, frame, time, size, bitrate, speed);
    }

    private static double leadingNumber(final String value) {
        final Matcher number = LEADING_NUMBER.matcher(value);
        return number.find() ? Double.parseDouble(number.group()) : 0;
    }

    /** "232kB" (ffmpeg 5) or "232KiB" (ffmpeg 6): units of 1024 bytes. */
    private static long sizeInBytes(final String value) {
        final double number = leadingNumber(value);
        final String unit = value.replaceFirst("^-?[0-9.]+", "");
        switch (unit) {
            case "kB":
            case "KiB":
                return (long) (number * 1024);
            case "MB":
            case "MiB":
                return (long) (number * 1024 * 1024);
            default:
                return (long) number;
        }
    }

    /** "00:01:02.50" gives 62500; "-00:00:00.02" gives -20. */
    private static double timeInMilliseconds(final String value) {
        final boolean negative = value.startsWith("-");
        final String[] parts = (negative ? value.substring(1) : value).split(":");
        if (parts.length != 3) {
            return 0;
        }
        try {
            final double seconds = Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60
                    + Double.parseDouble(parts[2]);
            return (negative ? -seconds : seconds) * 1000;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The argument list Debian's ffmpeg runs: the phone's encoders are swapped for libx264/libx265
     * of the same codec, and the options only MediaCodec takes are dropped with their values.
     */
    static List<String> toDebianEncoders(final String[] arguments) {
        final List<String> mapped = new ArrayList<>(arguments.length);
        boolean swapped = false;
        for (final String argument : arguments) {
            final String debianEncoder = DEVICE_ENCODERS.get(argument);
            swapped |= debianEncoder != null;
            mapped.add(debianEncoder != null ? debianEncoder : argument);
        }
        if (!swapped) {
            return mapped;
        }
        final List<String> kept = new ArrayList<>(mapped.size());
        for (int i = 0; i < mapped.size(); i++) {
            final String argument = mapped.get(i);
            final String option = argument.contains(":") ? argument.substring(0, argument.indexOf(':')) : argument;
            if (MEDIACODEC_OPTIONS.contains(option)) {
                i++;
                continue;
            }
            kept.add(argument);
        }
        return kept;
    }

    private static String getSafParameter(final Context context, final Uri uri, final boolean write) {
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return ContentResolver.SCHEME_FILE.equals(uri.getScheme()) ? uri.getPath() : uri.toString();
        }
        final ContentResolver resolver = context.getContentResolver();
        try {
            final File directory = new File(context.getCacheDir(), "ffmpegkit-saf");
            if (!directory.isDirectory() && !directory.mkdirs()) {
                throw new IOException("Cannot create " + directory);
            }
            final File file = new File(directory, "saf" + SAF_IDS.getAndIncrement() + extensionOf(resolver, uri));
            final Runnable release;
            if (write) {
                // Not created here, so that ffmpeg writes it without asking whether to overwrite.
                release = () -> copyBack(resolver, file, uri);
            } else {
                try (InputStream in = resolver.openInputStream(uri)) {
                    if (in == null) {
                        throw new FileNotFoundException("No stream for " + uri);
                    }
                    try (OutputStream out = new FileOutputStream(file)) {
                        copy(in, out);
                    }
                } catch (IOException | RuntimeException e) {
                    file.delete();
                    throw e;
                }
                release = file::delete;
            }
            synchronized (SAF_RELEASES) {
                SAF_RELEASES.put(file.getAbsolutePath(), release);
            }
            return file.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            throw new IllegalArgumentException("Failed to open " + uri + " for " + (write ? "writing." : "reading."), e);
        }
    }

    /** The Uri's file name extension with its dot, from its display name, path or MIME type; or "". */
    private static String extensionOf(final ContentResolver resolver, final Uri uri) {
        String name = null;
        try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (RuntimeException ignored) {
            // No name to be had; the path and the MIME type are tried next.
        }
        for (final String candidate : new String[]{name, uri.getLastPathSegment()}) {
            if (candidate != null && candidate.lastIndexOf('.') >= 0) {
                final String extension = candidate.substring(candidate.lastIndexOf('.') + 1);
                if (EXTENSION.matcher(extension).matches()) {
                    return "." + extension.toLowerCase(Locale.ROOT);
                }
            }
        }
        try {
            final String type = resolver.getType(uri);
            final String extension = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
            if (extension != null && EXTENSION.matcher(extension).matches()) {
                return "." + extension;
            }
        } catch (RuntimeException ignored) {
            // No type either: the file goes without an extension.
        }
        return "";
    }

    private static void releaseSafParameters(final String[] arguments) {
        for (final String argument : arguments) {
            final Runnable release;
            synchronized (SAF_RELEASES) {
                release = SAF_RELEASES.remove(argument);
            }
            if (release != null) {
                release.run();
            }
        }
    }

    private static void copyBack(final ContentResolver resolver, final File file, final Uri uri) {
        if (!file.exists()) {
            return;
        }
        try (InputStream in = new FileInputStream(file); OutputStream out = resolver.openOutputStream(uri)) {
            if (out == null) {
                throw new FileNotFoundException("No stream for " + uri);
            }
            copy(in, out);
        } catch (IOException | RuntimeException e) {
            android.util.Log.e(TAG, "Failed to copy " + file + " to " + uri, e);
        } finally {
            file.delete();
        }
    }

    private static void copy(final InputStream in, final OutputStream out) throws IOException {
        final byte[] buffer = new byte[64 * 1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
