package com.zalrovex.Liner.util.InputUtil

import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.widget.EditText

class SignUpEditTextsUtil(val onResultChange : OnResultChange, val emailEditText : EditText, val userNameEditText : EditText, val passwordEditText : EditText) {
    private var result: Boolean = false

    fun validateSignUpInputs() : Boolean{
        emailEditText.addTextChangedListener(SignUpTextWatcher())
        userNameEditText.addTextChangedListener(SignUpTextWatcher())
        passwordEditText.addTextChangedListener(SignUpTextWatcher())
        return result
    }

    inner class SignUpTextWatcher: TextWatcher {
        override fun afterTextChanged(p0: Editable?) {
            val email = emailEditText.text.toString()
            val userName = userNameEditText.text.toString()
            val password = passwordEditText.text.toString()
            if(Patterns.EMAIL_ADDRESS.matcher(email).matches() && userName.isNotBlank() && password.isNotBlank()) {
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
