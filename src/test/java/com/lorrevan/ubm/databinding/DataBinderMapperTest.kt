/*
 * Checks that inflating fragment_abstract_permission through DataBindingUtil goes through the
 * project's generated mapper. The result must be the Impl class, its bound views must carry the
 * layout's ids, and getBinding must find the same binding again from its root view.
 */
package com.lorrevan.ubm.databinding

import android.view.LayoutInflater
import androidx.appcompat.view.ContextThemeWrapper
import androidx.databinding.DataBindingUtil
import com.lorrevan.ubm.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DataBinderMapperTest {

    @Test
    fun aProjectLayoutInflatesThroughTheProjectMapper() {
        // The layout is inflated under UbmTheme so its theme attributes resolve to the app theme.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.UbmTheme)
        val binding = DataBindingUtil.inflate<FragmentAbstractPermissionBinding>(
            LayoutInflater.from(context), R.layout.fragment_abstract_permission, null, false
        )
        assertTrue(binding is FragmentAbstractPermissionBindingImpl)
        assertEquals(R.id.button_permission, binding.buttonPermission.id)
        assertEquals(R.id.text_view_permission_name, binding.textViewPermissionName.id)
        // assertSame checks that the lookup from the root returns the inflated object itself, not
        // a new binding.
        assertSame(binding, DataBindingUtil.getBinding<FragmentAbstractPermissionBinding>(binding.root))
    }
}
