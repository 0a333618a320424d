package scheduler

import android.annotation.SuppressLint
import android.content.Context
import com.lorrevan.ubm.api.UBICredentialProvider

/**
 * The SDK's one scheduler: it holds the context, the bound user and the credential provider.
 */
@SuppressLint("StaticFieldLeak")
object AlarmScheduler {

    /** The application context, handed over by UBMContextProvider before anything else runs. */
    @JvmField
    var appContext: Context? = null

    private var provider: UBICredentialProvider? = null

    private var userId: String = ""

    @JvmStatic
    val context: Context
        get() = appContext ?: throw IllegalStateException("UBMContextProvider has not started")

    @JvmStatic
    fun setContext(context: Context) {
        appContext = context.applicationContext ?: context
    }

    @JvmStatic
    fun currentContext(): Context = context

    fun setCredentialProvider(credentialProvider: UBICredentialProvider) {
        provider = credentialProvider
    }

    fun credentialProvider(): UBICredentialProvider? = provider

    /** Binds the user whose trips the SDK records and uploads. */
    fun bindUser(context: Context, uid: String) {
        setContext(context)
        userId = uid
    }

    fun setUserId(uid: String) {
        userId = uid
    }

    fun getCurrentUserId(): String = userId

    fun currentUserId(): String = userId

    fun getUserId(): String = userId

    fun getUid(): String = userId
}
