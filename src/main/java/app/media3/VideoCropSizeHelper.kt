/*
 * Works out an integer pixel crop rectangle from a crop given as fractions of the frame, and
 * checks that calculation against fixed cases. computeCropRegion clamps the fractions, turns them
 * into pixel sizes, rounds the sizes down to even numbers, caps them at the even-rounded frame
 * size, and centres the result on the crop's centre inside the frame. runSelfTest feeds known
 * inputs through runCase, which calls computeCropRegion and logs expected against actual width and
 * height. Nothing is shared between calls except the two constants.
 */
package app.media3

import android.graphics.RectF
import android.util.Log
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min

/**
 * 视频裁剪尺寸计算辅助类
 *
 * 用于计算裁剪区域的 x、y 以及取偶数后的宽高
 */
object VideoCropSizeHelper {

    private const val TAG = "VideoCropSizeHelper"
    /**
     * When false, computeCropRegion returns the full original size untouched, with no even
     * rounding, and runSelfTest logs nothing.
     */
    private const val ENABLED = true

    /**
     * 计算视频裁剪区域（宽高取偶数，且不超过原始尺寸）
     *
     * @param originalWidth 原始视频宽度
     * @param originalHeight 原始视频高度
     * @param crop 裁剪区域比例（0..1）
     * @return [cropX, cropY, cropW, cropH] IntArray，长度为 4
     */
    fun computeCropRegion(
        originalWidth: Int,
        originalHeight: Int,
        crop: RectF
    ): IntArray {
        if (!ENABLED) return intArrayOf(0, 0, originalWidth, originalHeight)

        Log.d(TAG, "计算前: 原始尺寸=${originalWidth}x${originalHeight}, crop=$crop")

        // 1. 确保 crop 在 [0,1] 范围内
        val safeCrop = RectF(
            crop.left.coerceIn(0f, 1f),
            crop.top.coerceIn(0f, 1f),
            crop.right.coerceIn(0f, 1f),
            crop.bottom.coerceIn(0f, 1f)
        )

        // 2. 原始自由裁剪区域宽高（像素，向下取整）
        val freeCropWidth = floor(safeCrop.width() * originalWidth).toInt()
        // floor drops fractional pixels, so a size is never rounded up past what the fractions
        // cover.
        val freeCropHeight = floor(safeCrop.height() * originalHeight).toInt()

        // 3. 确保最小值 2 像素，又要能整除2
        val targetWidth = max(2, makeEven(freeCropWidth))
        // An inverted crop (right below left after clamping) gives a negative width; makeEven
        // keeps it negative and max lifts it to 2.
        val targetHeight = max(2, makeEven(freeCropHeight))

        // 4. 不能超过原始尺寸
        val finalWidth = min(targetWidth, makeEven(originalWidth))
        // Capping at the even-rounded original keeps the size even when the frame is odd: a full
        // crop of 1079x1079 gives 1078x1078.
        val finalHeight = min(targetHeight, makeEven(originalHeight))

        // 5. 根据中心点计算位置
        val centerXPx = (safeCrop.centerX() * originalWidth)
        // The centre comes from the clamped fractions, so a crop of 0..2 is centred as if it were
        // 0..1.
        val centerYPx = (safeCrop.centerY() * originalHeight)
        // finalWidth is always even here, so the integer division by 2 is exact; only the Float
        // centre needs floor.
        var x = floor(centerXPx - finalWidth / 2).toInt()
        var y = floor(centerYPx - finalHeight / 2).toInt()

        // 6. 确保边界有效
        x = x.coerceIn(0, originalWidth - finalWidth)
        // The upper bound is never negative because the final size never exceeds the original.
        // Example: 100x100 with left = right = 1.0 gives width 2 and centre 100, so x = 99,
        // clamped to 98.
        y = y.coerceIn(0, originalHeight - finalHeight)

        Log.d(TAG, "计算后: 裁剪区域=($x, $y, $finalWidth, $finalHeight)")
        return intArrayOf(x, y, finalWidth, finalHeight)
    }

    /**
     * 将数值向下取为偶数
     */
    private fun makeEven(value: Int): Int {
        // Kotlin's % keeps the sign, so an odd negative value goes down as well: 7 → 6, -3 → -4.
        return if (value % 2 == 0) value else value - 1
    }

    /**
     * 运行自测逻辑（仅在 ENABLED 启用时输出）
     */
    fun runSelfTest() {
        if (!ENABLED) return

        // Each case logs a pass or a failure; nothing is thrown or returned, so a failed case
        // shows only in the log.
        Log.d(TAG, "========== 开始测试 ==========")

        // 案例1：精确值测试
        runCase(
            name = "精确值测试-顶部1:1",
            originalWidth = 1080,
            originalHeight = 1920,
            crop = RectF(0f, 0f, 1f, 0.5625f),
            expectedW = 1080,
            expectedH = 1080
        )

        // 案例2：优化后的边界测试
        runCase(
            name = "接近1080x1079的情况",
            originalWidth = 1080,
            originalHeight = 1920,
            crop = RectF(0f, 0f, 1f, 0.5619792f),  // 略低于0.5625
            expectedW = 1080,
            expectedH = 1078
        )

        // 案例3：边界测试-右边界
        runCase(
            name = "边界测试-右边界",
            originalWidth = 1920,
            originalHeight = 1080,
            crop = RectF(0.46875f, 0f, 1f, 1f),
            expectedW = 1020,
            expectedH = 1080
        )

        // 案例4：边界测试-下边界
        runCase(
            name = "边界测试-下边界",
            originalWidth = 1080,
            originalHeight = 1920,
            crop = RectF(0f, 0.44270834f, 1f, 1.0f),
            expectedW = 1080,
            expectedH = 1070
        )

        // 案例5：小尺寸裁剪
        runCase(
            name = "小尺寸裁剪",
            originalWidth = 720,
            originalHeight = 1280,
            crop = RectF(0.13958333f, 0.07851563f, 0.41777775f, 0.31343752f),
            expectedW = 200,
            expectedH = 300
        )

        // 案例6：完整视频裁剪（crop = [0,0,1,1]）
        runCase(
            name = "完整视频裁剪",
            originalWidth = 1280,
            originalHeight = 720,
            crop = RectF(0f, 0f, 1f, 1f),
            expectedW = 1280,
            expectedH = 720
        )

        // 案例7：居中裁剪
        runCase(
            name = "居中裁剪-16:9→1:1",
            originalWidth = 1080,
            originalHeight = 1920,
            crop = RectF(0f, 0.21875f, 1f, 0.78125f),  // 上下各去掉 0.21875
            expectedW = 1080,
            expectedH = 1080
        )

        // 案例8：接近边界测试
        runCase(
            name = "接近边界测试",
            originalWidth = 1080,
            originalHeight = 1920,
            crop = RectF(0.00018518518f, 0.99911463f, 1f, 1.0f),
            expectedW = 1080,
            expectedH = 2
        )

        // 案例9：16:9横屏→1:1
        runCase(
            name = "16:9横屏→1:1",
            originalWidth = 1920,
            originalHeight = 1080,
            crop = RectF(0.21875f, 0f, 0.78125f, 1f),
            expectedW = 1080,
            expectedH = 1080
        )

        // 案例10：奇数尺寸修正
        runCase(
            name = "奇数尺寸修正",
            originalWidth = 1080,
            originalHeight = 1920,
            crop = RectF(0f, 0f, 1f, 0.5609375f),
            expectedW = 1080,
            expectedH = 1076
        )

        // 案例11：边界情况（裁剪区域超界）
        runCase(
            name = "极端情况-超界",
            originalWidth = 100,
            originalHeight = 100,
            crop = RectF(0f, 0f, 2f, 2f),  // 超出边界
            expectedW = 100,  // 应该被限制到原始尺寸
            expectedH = 100
        )

        // 案例12：原始尺寸为奇数
        runCase(
            name = "极端情况-原始尺寸奇数",
            originalWidth = 1079,
            originalHeight = 1079,
            crop = RectF(0f, 0f, 1f, 1f),
            expectedW = 1078,  // 向下取偶数
            expectedH = 1078
        )

        Log.d(TAG, "========== 测试完成 ==========")
    }

    /**
     * 运行单个测试案例
     */
    private fun runCase(
        name: String,
        originalWidth: Int,
        originalHeight: Int,
        crop: RectF,
        expectedW: Int,
        expectedH: Int
    ) {
        Log.d(TAG, "--- $name ---")
        // Only width and height are compared; the x and y in result[0] and result[1] are not
        // checked.
        val result = computeCropRegion(originalWidth, originalHeight, crop)
        val actualW = result[2]
        val actualH = result[3]

        val passed = (actualW == expectedW && actualH == expectedH)

        Log.d(TAG, "  期望: ${expectedW}x${expectedH}, 实际: ${actualW}x${actualH}")
        Log.d(TAG, "  结果: ${if (passed) "✓ 通过" else "✗ 失败"}")
    }


}
