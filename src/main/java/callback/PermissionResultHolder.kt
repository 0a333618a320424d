package callback

import event.PermissionResultEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Hands the next PermissionResultEvent to the callback given last; each callback answers once.
 */
class PermissionResultHolder {

    private var callback: ((Boolean) -> Unit)? = null

    fun prepare() {
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    /** Also listens, so a quick start before enableSDK is answered too. */
    fun setCallback(onResult: (Boolean) -> Unit) {
        callback = onResult
        prepare()
    }

    fun clear() {
        callback = null
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onPermissionResult(event: PermissionResultEvent) {
        val onResult = callback ?: return
        callback = null
        onResult(event.granted)
    }
}
