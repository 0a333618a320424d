/*
 * Shared page for one permission: subclasses supply the texts, the grant check and the request,
 * and this base class inflates the layout, fills in title and description, and keeps the button
 * label in step with the grant state. The binding is only set in onCreateView, so setupUI, the
 * click listener and updateButtonText only work after that. The label is refreshed in
 * onViewCreated, on every onResume, and through the callback handed to requestPermission.
 */
package com.lorrevan.ubm.ui.permission

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.lorrevan.ubm.R
import com.lorrevan.ubm.databinding.FragmentAbstractPermissionBinding

abstract class AbstractPermissionFragment : Fragment() {

    private lateinit var binding: FragmentAbstractPermissionBinding

    abstract fun getPermissionTabName(): String

    abstract fun permissionTitle(): String

    abstract fun permissionDesc(): String

    abstract fun permissionGranted(): Boolean

    abstract fun requestPermission(onGranted: () -> Unit)

    /**
     * Reads the grant state again on every call, so the label always matches the state at the
     * moment it is set.
     */
    private fun getButtonText(): String {
        val resId = if (permissionGranted()) R.string.permission_granted
        else R.string.request_permission
        return getString(resId)
    }

    private fun setButtonClickListener() {
        binding.buttonPermission.setOnClickListener {
            // A click while already granted does nothing; otherwise the subclass decides when, if
            // ever, to call back and refresh the label.
            if (!permissionGranted()) {
                requestPermission(::updateButtonText)
            }
        }
    }

    private fun setupUI() {
        binding.textViewPermissionName.text = permissionTitle()
        binding.textViewPermissionDesc.text = permissionDesc()
        updateButtonText()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_abstract_permission, container, false
        )
        return binding.root
    }

    /**
     * Runs again after the user returns from a system dialog or settings page, so a change made
     * there shows on the button.
     */
    override fun onResume() {
        super.onResume()
        updateButtonText()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUI()
        setButtonClickListener()
    }

    fun updateButtonText() {
        binding.buttonPermission.text = getButtonText()
    }
}
