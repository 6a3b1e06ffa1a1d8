/*
 * Dialog fragment that collects a four-character valet PIN and passes itself to a
 * NoticeDialogListener when the positive button is pressed, so the listener can read pin.
 * setListener has to be called before the user confirms; without a listener the press does
 * nothing. The positive button starts disabled when the dialog is shown, and a TextWatcher enables
 * it only while the input length is exactly four.
 */
package com.garlano.teslakotlin.view.components

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import com.garlano.teslakotlin.R
import com.garlano.teslakotlin.databinding.ValetModeDialogBinding

class ValetModeDialog : DialogFragment() {
    private lateinit var binding: ValetModeDialogBinding
    private var listener: NoticeDialogListener? = null
    /**
     * Holds the whole input after each edit. Typing "12345" leaves pin as "12345" with the button
     * disabled, so only exactly four characters can be confirmed.
     */
    var pin: String? = null

    fun setListener(newListener: NoticeDialogListener) {
        this.listener = newListener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return activity?.let {
            binding = DataBindingUtil.inflate(
                it.layoutInflater,
                R.layout.valet_mode_dialog,
                null,
                false
            )
            setTextListener()

            val builder = AlertDialog.Builder(it)
            builder.setView(binding.root)
                .setPositiveButton(R.string.valet_dialog_positive) { _: DialogInterface, _: Int ->
                    this.listener?.onDialogPositiveClick(this)
                }
                .setNegativeButton(R.string.valet_dialog_negative, cancelClickListener)

            val dialog = builder.create()
            // The button is disabled on show because the watcher only runs after edits; without
            // this, an untouched empty field would leave it enabled.
            dialog.setOnShowListener {
                val button: Button = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                button.isEnabled = false
            }

            dialog
        } ?: throw IllegalStateException("Activity cannot be null")
    }

    /**
     * This property initializer runs at construction, so the listener is ready before
     * onCreateDialog passes it to the builder.
     */
    private val cancelClickListener =
        DialogInterface.OnClickListener { dialog, _ ->
            dialog?.cancel()
        }

    private fun setTextListener() {
        binding.valetDialogInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // The positive button is only enabled once a 4-character PIN is entered
                (dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).isEnabled =
                    binding.valetDialogInput.text.length == 4
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                pin = s.toString()
            }
        })
    }

    interface NoticeDialogListener {
        fun onDialogPositiveClick(dialog: DialogFragment)
    }
}
