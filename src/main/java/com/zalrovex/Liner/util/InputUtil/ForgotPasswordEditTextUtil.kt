package com.zalrovex.Liner.util.InputUtil

import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.widget.EditText

class ForgotPasswordEditTextUtil(val onResultChange : OnResultChange, val emailEditText : EditText) {
    private var result: Boolean = false

    fun validateSignUpInputs() : Boolean{
        emailEditText.addTextChangedListener(EmailTextWatcher())
        return result
    }

    inner class EmailTextWatcher: TextWatcher {
        override fun afterTextChanged(p0: Editable?) {
            if(Patterns.EMAIL_ADDRESS.matcher(emailEditText.text.toString()).matches()) {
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

    interface OnResultChange{
        fun onPassedValidation()
        fun onFailedValidation()
    }
}
