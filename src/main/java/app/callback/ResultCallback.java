package app.callback;

import org.jetbrains.annotations.NotNull;

/**
 * 结果回调接口
 */
public interface ResultCallback {

    /**
     * 操作成功回调
     *
     * @param result 操作结果
     */
    void onSuccess(@NotNull String result);

    /**
     * 操作失败回调
     *
     * @param error 错误信息
     */
    void onError(@NotNull Throwable error);
}
