/*
 * Shows the text as a CharSequence of the same length in which every character, and every
 * subsequence, reads as '*', while the source text stays unchanged.
 */
package com.zalrovex.Liner.util

import android.text.method.PasswordTransformationMethod
import android.view.View

/** Masks every character of a password with an asterisk. */
class AsteriskPasswordTransformationMethod : PasswordTransformationMethod() {
    override fun getTransformation(source: CharSequence, view: View?): CharSequence = object : CharSequence {
        // The length follows the source, so cursor and selection positions still line up with the
        // real text.
        override val length get() = source.length
        override fun get(index: Int) = '*'
        override fun subSequence(startIndex: Int, endIndex: Int) = source.subSequence(startIndex, endIndex).toString().replace(Regex("."), "*")
        override fun toString() = "*".repeat(length)
    }
}
