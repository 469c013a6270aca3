/*
 * Validates a change-password form. Watchers on the current, new and confirm fields recheck all
 * three after every edit and report each outcome through OnResultChange. Call
 * validateEditPasswordInputs to attach the watchers. After that, outcomes arrive through the
 * callbacks, and result keeps the latest one.
 */
package com.zalrovex.Liner.util

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class EditPasswordUtil(val onResultChange : OnResultChange, val currentPasswordEditText : EditText, val newPasswordEditText : EditText, val confirmNewPasswordEditText : EditText) {
    private var result: Boolean = false
    private var currentPassword : String = ""
    private var newPassword : String = ""
    private var confirmNewPassword : String = ""

    /**
     * Returns result as it stands at the moment of the call, which stays false until a watcher has
     * run. Each call adds another watcher to every field.
     */
    fun validateEditPasswordInputs() : Boolean{
        currentPasswordEditText.addTextChangedListener(PasswordTextWatcher())
        newPasswordEditText.addTextChangedListener(PasswordTextWatcher())
        confirmNewPasswordEditText.addTextChangedListener(PasswordTextWatcher())
        return result
    }

    inner class PasswordTextWatcher: TextWatcher {
        override fun afterTextChanged(p0: Editable?) {
            currentPassword = currentPasswordEditText.text.toString()
            newPassword = newPasswordEditText.text.toString()
            confirmNewPassword = confirmNewPasswordEditText.text.toString()
            // Passes only if no field is blank and the new and confirm texts are equal. For
            // example, "old", "abc", "abc" passes, but "old", "abc", "abd" fails.
            if(currentPassword.isNotBlank() && newPassword.isNotBlank()
                    && confirmNewPassword.isNotBlank() && newPassword == confirmNewPassword) {
                result = true
                onResultChange.onPassedValidation()
            } else {
                result = false
                onResultChange.onFailedValidation()
            }
        }

        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            //no-op
        }

        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            //no-op
        }

    }

    /**
     * Implemented by the screen that owns the three fields, so it can react after every edit.
     */
    interface OnResultChange{
        fun onPassedValidation()
        fun onFailedValidation()
    }
}
