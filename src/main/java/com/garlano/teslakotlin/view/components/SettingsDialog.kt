/*
 * Dialog fragment that asks for one number, shows a title and a previously stored value, and
 * passes itself to a listener when OK is pressed so the caller can read value. Call setStoredValue
 * before the dialog is shown, because onCreateDialog copies storedValue into the input field. A
 * TextWatcher keeps value in step with the text and enables OK only while the text holds a digit.
 */
package com.garlano.teslakotlin.view.components

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import com.garlano.teslakotlin.R
import com.garlano.teslakotlin.databinding.SettingsDialogBinding

class SettingsDialog(
    private val title: String = "",
    private val listener: SettingsDialogListener? = null
) : DialogFragment() {
    /**
     * Parsed from the field on every edit, so "12.5" gives 12.5f, while text that is not a float,
     * such as "abc", gives null.
     */
    var value: Float? = null

    private lateinit var binding: SettingsDialogBinding
    private var storedValue: Float? = null

    fun setStoredValue(value: Float) {
        this.storedValue = value
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Re-created by the fragment manager (rotation, restored process) without its title and
        // listener, so it closes; its preference opens it again.
        if (listener == null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return activity?.let {
            binding = DataBindingUtil.inflate(
                it.layoutInflater,
                R.layout.settings_dialog,
                null,
                false
            )
            // The watcher is attached before the setText below, so it also seeds value from the
            // stored value: 80f is shown as "80.0" and value becomes 80.0f.
            setTextListener()

            binding.settingsTitle.text = title
            binding.editTextNumber.setText(storedValue.toString())

            val builder = AlertDialog.Builder(it)
            builder.setView(binding.root)
                .setPositiveButton(getString(R.string.ok)) { _: DialogInterface, _: Int ->
                    listener?.onDialogPositiveClick(this)
                }
                .setNegativeButton(getString(R.string.cancel_text)) { dialog: DialogInterface, _: Int ->
                    dialog.cancel()
                }

            builder.create()
        } ?: throw IllegalStateException("Activity cannot be null")
    }

    private fun setTextListener() {
        binding.editTextNumber.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // The safe cast is needed because this also runs during the setText in
                // onCreateDialog, before the fragment's dialog exists; at that point nothing is
                // enabled.
                val text = binding.editTextNumber.text
                // The positive button is only enabled when the input contains at least one digit
                (dialog as? AlertDialog)?.getButton(DialogInterface.BUTTON_POSITIVE)?.isEnabled =
                    text.isNotEmpty() && text.matches(".*\\d.*".toRegex())
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                value = s.toString().toFloatOrNull()
            }
        })
    }

    interface SettingsDialogListener {
        fun onDialogPositiveClick(dialog: DialogFragment)
    }
}
