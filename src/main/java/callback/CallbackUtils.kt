package callback

import com.lorrevan.ubm.api.ErrorCode

object CallbackUtils {

    fun notifySuccess(onSuccess: (() -> Unit)?) {
        onSuccess?.invoke()
    }

    fun notifyFailure(onFailure: ((errorCode: Int, errorMessage: String) -> Unit)?, code: Int) {
        onFailure?.invoke(code, ErrorCode.toMsg(code))
    }
}
