package com.lorrevan.ubm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.lorrevan.ubm.R;
import com.lorrevan.ubm.ui.tripdetails.TripResultDetailsActivity;

/**
 * Keeps one reusable listener that forwards clicks on qaTextView to the current click handler.
 */
public class UbmViewDetailsSafeFactorItemLayoutBindingImpl extends UbmViewDetailsSafeFactorItemLayoutBinding {

  @Nullable
  public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
  static {
    // Index 1, qaTextView, is not listed because it is located by its binding tag. The container
    // is the root at index 0.
    sViewsWithIds.put(R.id.view_gradient, 2);
    sViewsWithIds.put(R.id.tv_safe_sub_title, 3);
    sViewsWithIds.put(R.id.tv_safe_num, 4);
    sViewsWithIds.put(R.id.tv_safe_sub_unit, 5);
    sViewsWithIds.put(R.id.recycleview, 6);
  }
  /**
   * The same listener object is kept across rebinds and only its target is replaced, so rebinding
   * does not allocate a new listener.
   */
  public UbmViewDetailsSafeFactorItemLayoutBindingImpl.QaClickListener mClickHandlerOnQaClickAndroidViewViewOnClickListener;

  public UbmViewDetailsSafeFactorItemLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 7 slots: the root plus indexes 1 through 6.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }
  public UbmViewDetailsSafeFactorItemLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root
        , (androidx.recyclerview.widget.RecyclerView) bindings[6]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[4]
        , (android.widget.RelativeLayout) bindings[0]
        );
    this.qaTextView.setTag(null);
    this.containerLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        // 0x2 means a full refresh and 0x1 means the click handler changed. Both are tested with
        // the mask 0x3.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 2 is the binding id of the click handler variable
    if (2 == variableId) {
      setClickHandler((TripResultDetailsActivity.ClickProxyHandler) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public final void setClickHandler(@Nullable TripResultDetailsActivity.ClickProxyHandler ClickHandler) {
    this.mClickHandler = ClickHandler;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // The id 2 must match the one tested in setVariable.
    notifyPropertyChanged(2);
    super.requestRebind();
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.lorrevan.ubm.ui.tripdetails.TripResultDetailsActivity.ClickProxyHandler clickHandler = mClickHandler;
    android.view.View.OnClickListener qaTextViewAndroidViewViewOnClickListener = null;

    // The listener is prepared only for a non-null handler. Otherwise it stays null and the call
    // below removes any earlier listener.
    if (((dirtyFlags & 0x3L) != 0) && (clickHandler != null)) {
                // reuse the cached listener, creating it on first use
                if (mClickHandlerOnQaClickAndroidViewViewOnClickListener == null) {
                    mClickHandlerOnQaClickAndroidViewViewOnClickListener = new UbmViewDetailsSafeFactorItemLayoutBindingImpl.QaClickListener();
                }
                mClickHandlerOnQaClickAndroidViewViewOnClickListener.value = clickHandler;
                qaTextViewAndroidViewViewOnClickListener = mClickHandlerOnQaClickAndroidViewViewOnClickListener;
    }
    if ((dirtyFlags & 0x3L) != 0) {
      this.qaTextView.setOnClickListener(qaTextViewAndroidViewViewOnClickListener);
    }
  }
  public static final class QaClickListener implements android.view.View.OnClickListener{
    public TripResultDetailsActivity.ClickProxyHandler value;
    @Override
    public final void onClick(android.view.View view) {
      // value is set just before this listener is attached, so it is non-null whenever the
      // listener is on the view.
      this.value.onQaClick(view);
    }
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
}
