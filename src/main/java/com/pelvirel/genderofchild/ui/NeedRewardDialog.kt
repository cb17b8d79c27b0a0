/*
 * Shows a non-cancelable dialog from fragment_need_reward_dialog whose two buttons are the only
 * way to close it. Close dismisses the dialog, then calls onClose. OK calls onSuccess, then
 * dismisses. Both callbacks are optional.
 */
package com.pelvirel.genderofchild.ui

import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.pelvirel.genderofchild.R

class NeedRewardDialog {

    companion object {

        fun show(
            act: AppCompatActivity,
            onClose: (() -> Unit)? = null,
            onSuccess: (() -> Unit)? = null
        ) {
            // Inflated without a parent because the dialog attaches the view itself.
            val view = act.layoutInflater.inflate(R.layout.fragment_need_reward_dialog, null)

            val dialog = AlertDialog.Builder(act)
                .setView(view)
                .setCancelable(false)
                .create()

            // If the layout lacks the button, no listener is set.
            view.findViewById<ImageView>(R.id.button_close)?.let {
                it.setOnClickListener {
                    dialog.dismiss()
                    onClose?.invoke()
                }
            }

            view.findViewById<Button>(R.id.button_ok)?.let {
                it.setOnClickListener {
                    onSuccess?.invoke()
                    dialog.dismiss()
                }
            }

            dialog.show()
        }
    }
}
