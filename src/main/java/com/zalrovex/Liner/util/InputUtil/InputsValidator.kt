package com.zalrovex.Liner.util.InputUtil

import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.widget.EditText

/** What a screen hears after each change: whether its fields may be sent. */
interface OnValidationResult {
    fun onPassedValidation()
    fun onFailedValidation()
}

/** Re-checks all the fields after a change in any of them. */
abstract class InputsValidator(private val onResult: OnValidationResult, private vararg val fields: EditText) {
    protected abstract fun isValid(texts: List<String>): Boolean

    fun validateInputs() = fields.forEach { it.addTextChangedListener(watcher) }

    private val watcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) =
            if (isValid(fields.map { it.text.toString() })) onResult.onPassedValidation() else onResult.onFailedValidation()

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }
}

private fun isEmail(text: String) = Patterns.EMAIL_ADDRESS.matcher(text).matches()

/** Log in: an e-mail address and a password. */
class LoginEditTextsUtil(onResultChange: OnResultChange, emailEditText: EditText, passwordEditText: EditText) :
    InputsValidator(onResultChange, emailEditText, passwordEditText) {
    override fun isValid(texts: List<String>) = isEmail(texts[0]) && texts[1].isNotBlank()

    interface OnResultChange : OnValidationResult
}

/** Sign up: an e-mail address, a name and a password. */
class SignUpEditTextsUtil(onResultChange: OnResultChange, emailEditText: EditText, userNameEditText: EditText, passwordEditText: EditText) :
    InputsValidator(onResultChange, emailEditText, userNameEditText, passwordEditText) {
    override fun isValid(texts: List<String>) = isEmail(texts[0]) && texts[1].isNotBlank() && texts[2].isNotBlank()

    interface OnResultChange : OnValidationResult
}

/** Forgotten password: an e-mail address. */
class ForgotPasswordEditTextUtil(onResultChange: OnResultChange, emailEditText: EditText) :
    InputsValidator(onResultChange, emailEditText) {
    override fun isValid(texts: List<String>) = isEmail(texts[0])

    interface OnResultChange : OnValidationResult
}

/** Edit profile: an e-mail address and a name. */
class EditProfileEditTextsUtil(onResultChange: OnResultChange, emailEditText: EditText, userNameEditText: EditText) :
    InputsValidator(onResultChange, emailEditText, userNameEditText) {
    override fun isValid(texts: List<String>) = isEmail(texts[0]) && texts[1].isNotBlank()

    interface OnResultChange : OnValidationResult
}
