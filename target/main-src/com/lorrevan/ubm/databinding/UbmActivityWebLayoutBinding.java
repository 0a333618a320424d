package com.lorrevan.ubm.databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.lorrevan.ubm.ui.view.CommonLoadingView;

/**
 * Holds the WebView and its loading indicator. It declares no variables.
 */
public abstract class UbmActivityWebLayoutBinding extends ViewDataBinding {

    @NonNull
    public final CommonLoadingView loadingIndicator;

    @NonNull
    public final WebView webViewUbm;

    public UbmActivityWebLayoutBinding(Object _bindingComponent, View _root,
                                       CommonLoadingView loadingIndicator, WebView webViewUbm) {
        // 0 observable local fields are tracked.
        super(_bindingComponent, _root, 0);
        this.loadingIndicator = loadingIndicator;
        this.webViewUbm = webViewUbm;
    }
}
