/*
 * Hosts the permission pages in a ViewPager2 with tabs and returns a result code when it closes.
 * Back and the up arrow both finish through finishWithResult, which runs
 * PermissionWizard.checkPermissionGranted again, so the code reflects the state at closing time
 * rather than anything the pages reported. The pages are a fixed pair, location and then battery
 * optimization, and their tab labels come from getPermissionTabName.
 */
package com.lorrevan.ubm.ui.permission

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.lorrevan.ubm.R
import com.lorrevan.ubm.databinding.ActivityPermissionWizardBinding

class PermissionWizardActivity : AppCompatActivity() {

    @Keep
    companion object {

        const val PERMISSION_DENIED = 0

        const val PERMISSION_GRANTED = 1

        fun makeIntent(context: Context): Intent {
            return Intent(context, PermissionWizardActivity::class.java)
        }
    }

    private lateinit var binding: ActivityPermissionWizardBinding

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finishWithResult()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun finishWithResult() {
        // The battery-optimization page has no part in this result; only the location-related set
        // that PermissionWizard checks decides it.
        val result = if (PermissionWizard.checkPermissionGranted(this)) PERMISSION_GRANTED
        else PERMISSION_DENIED
        setResult(result)
        finish()
    }

    inner class PermissionPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {

        /**
         * The instances are built once per adapter and returned by position, so the tab labels are
         * read from the same objects the pager shows.
         */
        val permissionFragments = arrayOf(
            LocationPermissionFragment(), BatteryOptimizationFragment()
        )

        override fun getItemCount(): Int {
            return permissionFragments.size
        }

        override fun createFragment(position: Int): AbstractPermissionFragment {
            return permissionFragments[position]
        }
    }

    /**
     * Back and the up arrow both go through finishWithResult so the caller always gets a result
     * code.
     */
    override fun onBackPressed() {
        finishWithResult()
    }

    private fun setupViewPager() {
        binding.viewPagerPermission.apply {
            // With only two pages, a limit of 2 keeps both fragments and their views alive while
            // the other tab is shown.
            offscreenPageLimit = 2
            val adapter = PermissionPagerAdapter(this@PermissionWizardActivity)
            this@PermissionWizardActivity.binding.viewPagerPermission.adapter = adapter
            TabLayoutMediator(
                binding.tabPermission, binding.viewPagerPermission
            ) { tab, position ->
                tab.text = adapter.permissionFragments[position].getPermissionTabName()
            }.attach()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "权限申请"
        // The binding must be set before setupViewPager, which reads it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_permission_wizard)
        setupViewPager()
    }
}
