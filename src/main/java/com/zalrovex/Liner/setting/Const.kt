/*
 * Holds two parallel six-color hex palettes. getColorForScreen maps each first-palette color to
 * the second-palette color of the same name.
 */
package com.zalrovex.Liner.setting

/**
 * HACK 適正な色分類、名前つけ
 * hexGreen, hexYellow, hexPink, hexBlue, hexOrange, hexViolet
 **/

object Const {
    const val hexYellow = "#ffff8d"
    const val hexOrange = "#ffd5c8"
    const val hexPink =   "#fecae3"
    const val hexViolet = "#d9c3ff"
    const val hexBlue =   "#a7e1fb"
    const val hexGreen =  "#a5f2e9"

    const val hex2Yellow = "#ffe78d"
    const val hex2Orange = "#ffc6b4"
    const val hex2Pink =   "#ffb7da"
    const val hex2Violet = "#ceb1ff"
    const val hex2Blue =   "#8bd5f6"
    const val hex2Green =  "#7fe5da"

    // 該当のカラーを画面表示用のカラーに変換
    fun getColorForScreen(highlightColor: String): String {
        // Matching is exact string equality. For example, "#ffff8d" becomes "#ffe78d", while
        // "#FFFF8D" or any unknown value is returned unchanged.
        return when (highlightColor) {
            hexYellow -> hex2Yellow
            hexOrange -> hex2Orange
            hexPink   -> hex2Pink
            hexViolet -> hex2Violet
            hexBlue   -> hex2Blue
            hexGreen  -> hex2Green
            else -> highlightColor
        }
    }
}
