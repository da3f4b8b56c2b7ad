/*
 * Sets up the screen for compressing one video. It reads the source metadata and bit rates from
 * the hosting SingleCompressActivity, and uses two sliders, resolution percent and bitrate
 * percent, to drive a live estimate of output bit rate and file size. Every slider change reruns
 * updateEstimate, which recomputes from the current slider values rather than from any cached
 * result. startCompress turns the same two fractions into SingleVideoCompressParams and hands them
 * to ProcessingWithResultActivity with SingleVideoCompressor. Outside a SingleCompressActivity,
 * onViewCreated leaves the views unconfigured and startCompress returns without doing anything.
 */
package app.compress2

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.files.TimestampNames
import app.media4.FileSizeFormatter2
import app.ui.Logger
import app.ui.binding2.CustomSingleCompressConfigBinding
import com.github.talrolor.R
import com.google.android.material.color.MaterialColors
import com.google.android.material.slider.Slider
import com.github.garsario.features.processing.ProcessingWithResultActivity
import com.video.compress.data.SingleVideoCompressParams
import com.video.compress.func.SingleCompressActivity
import compress.FFmpegEngine
import video.compressor.converter.SingleVideoCompressor
import java.util.Locale
import app.estimate.CompressedSizeCalculator
import ui.fragment.BindingFragment

class CompressSettingsFragment : BindingFragment<CustomSingleCompressConfigBinding>() {

    /**
     * Label colours used while a slider is being dragged and after release; the fallbacks apply
     * until onCreate resolves the theme attributes.
     */
    private var primaryColor: Int = Color.BLUE
    private var onSurfaceColor: Int = Color.BLACK

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): CustomSingleCompressConfigBinding {
        return CustomSingleCompressConfigBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Resolved in onCreate, before the view exists, so the touch listeners attached in
        // onViewCreated already see the themed colours.
        primaryColor = MaterialColors.getColor(requireContext(), R.attr.colorAccent, Color.BLUE)
        onSurfaceColor = MaterialColors.getColor(requireContext(), com.lorretec.R.attr.colorOnSurface, Color.BLACK)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without valid metadata from the host activity, no listeners are attached and no estimate
        // is shown.
        val metaData = (activity as? SingleCompressActivity)?.videoMetaData
        if (metaData == null || !metaData.isValid()) return

        binding.tvResolution.text = String.format(
            Locale.getDefault(), "%dx%d", metaData.width, metaData.height
        )

        // Shows the source size first; the updateEstimate call at the end of this method replaces
        // it with the estimated output size.
        binding.tvSize.text = FileSizeFormatter2.format(metaData.size)
        Logger.log("file size: "+FileSizeFormatter2.format(metaData.size))
        // Bubble labels show the value as a whole percent, so 75.0 appears as 75%.
        binding.sliderResolution.setLabelFormatter { String.format(Locale.getDefault(), "%d%%", it.toInt()) }
        binding.sliderBitrate.setLabelFormatter { String.format(Locale.getDefault(), "%d%%", it.toInt()) }

        // Highlights the related label in the primary colour only while the thumb is held.
        binding.sliderResolution.addOnSliderTouchListener(object : Slider.OnSliderTouchListener {
            override fun onStartTrackingTouch(slider: Slider) {
                binding.tvResolution.setTextColor(primaryColor)
            }

            override fun onStopTrackingTouch(slider: Slider) {
                binding.tvResolution.setTextColor(onSurfaceColor)
            }
        })
        binding.sliderBitrate.addOnSliderTouchListener(object : Slider.OnSliderTouchListener {
            override fun onStartTrackingTouch(slider: Slider) {
                binding.tvBitrate.setTextColor(primaryColor)
            }

            override fun onStopTrackingTouch(slider: Slider) {
                binding.tvBitrate.setTextColor(onSurfaceColor)
            }
        })
        // Resolution slider: controls both width & height proportionally
        binding.sliderResolution.addOnChangeListener { slider, value, fromUser ->
            val factor = value / 100f
            // toInt truncates, so a 1920x1080 source at 33% shows 633x356; startCompress also
            // rounds each side down to even.
            val newW = (metaData.width * factor).toInt()
            val newH = (metaData.height * factor).toInt()
            binding.tvResolution.text = String.format(Locale.getDefault(), "%dx%d", newW, newH)
            binding.tvSeekResolution.text = String.format(Locale.getDefault(), "%d%%", value.toInt())
            updateEstimate()
        }

        // Second slider: bitrate %
        binding.sliderBitrate.addOnChangeListener { slider, value, fromUser ->
            binding.tvSeekBitrate.text = String.format(Locale.getDefault(), "%d%%", value.toInt())
            updateEstimate()
        }

        // Set directly because addOnChangeListener only fires on later value changes, not for the
        // value the slider already holds.
        binding.tvSeekResolution.text = "100%"
        binding.tvSeekBitrate.text = "100%"

        // Fills the bitrate and size labels once for the starting slider positions.
        updateEstimate()
    }

    private fun updateEstimate() {
        // Each value falls back to 0 when the host is not a SingleCompressActivity.
        val videoBitrate = (activity as? SingleCompressActivity)?.getVideoBitrate() ?: 0L
        val audioBitrate = (activity as? SingleCompressActivity)?.getAudioBitrate() ?: 0L
        val trimmedDuration = (activity as? SingleCompressActivity)?.getTrimmedDuration() ?: 0L
        val resFactor = getFirstSliderFraction()
        // Both fractions are slider value / 100. With video bitrate 10,000,000, resolution 50% and bitrate
        // 80%, the estimate below is 10,000,000 x 0.25 x 0.8 = 2,000,000.
        val bitrateFactor = getSecondSliderFraction()
        // Scales with the pixel count (resolution factor squared) and the bitrate factor
        val estimatedBitrate = videoBitrate * resFactor.toDouble() * resFactor.toDouble() * bitrateFactor

        // Audio bit rate is added unscaled, since the sliders only affect video;
        // CompressedSizeCalculator turns the total and the trimmed duration into bytes.
        val estimatedBytes = CompressedSizeCalculator.calculate(audioBitrate + estimatedBitrate, trimmedDuration)

        // The estimate is truncated to Long and divided by 1000, so 2,000,000 shows as 2000 kib/s.
        binding.tvBitrate.text = String.format(Locale.getDefault(), "%d kib/s", estimatedBitrate.toLong() / 1000)
        binding.tvSize.text = FileSizeFormatter2.format(estimatedBytes)
    }

    // ----- Public accessors -----
    fun getFirstSliderFraction(): Float = binding.sliderResolution.value / 100f
    /**
     * Both accessors read the live slider values, shared by updateEstimate and startCompress.
     */
    fun getSecondSliderFraction(): Float = binding.sliderBitrate.value / 100f

    // Manually refresh estimate label
    fun refreshEstimate() {
        // Lets code outside the fragment rerun updateEstimate, for example after the bit rates or
        // trimmed duration read from the activity change.
        updateEstimate()
    }

    /**
     * Compresses the trimmed range with the two sliders: both sides scaled by the resolution
     * factor and rounded down to even, the video bit rate by the pixel count and the bitrate factor.
     */
    fun startCompress(codec: String?) {
        // Returns silently if the host is not a SingleCompressActivity or has no metadata.
        val activity = this.activity as? SingleCompressActivity ?: return
        val metaData = activity.videoMetaData ?: return
        val res = getFirstSliderFraction()
        // With no trimmer, start 0 and end -1 are passed in the params.
        val range = activity.trimmer?.getTimeRange()
        // For a 1920x1080 source at 33% the sides become 633 then 632, and 356; the bit rate
        // product is truncated to Int.
        val params = SingleVideoCompressParams(
            activity.videoUri, activity.getTrimmedDuration(), (metaData.width * res).toInt() / 2 * 2,
            (metaData.height * res).toInt() / 2 * 2, (activity.getVideoBitrate() * res * res * getSecondSliderFraction()).toInt(),
            TimestampNames.timestampedFileName("mp4"), FFmpegEngine.getOutputDirectory(),
            range?.start ?: 0L, range?.end ?: -1L, codec
        )
        // Launches processing and returns at once; this fragment does not wait for the result.
        ProcessingWithResultActivity.start(activity, SingleVideoCompressor::class.java, params)
    }
}
