/*
 * Resolves a Uri to a filled MediaInfo by dispatching on its scheme. Content URIs go to MediaStore
 * cursor queries or to OpenableColumns. File and scheme-less paths go through java.io.File, asset
 * paths through AssetManager, and android.resource through ContentResolver descriptors; anything
 * else gets a name-only guess. Outside MediaStore, each branch tries MIME sources in a fixed
 * order, such as the caller's hint, the extension, a 640-byte header sniff,
 * ContentResolver.getType or VideoMetadataManager.getMimeType, and stops at the first non-empty
 * value. When metaOnly is false, the MediaStore branch runs a second per-type cursor query, while
 * the other branches pass video and audio to VideoMetadataManager.copyMediaMetadata. The object
 * keeps no mutable state, so calls are independent and each builds its own MediaInfo.
 */
package app.media

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.provider.BaseColumns
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.text.TextUtils
import com.lorretec.media.MediaInfo
import app.annotation.Exported
import app.ui.Logger
import mime.MimeTypes
import app.util.StreamUtils
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.util.Locale

/**
 * 媒体文件查询管理器，用于从不同类型的URI中获取媒体文件的详细信息
 *
 * 支持以下URI类型：
 * - MediaStore URI（content://media/...）
 * - 文件URI（file://...）
 * - 资源URI（android.resource://...）
 * - 普通内容URI（其他content://...）
 * - 资产URI（file:///android_asset/...）
 *
 * 主要功能：
 * - 查询基本信息（文件名、大小、MIME类型等）
 * - 查询视频专属信息（时长、分辨率、创建时间等）
 * - 查询音频专属信息（时长、创建时间等）
 * - 查询图像专属信息（分辨率、方向等）
 * - 支持通过文件头检测MIME类型
 * - 提供统一的查询接口，根据URI类型自动选择合适的查询方式
 */
object UriQueryManager {

    /**
     * Prefixed to every log message written by this object, so all its log lines can be filtered
     * together.
     */
    const val TAG = "UriQueryManager"

    // URI类型标识
    const val ASSET_PREFIX = "file:///android_asset/"

    /**
     * 根据URI查询媒体文件信息（不需要MIME类型参数）
     *
     * 这是一个便捷方法，内部调用主要的 queryInfoByScheme 方法
     * 适用于不需要预先知道文件MIME类型的场景
     *
     * @param context 上下文对象，用于获取ContentResolver和解析视频元数据
     * @param uri 要查询的媒体文件URI，支持所有类型的URI
     * @return MediaInfo对象，包含媒体文件的详细信息；查询失败时返回null
     */
    @Exported
    @JvmStatic
    fun queryInfo(context: Context, uri: Uri): MediaInfo? {
        // Equivalent to queryInfoWithMimeType(context, uri, null): with no hint each branch
        // resolves the type itself, and metaOnly false lets the audio and video metadata steps
        // run.
        return queryInfoByScheme(context, uri, null, false)
    }

    /**
     * 根据URI和已知的MIME类型查询媒体文件信息
     *
     * 当调用者已经知道文件的MIME类型时使用此方法，可以提高查询准确性
     * 避免通过文件扩展名或文件头检测MIME类型的额外开销
     *
     * @param context 上下文对象，用于获取ContentResolver和解析视频元数据
     * @param uri 要查询的媒体文件URI，支持所有类型的URI
     * @param mimeType 文件的MIME类型，如果为null或空则会自动检测
     * @return MediaInfo对象，包含媒体文件的详细信息；查询失败时返回null
     */
    @Exported
    @JvmStatic
    fun queryInfoWithMimeType(context: Context, uri: Uri, mimeType: String?): MediaInfo? {
        // An empty hint behaves like null, since every branch tests it with TextUtils.isEmpty
        // before using it.
        return queryInfoByScheme(context, uri, mimeType, false)
    }

    /**
     * 根据URI类型智能路由到对应的查询方法
     *
     * 这是查询分发中心方法，根据URI的scheme将请求分发到对应的专门查询方法：
     * - content:// URI -> queryMediaStoreUri()
     * - file://URI -> queryFileUri()
     * - android.resource:// URI -> queryAndroidResourceUri()
     * - 无scheme的URI -> queryRawPathUri()
     * - 其他scheme -> queryUnsupportedUri()（返回空的MediaInfo）
     *
     * @param context 上下文对象，用于获取ContentResolver和解析视频元数据
     * @param uri 要查询的媒体文件URI，支持所有类型的URI
     * @param mimeType 文件的MIME类型，如果为null或空则会自动检测
     * @param metaOnly 是否只查询元数据，设为true时跳过视频元数据解析操作
     * @return MediaInfo对象，包含媒体文件的详细信息；对于不支持的URI类型会返回空对象而非null
     */
    @Exported
    @JvmStatic
    fun queryInfoByScheme(context: Context, uri: Uri, mimeType: String?, metaOnly: Boolean): MediaInfo? {
        // uri.scheme is null for strings parsed from a bare path such as /sdcard/a.mp4, which is
        // what routes them to queryRawPathUri below.
        val scheme = uri.scheme

        // Null can come only from the content, file and scheme-less branches; android.resource,
        // non-MediaStore content and unsupported schemes always produce an object.
        return if (scheme != null) {
            when (scheme) {
                // Scheme matching is exact string equality, so a scheme spelled "Content" falls
                // through to the unsupported branch.
                ContentResolver.SCHEME_CONTENT -> {
                    // content:// 类型的URI，可能是MediaStore URI或其他内容提供者URI
                    queryMediaStoreUri(context, uri, mimeType, metaOnly)
                }
                ContentResolver.SCHEME_FILE -> {
                    // file:// 类型的URI，包括文件系统文件和assets文件
                    queryFileUri(context, uri, mimeType, metaOnly)
                }
                ContentResolver.SCHEME_ANDROID_RESOURCE -> {
                    // android.resource:// 类型的URI，应用内置资源
                    queryAndroidResourceUri(context, uri, mimeType, metaOnly)
                }
                else -> {
                    // 不支持的scheme类型，返回空的MediaInfo并记录警告
                    Logger.warn("$TAG unsupported uri scheme: $scheme")
                    // No I/O happens on this path; the result carries at most a name and a MIME
                    // type guessed from the last path segment.
                    queryUnsupportedUri(context, uri, mimeType)
                }
            }
        } else {
            // 没有scheme的URI，可能是原始文件路径
            Logger.warn("$TAG uri has no scheme: $uri")
            queryRawPathUri(context, uri, mimeType, metaOnly)
        }
    }

    // ========== 具体URI类型的查询方法 ==========

    /**
     * 查询MediaStore URI
     *
     * MediaStore URI通常来自媒体扫描器，包含完整的媒体元数据
     * 支持查询视频、音频和图像的专属信息
     *
     * @param context 上下文对象
     * @param uri MediaStore URI
     * @param mimeType 文件MIME类型
     * @param metaOnly 是否仅获取元数据
     * @return MediaInfo对象，查询失败时返回null
     */
    fun queryMediaStoreUri(context: Context, uri: Uri, mimeType: String?, metaOnly: Boolean): MediaInfo? {
        // 检查是否是标准的MediaStore URI
        if (isMediaStoreUri(uri)) {
            // 标准MediaStore URI，直接查询
            return queryMediaStoreInfo(context, uri, mimeType, metaOnly)
        }

        // 非标准的content://类型，可能是其他内容提供者URI（如file manager等）
        return queryNonMediaStoreUri(context, uri, mimeType, metaOnly)
    }

    /**
     * 查询文件URI
     *
     * 区分assets文件和普通文件系统文件分别处理
     * assets文件使用AssetFileDescriptor获取信息
     * 普通文件使用File类获取信息，并支持文件头检测MIME类型
     *
     * @param context 上下文对象
     * @param uri 文件URI
     * @param mimeType 文件MIME类型
     * @param metaOnly 是否仅获取元数据
     * @return MediaInfo对象，查询失败时返回null
     */
    fun queryFileUri(context: Context, uri: Uri, mimeType: String?, metaOnly: Boolean): MediaInfo? {
        // The asset prefix is checked on the full string before uri.path is used, because asset
        // paths are relative to the APK's assets and are not looked up through File.
        val uriString = uri.toString()

        // 检查是否是assets文件
        if (uriString.startsWith(ASSET_PREFIX)) {
            return queryAssetUri(context, uri, mimeType, metaOnly)
        }

        // 普通文件URI处理
        val path = uri.path
        // TextUtils.isEmpty covers both null and "", which is what keeps the path!! below from
        // throwing.
        if (TextUtils.isEmpty(path)) {
            Logger.error("$TAG queryFileUri path is null")
            return null
        }

        val file = File(path!!)
        // A missing file yields null here, unlike queryRawPathUri, which returns an empty
        // MediaInfo.
        if (!file.exists()) {
            Logger.error("$TAG queryFileUri file not exists: $path")
            return null
        }

        val mediaInfo = MediaInfo()

        // 设置文件名
        mediaInfo.displayName = file.name

        // 设置文件大小
        mediaInfo.size = file.length()

        // 确定并设置MIME类型
        // 优先级：传入参数 > 文件扩展名 > 文件头检测 > 视频元数据检测
        val finalMimeType = (if (!TextUtils.isEmpty(mimeType)) {
            mimeType
        } else {
            // Each stage runs only when the previous one produced null or "". Example:
            // /sdcard/clip.MP4 with no hint gives extension "MP4", which getMimeTypeFromExtension
            // lowercases to "mp4"; if MimeTypes knows it, header sniffing and VideoMetadataManager
            // are skipped. A file named clip has extension "", so its first 640 bytes are read
            // instead.
            getMimeTypeFromExtension(file.extension)
        }).let { initialMimeType ->
            (if (TextUtils.isEmpty(initialMimeType)) {
                queryMimeTypeFromFile(file)
            } else {
                initialMimeType
            }).let { headerMimeType ->
                if (!metaOnly && TextUtils.isEmpty(headerMimeType)) {
                    // This last fallback is skipped when metaOnly is true, so a metaOnly call can
                    // leave the MIME type unset for files whose extension and header are both
                    // unrecognised.
                    VideoMetadataManager.getMimeType(context, uri)
                } else {
                    headerMimeType
                }
            }
        }

        // mimeType is written only for a non-empty result, so whatever MediaInfo() starts with is
        // kept otherwise, and the isVideo/isAudio test below sees that value.
        if (!TextUtils.isEmpty(finalMimeType)) {
            mediaInfo.mimeType = finalMimeType!!
        }

        // 如果需要获取视频或音频元数据，进一步解析文件内容
        if (!metaOnly && (MimeTypes.isVideo(mediaInfo.mimeType) || MimeTypes.isAudio(mediaInfo.mimeType))) {
            // This step comes after the MIME type is settled because the type decides whether it
            // runs; images and unknown types get only name, size and MIME type.
            VideoMetadataManager.copyMediaMetadata(context, uri, mediaInfo)
        }

        return mediaInfo
    }

    /**
     * 查询android.resource:// URI
     *
     * 处理应用内置资源的URI，如drawable、raw等资源文件
     * URI格式：android.resource://package.name/type/entry_name
     *
     * @param context 上下文对象
     * @param uri 资源URI
     * @param mimeType 文件MIME类型
     * @param metaOnly 是否仅获取元数据
     * @return MediaInfo对象，查询失败时返回空对象
     */
    fun queryAndroidResourceUri(context: Context, uri: Uri, mimeType: String?, metaOnly: Boolean): MediaInfo {
        val mediaInfo = MediaInfo()

        // 解析URI路径段以提取资源名称
        val pathSegments = uri.pathSegments
        if (pathSegments.size >= 2) {
            val resourceName = pathSegments.last()
            mediaInfo.displayName = resourceName

            // 确定并设置MIME类型
            // 优先级：传入参数 > 文件扩展名 > 文件头检测 > 视频元数据检测
            val finalMimeType = (if (!TextUtils.isEmpty(mimeType)) {
                mimeType
            } else {
                // substringAfterLast('.', "") returns "" when there is no dot, so a name like
                // "intro" goes straight to header sniffing, which reads through
                // ContentResolver.openInputStream on the uri.
                resourceName.substringAfterLast('.', "").let { getMimeTypeFromExtension(it) }
            }).let { initialMimeType ->
                (if (TextUtils.isEmpty(initialMimeType)) {
                    queryMimeTypeFromFileHeader(context.contentResolver, uri)
                } else {
                    initialMimeType
                }).let { headerMimeType ->
                    if (!metaOnly && TextUtils.isEmpty(headerMimeType)) {
                        VideoMetadataManager.getMimeType(context, uri)
                    } else {
                        headerMimeType
                    }
                }
            }

            if (!TextUtils.isEmpty(finalMimeType)) {
                mediaInfo.mimeType = finalMimeType!!
            }
        }

        // 尝试获取资源文件大小
        try {
            // AssetFileDescriptor.length can be UNKNOWN_LENGTH (-1) when the descriptor extends to
            // the end of its file, and that value is stored unchanged. Failing to open only logs
            // at info level and leaves size as it was.
            val descriptor = context.contentResolver.openAssetFileDescriptor(uri, "r")
            descriptor?.let {
                mediaInfo.size = it.length
                it.close()
            }
        } catch (e: Exception) {
            Logger.info("$TAG queryAndroidResourceUri cannot get size: ${e.message}")
        }

        // 如果需要获取视频或音频元数据，进一步解析资源内容
        if (!metaOnly && (MimeTypes.isVideo(mediaInfo.mimeType) || MimeTypes.isAudio(mediaInfo.mimeType))) {
            VideoMetadataManager.copyMediaMetadata(context, uri, mediaInfo)
        }

        return mediaInfo
    }

    /**
     * 查询assets文件URI
     *
     * 处理应用assets目录下的文件，使用AssetManager API获取文件信息
     * 支持文件名、MIME类型、文件大小等信息的查询
     *
     * @param context 上下文对象
     * @param uri assets文件URI，格式为 file:///android_asset/path
     * @param mimeType 文件MIME类型
     * @param metaOnly 是否仅获取元数据
     * @return MediaInfo对象，查询失败时返回null
     */
    fun queryAssetUri(context: Context, uri: Uri, mimeType: String?, metaOnly: Boolean): MediaInfo? {
        val uriString = uri.toString()
        val assetPath = uriString.substring(ASSET_PREFIX.length)

        // Empty only when the URI string is exactly the prefix itself.
        if (TextUtils.isEmpty(assetPath)) {
            Logger.error("$TAG queryAssetUri assetPath is null")
            return null
        }

        val mediaInfo = MediaInfo()

        // 从资源路径中提取文件名（取最后一个斜杠后的部分）
        val fileName = assetPath.substringAfterLast('/')
        // For a top-level asset with no slash, substringAfterLast returns the whole path, e.g.
        // "intro.mp4" stays "intro.mp4".
        mediaInfo.displayName = fileName

        // 确定并设置MIME类型
        // 优先级：传入参数 > 文件扩展名 > 文件头检测 > 视频元数据检测
        val finalMimeType = (if (!TextUtils.isEmpty(mimeType)) {
            mimeType
        } else {
            fileName.substringAfterLast('.', "").let { getMimeTypeFromExtension(it) }
        }).let { initialMimeType ->
            (if (TextUtils.isEmpty(initialMimeType)) {
                // Header sniffing here opens the asset by its relative path through AssetManager,
                // not through the uri.
                queryMimeTypeFromAsset(context, assetPath)
            } else {
                initialMimeType
            }).let { headerMimeType ->
                if (!metaOnly && TextUtils.isEmpty(headerMimeType)) {
                    VideoMetadataManager.getMimeType(context, uri)
                } else {
                    headerMimeType
                }
            }
        }

        if (!TextUtils.isEmpty(finalMimeType)) {
            mediaInfo.mimeType = finalMimeType!!
        }

        // 尝试获取assets文件大小
        try {
            // AssetManager.openFd throws for assets stored compressed in the APK, so size stays
            // unset for those, with only an info-level log.
            val descriptor = context.assets.openFd(assetPath)
            descriptor?.let {
                mediaInfo.size = it.length
                it.close()
            }
        } catch (e: Exception) {
            Logger.info("$TAG queryAssetUri cannot get size: ${e.message}")
        }

        // 如果需要获取视频或音频元数据，进一步解析资源内容
        if (!metaOnly && (MimeTypes.isVideo(mediaInfo.mimeType) || MimeTypes.isAudio(mediaInfo.mimeType))) {
            VideoMetadataManager.copyMediaMetadata(context, uri, mediaInfo)
        }

        return mediaInfo
    }

    /**
     * 查询非MediaStore的内容URI
     *
     * 处理非标准的content:// URI，如文件管理器提供的URI
     * 通过ContentResolver的OpenableColumn接口获取文件信息
     *
     * @param context 上下文对象
     * @param uri 内容URI
     * @param mimeType 文件MIME类型
     * @param metaOnly 是否仅获取元数据
     * @return MediaInfo对象
     */
    fun queryNonMediaStoreUri(context: Context, uri: Uri, mimeType: String?, metaOnly: Boolean): MediaInfo {
        val mediaInfo = MediaInfo()
        // Name and size are gathered before the MIME steps, because the extension stage further
        // down reads mediaInfo.displayName.
        val contentResolver = context.contentResolver

        // 使用OpenableColumn接口查询基本信息（DISPLAY_NAME和SIZE）
        queryOpenableColumns(contentResolver, uri, mediaInfo)

        // 如果DISPLAY_NAME没有获取到，尝试从URI的最后一段路径获取
        if (TextUtils.isEmpty(mediaInfo.displayName)) {
            val lastPathSegment = uri.lastPathSegment
            if (!TextUtils.isEmpty(lastPathSegment)) {
                mediaInfo.displayName = lastPathSegment!!
            }
        }

        // Zero here means the provider reported 0, or the SIZE column was missing or NULL, which
        // getLongOrZero maps to 0. A truly empty file therefore also triggers this descriptor
        // lookup.
        if (mediaInfo.size == 0L) {
            try {
                val descriptor = context.contentResolver.openAssetFileDescriptor(uri, "r")
                descriptor?.let {
                    mediaInfo.size = it.length
                    it.close()
                }
            } catch (e: Exception) {
                Logger.info("$TAG queryNonMediaStoreUri cannot get size from AssetFileDescriptor: ${e.message}")
            }
        }

        // 确定并设置MIME类型
        // 优先级：传入参数 > ContentResolver.getType > 文件头检测 > 文件扩展名 > 视频元数据检测
        val finalMimeType = (if (!TextUtils.isEmpty(mimeType)) {
            mimeType
        } else {
            // Here the provider's getType answer outranks the file name, and the extension is
            // consulted only after header sniffing. Example: a provider returning null for
            // report.pdf, with an unrecognised header, ends at extension "pdf".
            context.contentResolver.getType(uri)
        }).let { initialMimeType ->
            (if (TextUtils.isEmpty(initialMimeType)) {
                queryMimeTypeFromFileHeader(context.contentResolver, uri)
            } else {
                initialMimeType
            }).let { headerMimeType ->
                if (TextUtils.isEmpty(headerMimeType)) {
                    getMimeTypeFromExtension(mediaInfo.displayName.substringAfterLast('.', ""))
                } else {
                    headerMimeType
                }
            }.let { extensionMimeType ->
                if (!metaOnly && TextUtils.isEmpty(extensionMimeType)) {
                    // As in the other branches, metaOnly true skips this final fallback.
                    VideoMetadataManager.getMimeType(context, uri)
                } else {
                    extensionMimeType
                }
            }
        }

        if (!TextUtils.isEmpty(finalMimeType)) {
            mediaInfo.mimeType = finalMimeType!!
        }

        // 如果需要获取视频或音频元数据，进一步解析文件内容
        if (!metaOnly && (MimeTypes.isVideo(mediaInfo.mimeType) || MimeTypes.isAudio(mediaInfo.mimeType))) {
            VideoMetadataManager.copyMediaMetadata(context, uri, mediaInfo)
        }

        return mediaInfo
    }

    /**
     * 查询不支持的URI类型
     *
     * 处理不是content://、file://或android.resource://的URI，返回基于URI路径的基本信息
     *
     * @param uri 不支持的URI
     * @param mimeType 传入的MIME类型
     * @return MediaInfo对象，包含基本的URI信息
     */
    fun queryUnsupportedUri(context: Context, uri: Uri, mimeType: String?): MediaInfo {
        Logger.info("$TAG unsupported uri type: ${uri.scheme}, returning empty MediaInfo")

        val mediaInfo = MediaInfo()

        // 尝试从URI的最后一段路径获取文件名
        val lastPathSegment = uri.lastPathSegment
        if (!TextUtils.isEmpty(lastPathSegment)) {
            mediaInfo.displayName = lastPathSegment ?: ""

            // 确定并设置MIME类型
            if (!TextUtils.isEmpty(mimeType)) {
                mediaInfo.mimeType = mimeType!!
            } else {
                // 从文件名扩展名判断MIME类型
                val finalMimeType = lastPathSegment?.substringAfterLast('.', "")?.let {
                    getMimeTypeFromExtension(it)
                }
                mediaInfo.mimeType = finalMimeType ?: ""
            }
        }

        return mediaInfo
    }

    /**
     * 查询原始文件路径
     *
     * 处理没有scheme的URI，直接作为文件路径处理
     * 提取文件名、大小、MIME类型等信息
     *
     * @param context 上下文对象
     * @param uri 文件路径URI（实际上是原始路径字符串）
     * @param mimeType 文件MIME类型
     * @param metaOnly 是否仅获取元数据
     * @return MediaInfo对象；路径为空时返回null，文件不存在时返回空的MediaInfo对象
     */
    fun queryRawPathUri(context: Context, uri: Uri, mimeType: String?, metaOnly: Boolean): MediaInfo? {
        // The whole string form is taken as the filesystem path; a relative string such as "a.mp4"
        // is resolved by File against the process working directory.
        val path = uri.toString()

        // Only an empty string, as from Uri.EMPTY, returns null here.
        if (TextUtils.isEmpty(path)) {
            return null
        }

        val file = File(path)
        return if (file.exists()) {
            val mediaInfo = MediaInfo()

            mediaInfo.displayName = file.name

            // 设置文件大小
            mediaInfo.size = file.length()

            // 确定并设置MIME类型
            val finalMimeType = (if (!TextUtils.isEmpty(mimeType)) {
                mimeType
            } else {
                getMimeTypeFromExtension(file.extension)
            }).let { initialMimeType ->
                (if (TextUtils.isEmpty(initialMimeType)) {
                    queryMimeTypeFromFile(file)
                } else {
                    initialMimeType
                }).let { headerMimeType ->
                    if (!metaOnly && TextUtils.isEmpty(headerMimeType)) {
                        VideoMetadataManager.getMimeType(context, uri)
                    } else {
                        headerMimeType
                    }
                }
            }

            if (!TextUtils.isEmpty(finalMimeType)) {
                mediaInfo.mimeType = finalMimeType!!
            }

            // 如果需要获取视频或音频元数据，进一步解析文件内容
            if (!metaOnly && (MimeTypes.isVideo(mediaInfo.mimeType) || MimeTypes.isAudio(mediaInfo.mimeType))) {
                VideoMetadataManager.copyMediaMetadata(context, uri, mediaInfo)
            }

            mediaInfo
        } else {
            // 文件不存在，返回空的MediaInfo对象
            MediaInfo()
        }
    }

    // ========== 媒体类型识别方法 ==========

    /**
     * 检查URI是否为有效的MediaStore URI
     *
     * 通过以下条件判断URI是否为MediaStore URI：
     * 1. authority为"media"
     * 2. URI字符串以MediaStore的标准内容URI开头
     *
     * @param uri 待检查的URI
     * @return true表示是MediaStore URI，false表示不是
     */
    fun isMediaStoreUri(uri: Uri): Boolean {
        val authority = uri.authority

        // 检查authority是否为"media"
        val mediaAuthority = authority ?: return false

        val uriString = uri.toString()

        return mediaAuthority == "media" || uriString.let {
            // 检查URI字符串是否以MediaStore的标准内容URI开头
            it.startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()) ||
            it.startsWith(MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString()) ||
            it.startsWith(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.toString()) ||
            it.startsWith(MediaStore.Files.getContentUri("external").toString())
        }
    }

    // ========== MediaStore查询方法 ==========

    /**
     * 查询MediaStore基本信息
     *
     * 从MediaStore中查询媒体文件的通用信息，包括：
     * - 文件ID、名称、大小、时间戳
     * - 相对路径（Android 10及以上）
     * - 数据路径（Android 10以下）
     *
     * @param contentResolver ContentResolver实例
     * @param uri MediaStore URI
     * @return 包含基本信息的MediaInfo对象，查询失败时返回null
     */
    fun queryBaseInfo(contentResolver: ContentResolver, uri: Uri): MediaInfo? {
        var cursor: Cursor? = null

        // Returns null both when the query yields no row and when it throws, e.g. a
        // SecurityException without read permission. queryMediaStoreInfo then returns null for the
        // whole call.
        return try {
            // 构建MediaStore查询投影，需要包含的列
            val projection = getBaseColumns()

            // 执行查询
            cursor = contentResolver.query(uri, projection.toTypedArray(), null, null, null)
            // Only the first row is read, so a URI matching several rows reports whichever row the
            // provider returns first.
            if (cursor != null && cursor.moveToFirst()) {
                val mediaInfo = MediaInfo()
                // 读取基本信息到MediaInfo对象
                readBaseColumns(cursor, mediaInfo)
                mediaInfo
            } else {
                null
            }
        } catch (e: Exception) {
            Logger.error("$TAG queryBaseInfo error: ${e.message}")
            null
        } finally {
            // The finally block closes the cursor on the exception path and the no-row path alike.
            cursor?.close()
        }
    }

    /**
     * 查询图像专属信息
     *
     * 查询图像文件的专属元数据，包括：
     * - 拍摄时间、分辨率、方向
     * - XMP元数据（Android 11及以上）
     *
     * @param contentResolver ContentResolver实例
     * @param uri 图像文件URI
     * @param mediaInfo 已包含基本信息的MediaInfo对象
     * @return 包含完整信息的MediaInfo对象
     */
    fun queryImageSpecificInfo(contentResolver: ContentResolver, uri: Uri, mediaInfo: MediaInfo): MediaInfo {
        var cursor: Cursor? = null

        // Runs a second query on the same uri and writes into the caller's mediaInfo, so base
        // fields stay as they were. A failure is logged, and the object returns with only the
        // fields set before the exception.
        try {
            // 构建图像查询投影，获取图像专属列
            val projection = mutableListOf(
                MediaStore.Images.Media.DATE_TAKEN,    // 拍摄时间
                MediaStore.Images.Media.WIDTH,         // 图像宽度
                MediaStore.Images.Media.HEIGHT,        // 图像高度
                MediaStore.Images.Media.ORIENTATION    // 图像方向
            )

            // XMP exists only from API 30 (R); the projection and the read below use the same
            // version check, so the column is requested exactly when it is read.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                projection.add(MediaStore.Images.Media.XMP)
            }

            // 执行查询
            cursor = contentResolver.query(uri, projection.toTypedArray(), null, null, null)
            if (cursor != null && cursor.moveToFirst()) {
                mediaInfo.dateTaken = getLongOrZero(cursor, MediaStore.Images.Media.DATE_TAKEN)
                mediaInfo.width = getIntOrZero(cursor, MediaStore.Images.Media.WIDTH)
                mediaInfo.height = getIntOrZero(cursor, MediaStore.Images.Media.HEIGHT)
                mediaInfo.rotate = getIntOrZero(cursor, MediaStore.Images.Media.ORIENTATION)

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val xmp = getBlobOrNull(cursor, MediaStore.Images.Media.XMP)
                    if (xmp != null && xmp.isNotEmpty()) {
                        // String(bytes) decodes with the platform default charset, which is UTF-8
                        // on Android.
                        mediaInfo.xmp = String(xmp)
                    }
                }
            }
        } catch (e: Exception) {
            Logger.error("$TAG queryImageSpecificInfo error: ${e.message}")
        } finally {
            cursor?.close()
        }

        return mediaInfo
    }

    /**
     * 查询视频专属信息
     *
     * 查询视频文件的专属元数据，包括：
     * - 时长、分辨率、拍摄时间
     * - 方向信息（Android 10及以上）
     *
     * @param contentResolver ContentResolver实例
     * @param uri 视频文件URI
     * @param mediaInfo 已包含基本信息的MediaInfo对象
     * @return 包含完整信息的MediaInfo对象
     */
    fun queryVideoSpecificInfo(contentResolver: ContentResolver, uri: Uri, mediaInfo: MediaInfo): MediaInfo {
        var cursor: Cursor? = null

        // DURATION, here and in the audio query, is stored as a long; MediaStore reports it in
        // milliseconds.
        try {
            // 构建视频查询投影，获取视频专属列
            val projection = mutableListOf(
                MediaStore.Video.Media.DURATION,      // 视频时长
                MediaStore.Video.Media.WIDTH,         // 视频宽度
                MediaStore.Video.Media.HEIGHT,        // 视频高度
                MediaStore.Video.Media.DATE_TAKEN     // 拍摄时间
            )

            // Video ORIENTATION is requested only from API 29 (Q); below that, rotate keeps
            // whatever value mediaInfo already held.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                projection.add(MediaStore.Video.Media.ORIENTATION)
            }

            // 执行查询
            cursor = contentResolver.query(uri, projection.toTypedArray(), null, null, null)
            if (cursor != null && cursor.moveToFirst()) {
                mediaInfo.duration = getLongOrZero(cursor, MediaStore.Video.Media.DURATION)
                mediaInfo.width = getIntOrZero(cursor, MediaStore.Video.Media.WIDTH)
                mediaInfo.height = getIntOrZero(cursor, MediaStore.Video.Media.HEIGHT)
                mediaInfo.dateTaken = getLongOrZero(cursor, MediaStore.Video.Media.DATE_TAKEN)

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    mediaInfo.rotate = getIntOrZero(cursor, MediaStore.Video.Media.ORIENTATION)
                }
            }
        } catch (e: Exception) {
            Logger.error("$TAG queryVideoSpecificInfo error: ${e.message}")
        } finally {
            cursor?.close()
        }

        return mediaInfo
    }

    /**
     * 查询音频专属信息
     *
     * 查询音频文件的专属元数据，包括：
     * - 时长、拍摄时间
     *
     * @param contentResolver ContentResolver实例
     * @param uri 音频文件URI
     * @param mediaInfo 已包含基本信息的MediaInfo对象
     * @return 包含完整信息的MediaInfo对象
     */
    fun queryAudioSpecificInfo(contentResolver: ContentResolver, uri: Uri, mediaInfo: MediaInfo): MediaInfo {
        var cursor: Cursor? = null

        try {
            // 构建音频查询投影，获取音频专属列
            val projection = mutableListOf(
                MediaStore.Audio.Media.DURATION       // 音频时长
            )

            // Audio DATE_TAKEN is gated on API 29 (Q); on older versions only duration is filled.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                projection.add(MediaStore.Audio.Media.DATE_TAKEN)
            }

            // 执行查询
            cursor = contentResolver.query(uri, projection.toTypedArray(), null, null, null)
            if (cursor != null && cursor.moveToFirst()) {
                mediaInfo.duration = getLongOrZero(cursor, MediaStore.Audio.Media.DURATION)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    mediaInfo.dateTaken = getLongOrZero(cursor, MediaStore.Audio.Media.DATE_TAKEN)
                }
            }
        } catch (e: Exception) {
            Logger.error("$TAG queryAudioSpecificInfo error: ${e.message}")
        } finally {
            cursor?.close()
        }

        return mediaInfo
    }

    /**
     * 查询MediaStore媒体信息的主方法
     *
     * 按步骤查询媒体文件的完整信息：
     * 1. 查询基本信息（所有媒体类型通用）
     * 2. 根据MIME类型查询专属信息（视频/音频/图像）
     * 3. 如果未传入MIME类型，依次使用基本信息中的类型和ContentResolver返回的类型
     *
     * @param context 上下文对象
     * @param uri MediaStore URI
     * @param mimeType 文件MIME类型
     * @param metaOnly 是否仅获取元数据，跳过专属信息查询
     * @return 包含完整信息的MediaInfo对象，查询失败时返回null
     */
    fun queryMediaStoreInfo(context: Context, uri: Uri, mimeType: String?, metaOnly: Boolean): MediaInfo? {
        // The base query doubles as an existence check: no row means null for the whole call, and
        // the per-type queries never run.
        val contentResolver = context.contentResolver

        // 第一步：查询所有媒体类型的基本信息
        val mediaInfo = queryBaseInfo(contentResolver, uri)
            ?: return null

        // 第二步：根据MIME类型查询专属信息
        if (!metaOnly) {
            // Type priority is the caller's hint, then the MIME_TYPE column read by
            // readBaseColumns, then ContentResolver.getType. Example: a null hint with column
            // "video/mp4" routes to queryVideoSpecificInfo without asking the provider again.
            // metaOnly true skips all of this, so width, height, duration and dateTaken are never
            // queried in that mode.
            var finalMimeType: String = mimeType ?: ""
            if (TextUtils.isEmpty(finalMimeType)) {
                finalMimeType = if (!TextUtils.isEmpty(mediaInfo.mimeType)) {
                    mediaInfo.mimeType ?: ""
                } else {
                    // 如果基本信息里也没有，从ContentResolver获取
                    context.contentResolver.getType(uri) ?: ""
                }
            }

            if (!TextUtils.isEmpty(finalMimeType)) {
                // Image, video and audio are tested in that order, and at most one helper runs.
                // The helpers mutate mediaInfo in place, so their return values can be ignored.
                // Types matching none keep only the base fields.
                when {
                    MimeTypes.isImage(finalMimeType) -> queryImageSpecificInfo(contentResolver, uri, mediaInfo)
                    MimeTypes.isVideo(finalMimeType) -> queryVideoSpecificInfo(contentResolver, uri, mediaInfo)
                    MimeTypes.isAudio(finalMimeType) -> queryAudioSpecificInfo(contentResolver, uri, mediaInfo)
                    // 对于其他类型的文件（如PDF等），只返回基本信息
                }
            }
        }

        return mediaInfo
    }

    // ========== OpenableColumn查询方法 ==========

    /**
     * 使用OpenableColumn接口查询基本信息
     *
     * OpenableColumn是ContentProvider的标准接口，提供通用的文件信息查询
     * 支持获取DISPLAY_NAME和SIZE信息
     *
     * @param contentResolver ContentResolver实例
     * @param uri 内容URI
     * @param mediaInfo 要填充信息的MediaInfo对象
     */
    fun queryOpenableColumns(contentResolver: ContentResolver, uri: Uri, mediaInfo: MediaInfo) {
        var cursor: Cursor? = null

        // Any exception from the provider is logged, and mediaInfo is left as it was;
        // queryNonMediaStoreUri rechecks name and size afterwards either way.
        try {
            // 构建查询投影，请求OpenableColumn提供的基本列
            val projection = arrayOf(
                OpenableColumns.DISPLAY_NAME,  // 显示名称
                OpenableColumns.SIZE          // 文件大小
            )

            // 执行查询
            cursor = contentResolver.query(uri, projection, null, null, null)
            if (cursor != null && cursor.moveToFirst()) {
                // A missing DISPLAY_NAME column becomes "" and a missing or NULL SIZE becomes 0,
                // overwriting earlier values. These are exactly the signals the caller's fallbacks
                // test for.
                mediaInfo.displayName = getStringOrEmpty(cursor, OpenableColumns.DISPLAY_NAME)
                mediaInfo.size = getLongOrZero(cursor, OpenableColumns.SIZE)
            }
        } catch (e: Exception) {
            Logger.error("$TAG queryFromOpenableColumnsWithMimeType error: ${e.message}")
        } finally {
            cursor?.close()
        }
    }

    // ========== MIME类型检测方法 ==========

    /**
     * 通过读取文件头字节来推断MIME类型
     *
     * 当无法通过扩展名或ContentResolver确定MIME类型时使用
     * 读取文件的前640个字节，通过文件签名识别文件类型
     *
     * @param contentResolver ContentResolver实例
     * @param uri 文件URI
     * @return 推断的MIME类型，失败时返回空字符串
     */
    fun queryMimeTypeFromFileHeader(contentResolver: ContentResolver, uri: Uri): String {
        var inputStream: InputStream? = null

        return try {
            // 打开输入流
            inputStream = contentResolver.openInputStream(uri)
            // A null stream from openInputStream, or a null header from readHeader, returns "";
            // that return inside try still runs finally, so an opened stream is closed.
            val bytes = inputStream?.let { StreamUtils.readHeader(it, 640) } ?: return ""

            // 通过文件头检测文件扩展名
            val extension = StreamUtils.detectFileExtension(bytes)
            // MimeTypes is called directly here, not through getMimeTypeFromExtension, so the
            // detected extension skips the empty check and the lowercasing done there.
            MimeTypes.getMimeTypeFromExtension(extension)
        } catch (e: Exception) {
            Logger.error("$TAG queryMimeTypeFromFileHeader error: ${e.message}")
            ""
        } finally {
            inputStream?.close()
        }
    }

    /**
     * 通过文件头检测文件的MIME类型
     * @param file 要分析的文件
     * @return MIME类型字符串
     */
    fun queryMimeTypeFromFile(file: File): String {
        var inputStream: FileInputStream? = null

        // Same header sniffing as queryMimeTypeFromFileHeader, but through FileInputStream;
        // exceptions such as FileNotFoundException for an unreadable file return "".
        return try {
            // 打开文件输入流
            inputStream = FileInputStream(file)
            val bytes = StreamUtils.readHeader(inputStream, 640)
                ?: return ""

            // 检测文件扩展名并转换为MIME类型
            val extension = StreamUtils.detectFileExtension(bytes)
            MimeTypes.getMimeTypeFromExtension(extension)
        } catch (e: Exception) {
            Logger.error("$TAG queryMimeTypeFromFileHeader error: ${e.message}")
            ""
        } finally {
            inputStream?.close()
        }
    }

    /**
     * 通过文件头检测assets文件的MIME类型
     */
    private fun queryMimeTypeFromAsset(context: Context, assetPath: String): String {
        return try {
            // use closes the asset stream on every exit, including the non-local return of "" when
            // no header is read.
            context.assets.open(assetPath).use { inputStream ->
                val bytes = StreamUtils.readHeader(inputStream, 640) ?: return ""
                MimeTypes.getMimeTypeFromExtension(StreamUtils.detectFileExtension(bytes))
            }
        } catch (e: Exception) {
            Logger.error("$TAG queryMimeTypeFromAsset error: ${e.message}")
            ""
        }
    }

    // ========== 工具方法 ==========

    /**
     * 获取基本查询的列名列表
     * 根据Android版本返回不同的列名
     */
    fun getBaseColumns(): List<String> {
        // Builds a fresh list on each call. RELATIVE_PATH replaces DATA from API 29 (Q), and
        // readBaseColumns branches on the same check, so the two must change together; otherwise a
        // read finds no column and falls back to "".
        return mutableListOf(
            BaseColumns._ID,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.DATE_ADDED,
            MediaStore.MediaColumns.DATE_MODIFIED
        ).apply {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                add(MediaStore.MediaColumns.RELATIVE_PATH)  // Android 10+
            } else {
                add(MediaStore.MediaColumns.DATA)  // Android 9及以下
            }
        }
    }

    /**
     * 从Cursor中读取基本信息到MediaInfo
     */
    fun readBaseColumns(cursor: Cursor, mediaInfo: MediaInfo) {
        // Each getter returns 0 or "" for a column missing from the cursor, so a row lacking any
        // of these columns never throws here.
        mediaInfo.id = getLongOrZero(cursor, BaseColumns._ID)
        mediaInfo.displayName = getStringOrEmpty(cursor, MediaStore.MediaColumns.DISPLAY_NAME)
        mediaInfo.mimeType = getStringOrEmpty(cursor, MediaStore.MediaColumns.MIME_TYPE)
        mediaInfo.size = getLongOrZero(cursor, MediaStore.MediaColumns.SIZE)
        mediaInfo.dateAdded = getLongOrZero(cursor, MediaStore.MediaColumns.DATE_ADDED)
        mediaInfo.dateModified = getLongOrZero(cursor, MediaStore.MediaColumns.DATE_MODIFIED)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mediaInfo.relativePath = getStringOrEmpty(cursor, MediaStore.MediaColumns.RELATIVE_PATH)
        } else {
            mediaInfo.data = getStringOrEmpty(cursor, MediaStore.MediaColumns.DATA)
        }
    }

    /**
     * 安全地获取int类型的列值
     */
    fun getIntOrZero(cursor: Cursor, columnName: String): Int {
        val columnIndex = cursor.getColumnIndex(columnName)
        // getColumnIndex returns -1 for an unknown column, and the isNull check gives an explicit
        // 0 for SQL NULL instead of relying on what getInt returns for it.
        return if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
            cursor.getInt(columnIndex)
        } else 0
    }

    /**
     * 安全地获取String类型的列值
     */
    fun getStringOrEmpty(cursor: Cursor, columnName: String): String {
        val columnIndex = cursor.getColumnIndex(columnName)
        // Unlike the other getters there is no isNull check; a null from getString is mapped to
        // "".
        return if (columnIndex != -1) {
            cursor.getString(columnIndex) ?: ""
        } else ""
    }

    /**
     * 安全地获取Blob类型的列值
     */
    fun getBlobOrNull(cursor: Cursor, columnName: String): ByteArray? {
        val columnIndex = cursor.getColumnIndex(columnName)
        // Returns null rather than an empty array, so callers must null-check;
        // queryImageSpecificInfo also skips empty arrays.
        return if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
            cursor.getBlob(columnIndex)
        } else null
    }

    /**
     * 安全地获取long类型的列值
     */
    fun getLongOrZero(cursor: Cursor, columnName: String): Long {
        val columnIndex = cursor.getColumnIndex(columnName)
        return if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
            cursor.getLong(columnIndex)
        } else 0L
    }

    /**
     * 根据文件扩展名获取MIME类型
     */
    fun getMimeTypeFromExtension(extension: String?): String {
        // TextUtils.isEmpty catches both null and "", so MimeTypes is never asked about an empty
        // extension. Locale.ROOT lowercasing turns "MP4" into "mp4" on any device locale, whereas
        // a Turkish locale would lowercase "I" to a dotless ı.
        return if (TextUtils.isEmpty(extension)) {
            ""
        } else {
            MimeTypes.getMimeTypeFromExtension(extension?.lowercase(Locale.ROOT))
        }
    }
}
