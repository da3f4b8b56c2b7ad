package com.video.compress.model.constants;

/**
 * 压缩失败的错误类型
 */
public enum ErrorType {
    /**
     * value is an explicit code, independent of the ordinal. The result screen counts SKIP and
     * FFMPEG_CANCEL as skipped, not failed.
     */
    UNKNOWN(0),//未知
    COMMAND_FAIL(1),//命令执行失败
    FFMPEG_FAIL(2),//ffmpeg执行失败
    FFMPEG_CANCEL(3),//取消压缩视频
    VIDEO_ERROR(4),//视频错误
    SAVE_FAILED(5),//保存失败
    SKIP(6);//跳过压缩这个文件

    public final int value;

    ErrorType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}
