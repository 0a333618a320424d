package utils

import java.io.File

object PathUtils {

    /** Whether both paths name the same file once resolved. */
    @JvmStatic
    fun isSamePath(path: String, other: String): Boolean = File(path).canonicalPath == File(other).canonicalPath
}
