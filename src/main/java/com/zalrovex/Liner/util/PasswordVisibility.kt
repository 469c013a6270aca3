package com.zalrovex.Liner.util

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.widget.EditText
import com.zalrovex.Liner.R

class PasswordVisibility {

    @SuppressLint("ClickableViewAccessibility")
    fun setUpPasswordVisibility(editText : EditText){

            editText.setOnClickListener {
                // Do not use onClickListener
            }

            // The hidden state is kept per call in this closure. This code only swaps the icon on
            // a tap, so the field's initial right drawable must match the hidden state.
            var hidingPassword = true
            // Initially hide the content with asterisk
            editText.transformationMethod = AsteriskPasswordTransformationMethod()

            editText.setOnTouchListener { _, event ->
                // index 2 of compoundDrawables is the right drawable
                if (event.action == MotionEvent.ACTION_UP && editText.compoundDrawables[2] !== null) {
                    // A tap counts as hitting the icon when its x in the view lies within the
                    // icon's width of the view's right edge.
                    if (event.x >= editText.width - editText.compoundDrawables[2].bounds.width()) {
                        editText.isCursorVisible = false
                        // View Password
                        if (hidingPassword) {
                            // A null transformation shows the plain text.
                            editText.transformationMethod = null
                            hidingPassword = false
                            // set drawable image
                            editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_password_visible, 0)
                        } else { // Hide Password
                            editText.transformationMethod = AsteriskPasswordTransformationMethod()
                            hidingPassword = true
                            editText.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.ic_password_invisible, 0)
                        }
                        // Consuming the release stops the icon tap from moving the cursor or
                        // reaching the click listener.
                        return@setOnTouchListener true
                    } else{ // set cursor visible when the user touches outside the drawable
                        // The cursor is shown again only if the field still has focus.
                        editText.isCursorVisible = editText.hasFocus()
                    }
                }
                // All other events fall through to the default EditText handling.
                false
            }
    }

}
