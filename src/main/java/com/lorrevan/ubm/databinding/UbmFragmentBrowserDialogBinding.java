/*
 * Typed holder for the browser dialog's button, title and web view, plus a bindable click listener
 * for the button. A subclass fills the view fields once and applies the listener during binding
 * passes. The static inflate builds the dialog layout through the default binding component.
 */
package com.lorrevan.ubm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lorrevan.ubm.R;

public abstract class UbmFragmentBrowserDialogBinding extends ViewDataBinding {

    @Bindable
    public View.OnClickListener mOnButtonClickListener;

    @NonNull
    public final AppCompatButton button;

    @NonNull
    public final TextView title;

    @NonNull
    public final WebView webViewDialog;

    public UbmFragmentBrowserDialogBinding(Object _bindingComponent, View _root,
                                           AppCompatButton button, TextView title, WebView webViewDialog) {
        super(_bindingComponent, _root, 0);
        this.button = button;
        this.title = title;
        this.webViewDialog = webViewDialog;
    }

    /**
     * Implementations store the listener and schedule a pass; null is allowed.
     */
    public abstract void setOnButtonClickListener(@Nullable View.OnClickListener onButtonClickListener);

/**
 * Inflates against root for layout params, attaching only when attachToRoot is true.
 */
@NonNull
public static UbmFragmentBrowserDialogBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup root, boolean attachToRoot) {
   // Uses whatever component DataBindingUtil holds as its default, which may be null.
   DataBindingComponent component = DataBindingUtil.getDefaultComponent();
   return (UbmFragmentBrowserDialogBinding) ViewDataBinding.inflateInternal(inflater,
           R.layout.ubm_fragment_browser_dialog, root, attachToRoot, component);
}

}
