package com.lorrevan.ubm.ui.permission

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

/**
 * Returns the wizard's raw result code, PermissionWizardActivity.PERMISSION_GRANTED or
 * PERMISSION_DENIED.
 */
class PermissionContract : ActivityResultContract<Unit, Int>() {

    override fun createIntent(context: Context, input: Unit): Intent {
        return Intent(context, PermissionWizardActivity::class.java)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Int {
        return resultCode
    }
}
