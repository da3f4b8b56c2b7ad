/*
 * A dialog for choosing a duration between minTimeMs and maxTimeMs to a tenth of a second, entered
 * either on four NumberPicker wheels or in four text fields. currentTimeMs is the shared value:
 * each edit reads the active mode's widgets, clamps the result to the range, and refreshDisplay
 * writes it back into the visible widgets. isUpdating is raised during those writes from code so
 * the listeners they trigger do not start another round. The hour widgets appear only when
 * maxTimeMs reaches one hour. show2 displays the dialog, and confirm passes the value to
 * onTimeSelected only if it lies in range.
 */
package app.sheet

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.NumberPicker
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.ui.binding.MediaTimeAdjustBinding
import com.github.daldeno.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.util.Locale

public class DurationPickerDialog(
	context: Context,
	private val title: CharSequence? = null,
	private val minTimeMs: Long,
	private val maxTimeMs: Long,
	private val initialTimeMs: Long,
	private val onTimeSelected: ((Long) -> Unit)? = null,
) {
    /**
     * The duration last read and clamped; refreshDisplay renders the widgets from it, and
     * toggleInputMode saves into it before switching.
     */
    private var currentTimeMs: Long = initialTimeMs

    /**
     * True while widgets are written from code; the text watchers and onPickerChanged skip their
     * work while it is set.
     */
    private var isUpdating: Boolean = false

    /**
     * 0 shows the wheels and 1 the text fields, matching MODE_WHEEL and MODE_INPUT.
     */
    private var inputMode: Int = 0

    /**
     * Fixed at construction; when false the hour widgets are hidden and hours are read as 0.
     */
    private var showHours: Boolean = false

    private val dialog: AlertDialog

    private val binding: MediaTimeAdjustBinding

    init {
	    binding = MediaTimeAdjustBinding.inflate(LayoutInflater.from(context))
	    // Both checks throw IllegalArgumentException, so a bad range fails here before any
	    // listener is attached.
	    require(minTimeMs <= maxTimeMs) { "minTimeMs must be less than or equal to maxTimeMs" }
	    require(initialTimeMs in minTimeMs..maxTimeMs) { "initialTimeMs must be between minTimeMs and maxTimeMs" }
	    // E.g. maxTimeMs 3,600,000 shows hours, while 3,599,900 does not.
	    showHours = maxTimeMs >= 3600000
	    dialog = MaterialAlertDialogBuilder(context).setView(binding.root).create()
	    // Listeners are attached here, but the widgets are not filled from initialTimeMs until
	    // show2 calls refreshDisplay.
	    bindTitle()
	    setupPickers()
	    bindTextWatchers()
	    bindButtons()
    }

    private fun onCancelClicked(view: View) {
	    this.dismissDialog()
    }

    private fun onConfirmClicked(view: View) {
	    // Read from the active widgets at the moment of the tap rather than from currentTimeMs.
	    var confirmedTime = this.getCurrentTimeMs()
	    // Out of range: the dialog stays open and a short toast is shown instead of calling back.
	    if (confirmedTime >= this.minTimeMs && confirmedTime <= this.maxTimeMs) {
	        this.onTimeSelected?.invoke(confirmedTime)
	        this.dismissDialog()
	    } else {
	        Toast
	            .makeText(this.dialog.context, "时间超出范围", 0)
	            .show()
	    }
    }

    private fun onHoursChanged() {
	    this.onFieldChanged()
    }

    private fun onMinutesChanged() {
	    this.onFieldChanged()
    }

    private fun onSecondsChanged() {
	    this.onFieldChanged()
    }

    private fun onMillisChanged() {
	    this.onFieldChanged()
    }

    /**
     * Each wheel gives haptic feedback and then runs the shared clamp-and-store path; the old and
     * new values are not used.
     */
    private fun onHoursPicked(picker: NumberPicker, oldVal: Int, newVal: Int) {
	    picker.performHapticFeedback(3)
	    this.onPickerChanged()
    }

    private fun onMinutesPicked(picker: NumberPicker, oldVal: Int, newVal: Int) {
	    picker.performHapticFeedback(3)
	    this.onPickerChanged()
    }

    private fun onSecondsPicked(picker: NumberPicker, oldVal: Int, newVal: Int) {
	    picker.performHapticFeedback(3)
	    this.onPickerChanged()
    }

    private fun onMillisPicked(picker: NumberPicker, oldVal: Int, newVal: Int) {
	    picker.performHapticFeedback(3)
	    this.onPickerChanged()
    }

    private fun onModeToggleClicked(view: View) {
	    this.toggleInputMode()
    }

    public fun setPickerBackground(drawable: Drawable) {
	    this.binding.pickerHours.background = drawable
	    // Each picker after the first gets its own mutated copy from the drawable's constant
	    // state, so state changes on one do not affect the others; without a constant state the
	    // same instance is shared.
	    this.binding.pickerMinutes.background = drawable.constantState?.newDrawable()?.mutate()
	            ?: drawable
	    this.binding.pickerSeconds.background = drawable.constantState?.newDrawable()?.mutate()
	            ?: drawable
	    this.binding.pickerMilliseconds.background =
	        drawable.constantState?.newDrawable()?.mutate() ?: drawable
    }

    public fun setPickerBackgroundColor(color: Int) {
	    this.binding.pickerHours.setBackgroundColor(color)
	    this.binding.pickerMinutes.setBackgroundColor(color)
	    this.binding.pickerSeconds.setBackgroundColor(color)
	    this.binding.pickerMilliseconds.setBackgroundColor(color)
    }

    public fun setPickerBackgroundResource(resId: Int) {
	    this.binding.pickerHours.setBackgroundResource(resId)
	    this.binding.pickerMinutes.setBackgroundResource(resId)
	    this.binding.pickerSeconds.setBackgroundResource(resId)
	    this.binding.pickerMilliseconds.setBackgroundResource(resId)
    }

    /**
     * Goes through applySelectionDivider per picker, so a failure on one leaves its divider as it
     * was and the others are still tried.
     */
    public fun setDividerDrawable(drawable: Drawable) {
	    applySelectionDivider(this.binding.pickerHours, drawable)
	    applySelectionDivider(this.binding.pickerMinutes, drawable)
	    applySelectionDivider(this.binding.pickerSeconds, drawable)
	    applySelectionDivider(this.binding.pickerMilliseconds, drawable)
    }

    // NumberPicker has no public setter for its selection divider, so the private field is set directly
    private fun applySelectionDivider(picker: NumberPicker, drawable: Drawable) {
	    // Any exception, such as the field not existing, is printed and ignored.
	    try {
	        val field = NumberPicker::class.java.getDeclaredField("mSelectionDivider")
	        field.isAccessible = true
	        field.set(picker, drawable)
	        // Redraw so the new divider is painted.
	        picker.invalidate()
	    } catch (e: Exception) {
	        e.printStackTrace()
	    }
    }

    /**
     * Builds a two-colour gradient from startColor to endColor along orientation with rounded
     * corners; it is returned, not applied to any picker.
     */
    public fun createGradientDrawable(
	    startColor: Int,
	    endColor: Int,
	    orientation: GradientDrawable.Orientation =
	        GradientDrawable.Orientation.TOP_BOTTOM,
	    cornerRadius: Float = 8.0f,
    ): GradientDrawable {
	    return GradientDrawable(orientation, intArrayOf(startColor, endColor)).apply {
	        this.cornerRadius = cornerRadius
	    }
    }

    public fun createRoundedDrawable(
	    color: Int,
	    cornerRadius: Float = 8.0f,
	    strokeWidth: Int = 0,
	    strokeColor: Int = 0,
    ): GradientDrawable {
	    return GradientDrawable().apply {
	        this.setColor(color)
	        this.cornerRadius = cornerRadius
	        // A stroke is added only for a positive width, so the default 0 gives a plain filled
	        // shape.
	        if (strokeWidth > 0) {
	            setStroke(strokeWidth, strokeColor)
	        }
	    }
    }

    private fun bindButtons() {
	    this.binding.btnCancel.setOnClickListener { onCancelClicked(it) }
	    this.binding.btnConfirm.setOnClickListener { onConfirmClicked(it) }
    }

    private fun bindTextWatchers() {
	    this.binding.etHours.addTextChangedListener(this.createTextWatcher(this::onHoursChanged))
	    this.binding.etMinutes.addTextChangedListener(this.createTextWatcher(this::onMinutesChanged))
	    this.binding.etSeconds.addTextChangedListener(this.createTextWatcher(this::onSecondsChanged))
	    this.binding.etMilliseconds.addTextChangedListener(this.createTextWatcher(this::onMillisChanged))
    }

    private fun createTextWatcher(onChanged: () -> Unit): TextWatcher {
	    // Only afterTextChanged acts; the other two callbacks are empty.
	    return (object : TextWatcher {
	        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
	        }

	        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
	        }

	        override fun afterTextChanged(s: Editable?) {
	            // Skipped while refreshDisplay rewrites the fields, otherwise each setText would
	            // re-run onChanged, which clamps and may refresh again.
	            if (!this@DurationPickerDialog.isUpdating) {
	                onChanged()
	            }
	        }
	    })
    }

    private fun setupPickers() {
	    // Hours run up to the whole hours in maxTimeMs, e.g. 5,430,000 ms gives 0..1; minutes and
	    // seconds are always 0..59.
	    configurePicker(this.binding.pickerHours, 0, (this.maxTimeMs / 3600000).toInt())
	    configurePicker(this.binding.pickerMinutes, 0, 59)
	    configurePicker(this.binding.pickerSeconds, 0, 59)
	    // The last wheel counts tenths of a second, 0..9, shown without padding.
	    configurePicker(this.binding.pickerMilliseconds, 0, 9, true)
	    binding.pickerHours.setOnValueChangedListener { picker, oldVal, newVal ->
	        onHoursPicked(picker, oldVal, newVal)
	    }
	    binding.pickerMinutes.setOnValueChangedListener { picker, oldVal, newVal ->
	        onMinutesPicked(picker, oldVal, newVal)
	    }
	    binding.pickerSeconds.setOnValueChangedListener { picker, oldVal, newVal ->
	        onSecondsPicked(picker, oldVal, newVal)
	    }
	    binding.pickerMilliseconds.setOnValueChangedListener { picker, oldVal, newVal ->
	        onMillisPicked(picker, oldVal, newVal)
	    }
    }

    private fun configurePicker(
	    picker: NumberPicker,
	    minValue: Int,
	    maxValue: Int,
	    formatAsSingleDigit: Boolean = false,
    ) {
	    picker.minValue = minValue
	    picker.maxValue = maxValue
	    // The value starts at minValue; refreshDisplay later moves it to the real time.
	    picker.value = minValue
	    // No wrapping, so scrolling past the last value does not jump back to the first.
	    picker.wrapSelectorWheel = false
	    if (formatAsSingleDigit) {
	        // Labels cover each value from minValue to maxValue, e.g. 0..59 gives 60 labels, with
	        // 5 shown as 05 in the padded branch below.
	        picker.displayedValues =
	            Array((maxValue - minValue) + 1) { i -> "%d".format(Locale.getDefault(), i + minValue) }
	    } else {
	        picker.displayedValues =
	            Array((maxValue - minValue) + 1) { i -> "%02d".format(Locale.getDefault(), i + minValue) }
	    }
    }

    private fun bindTitle() {
	    this.binding.tvTitle.text = title
	    // The mode-switch button is wired here alongside the title.
	    this.binding.btnModeSwitch.setOnClickListener { onModeToggleClicked(it) }
    }

    /**
     * Shows the dialog, then fills the widgets from currentTimeMs; until then they show their
     * configured minimums.
     */
    public fun show2() {
	    this.dialog.show()
	    this.refreshDisplay()
    }

    public fun dismissDialog() {
	    this.dialog.dismiss()
    }

    private fun toggleInputMode() {
	    // Save the value from the mode being left, so edits made there carry over to the other
	    // mode.
	    this.currentTimeMs = this.getCurrentTimeMs()
	    // Flips 0 to 1 and 1 to 0.
	    this.inputMode = 1 - this.inputMode
	    if (this.inputMode == 0) {
	        this.binding.wheelModeLayout.visibility = View.VISIBLE
	        this.binding.editModeLayout.visibility = View.GONE
	        this.binding.btnModeSwitch.setImageResource(R.drawable.rounded_keyboard_24)
	    } else {
	        this.binding.wheelModeLayout.visibility = View.GONE
	        this.binding.editModeLayout.visibility = View.VISIBLE
	        this.binding.btnModeSwitch.setImageResource(R.drawable.rounded_swipe_vertical_24)
	    }
	    this.refreshDisplay()
    }

    private fun refreshDisplay() {
	    // Raised for the whole refresh so the value and text writes below do not reach the
	    // listeners' handlers; finally clears it even if a write throws.
	    this.isUpdating = true
	    try {
	        this.updateVisibility()
	        if (this.inputMode == 0) {
	            this.updatePickerValues()
	        } else {
	            this.updateTextFields()
	        }
	    } finally {
	        this.isUpdating = false
	    }
    }

    /**
     * The hour wheel, hour text field and their separators share one visibility, decided by
     * showHours.
     */
    private fun updateVisibility() {
	    var visibility = if (this.showHours) View.VISIBLE else View.GONE
	    this.binding.pickerHours.visibility = visibility
	    this.binding.layoutHoursDivider.visibility = visibility
	    this.binding.etHours.visibility = visibility
	    this.binding.tvHoursDivider.visibility = visibility
    }

    private fun updatePickerValues() {
	    // Split into fields, e.g. 3,723,456 ms gives 1 h, 2 min, 3 s and 4 tenths; the remaining
	    // 56 ms are dropped.
	    var totalTime = this.currentTimeMs
	    var hours = (totalTime / 3600000).toInt()
	    var minutes = ((totalTime % 3600000) / 60000).toInt()
	    var seconds = ((totalTime % 60000) / 1000).toInt()
	    var millis = ((totalTime % 1000) / 100).toInt()
	    // The hour wheel is written only when the hour widgets are shown.
	    if (this.showHours) {
	        this.binding.pickerHours.value = hours
	    }
	    this.binding.pickerMinutes.value = minutes
	    this.binding.pickerSeconds.value = seconds
	    this.binding.pickerMilliseconds.value = millis
    }

    /**
     * Same split as updatePickerValues, written as text: minutes and seconds padded to two digits,
     * tenths as one digit; these setText calls fire the watchers, which isUpdating silences.
     */
    private fun updateTextFields() {
	    var totalTime = this.currentTimeMs
	    var hours = (totalTime / 3600000).toInt()
	    var minutes = ((totalTime % 3600000) / 60000).toInt()
	    var seconds = ((totalTime % 60000) / 1000).toInt()
	    var millis = ((totalTime % 1000) / 100).toInt()
	    if (this.showHours) {
	        this.binding.etHours.setText("%02d".format(Locale.getDefault(), hours))
	    }
	    this.binding.etMinutes.setText("%02d".format(Locale.getDefault(), minutes))
	    this.binding.etSeconds.setText("%02d".format(Locale.getDefault(), seconds))
	    this.binding.etMilliseconds.setText("%d".format(Locale.getDefault(), millis))
    }

    /**
     * Limits minutes, seconds and tenths so the wheels do not pass maxTimeMs or fall below
     * minTimeMs, tightening a field only when every higher field equals that bound's own value.
     * E.g. maxTimeMs 5,430,000 (1 h 30 min 30 s): with hours at 1 the minutes max is 30, and with
     * minutes also 30 the seconds max is 30 and the tenths max is 0. The bounds come from the
     * values read before any clamping below, and hours are limited only by the wheel's own range.
     */
    private fun clampPickers() {
	    var hours = if (this.showHours) this.binding.pickerHours.value else 0
	    var minutes = this.binding.pickerMinutes.value
	    var seconds = this.binding.pickerSeconds.value
	    var maxTotal = this.maxTimeMs
	    var maxHours = (maxTotal / 3600000).toInt()
	    var maxMinutes =
	        if (hours == maxHours) ((maxTotal % 3600000) / 60000).toInt() else 59
	    var maxSeconds =
	        if ((hours == maxHours) && (minutes == maxMinutes)) ((maxTotal % 60000) / 1000).toInt() else 59
	    var maxMillis =
	        if (
	            (hours == maxHours) && (minutes == maxMinutes) && (seconds == maxSeconds)
	        ) ((maxTotal % 1000) / 100).toInt() else 9
	    var minTotal = this.minTimeMs
	    var minHours = (minTotal / 3600000).toInt()
	    var minMinutes = if (hours == minHours) ((minTotal % 3600000) / 60000).toInt() else 0
	    var minSeconds =
	        if ((hours == minHours) && (minutes == minMinutes)) ((minTotal % 60000) / 1000).toInt() else 0
	    var minMillis =
	        if (
	            (hours == minHours) && (minutes == minMinutes) && (seconds == minSeconds)
	        ) ((minTotal % 1000) / 100).toInt() else 0
	    // Each wheel is written only when it lies outside its bound; the caller holds isUpdating
	    // during these writes.
	    if (binding.pickerMinutes.value > maxMinutes) {
	        binding.pickerMinutes.value = maxMinutes
	    }
	    if (binding.pickerMinutes.value < minMinutes) {
	        binding.pickerMinutes.value = minMinutes
	    }
	    if (binding.pickerSeconds.value > maxSeconds) {
	        binding.pickerSeconds.value = maxSeconds
	    }
	    if (binding.pickerSeconds.value < minSeconds) {
	        binding.pickerSeconds.value = minSeconds
	    }
	    if (binding.pickerMilliseconds.value > maxMillis) {
	        binding.pickerMilliseconds.value = maxMillis
	    }
	    if (binding.pickerMilliseconds.value < minMillis) {
	        binding.pickerMilliseconds.value = minMillis
	    }
    }

    /**
     * Snaps currentTimeMs to the nearer end of the range and redraws; an in-range value is left
     * alone and nothing is redrawn.
     */
    private fun clampToRange() {
	    var totalTime = this.currentTimeMs
	    if (totalTime < this.minTimeMs) {
	        this.currentTimeMs = this.minTimeMs
	        this.refreshDisplay()
	        return
	    }
	    if (totalTime > this.maxTimeMs) {
	        this.currentTimeMs = this.maxTimeMs
	        this.refreshDisplay()
	    }
    }

    /**
     * Reads from whichever mode is visible, so the hidden mode's widgets are ignored.
     */
    private fun getCurrentTimeMs(): Long {
	    return (if (this.inputMode == 0) this.readPickerTime() else this.readTextTime())
    }

    private fun readPickerTime(): Long {
	    // A hidden hour wheel counts as 0.
	    var hours = (if (this.showHours) this.binding.pickerHours.value else 0).toLong()
	    var minutes = this.binding.pickerMinutes.value.toLong()
	    var seconds = this.binding.pickerSeconds.value.toLong()
	    var millis = this.binding.pickerMilliseconds.value.toLong()
	    // E.g. 0 h, 2 min, 3 s and 4 tenths give 120,000 + 3,000 + 400 = 123,400 ms.
	    return (hours * 3600000) + (minutes * 60000) + (seconds * 1000) + (millis * 100)
    }

    private fun readTextTime(): Long {
	    // Empty or non-numeric text counts as 0, so clearing a field drops that part of the time.
	    var hours =
	        (if (this.showHours) this.binding.etHours.text.toString().toIntOrNull() ?: 0 else 0).toLong()
	    var minutes = (this.binding.etMinutes.text.toString().toIntOrNull() ?: 0).toLong()
	    var seconds = (this.binding.etSeconds.text.toString().toIntOrNull() ?: 0).toLong()
	    // The tenths field is multiplied by 100 with no upper limit here, so typing 25 there adds
	    // 2,500 ms.
	    var millis = this.binding.etMilliseconds.text.toString().toIntOrNull() ?: 0
	    return (hours * 3600000) + (minutes * 60000) + (seconds * 1000) + (millis * 100)
    }

    /**
     * Text path: store what the fields now hold, then clamp; only an out-of-range value triggers a
     * refresh, which rewrites the fields.
     */
    private fun onFieldChanged() {
	    this.currentTimeMs = this.getCurrentTimeMs()
	    this.clampToRange()
    }

    private fun onPickerChanged() {
	    // Ignored during refreshDisplay and during its own clamping, so wheel writes from code do
	    // not re-enter.
	    if (!this.isUpdating) {
	        this.isUpdating = true
	        try {
	            // The flag covers only clampPickers; clampToRange raises it again through
	            // refreshDisplay when it redraws.
	            this.clampPickers()
	        } finally {
	            this.isUpdating = false
	        }
	        // Stored from the clamped wheels, then checked against the whole range as a final
	        // bound.
	        this.currentTimeMs = this.getCurrentTimeMs()
	        this.clampToRange()
	    }
    }

    public companion object {
        /**
         * The values held in inputMode.
         */
        public const val MODE_WHEEL: Int = 0

        public const val MODE_INPUT: Int = 1

        /**
         * Unit sizes matching the literal factors used in the arithmetic above; the last is one
         * tenth of a second.
         */
        public const val MILLIS_PER_HOUR: Long = 3600000

        public const val MILLIS_PER_MINUTE: Long = 60000

        public const val MILLIS_PER_SECOND: Long = 1000

        public const val MILLIS_PER_TENTH: Long = 100
    }
}
