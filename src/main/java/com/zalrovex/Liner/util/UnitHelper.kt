package com.zalrovex.Liner.util

import android.content.Context
import com.zalrovex.Liner.util.extension.dpToPx

class UnitHelper {
    fun dpToPx(dp: Int, context: Context): Int = dp.dpToPx(context)
}
