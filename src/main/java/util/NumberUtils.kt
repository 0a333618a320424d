package util

object NumberUtils {
    /** [value], raised to [min] when it is below it (a negative default bar index becomes 0). */
    @JvmStatic
    fun atLeast(min: Int, value: Int): Int = if (value < min) min else value
}
