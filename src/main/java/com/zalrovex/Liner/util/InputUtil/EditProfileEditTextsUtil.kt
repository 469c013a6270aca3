package com.zalrovex.Liner.util.InputUtil

import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.widget.EditText

class EditProfileEditTextsUtil(val onResultChange : OnResultChange, val emailEditText : EditText, val userNameEditText : EditText) {

    fun validateSignUpInputs() {
        emailEditText.addTextChangedListener(EditProfileTextWatcher())
        userNameEditText.addTextChangedListener(EditProfileTextWatcher())
    }

    inner class EditProfileTextWatcher: TextWatcher {
        override fun afterTextChanged(p0: Editable?) {
            val email = emailEditText.text.toString()
            val userName = userNameEditText.text.toString()
            if(Patterns.EMAIL_ADDRESS.matcher(email).matches() && userName.isNotBlank()) {
                onResultChange.onPassedValidation()
            } else {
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
