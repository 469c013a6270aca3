/*
 * Wraps one item_highlight_web row, giving field access to its container, colour strip,
 * highlighted text and comment views. The constructor finds five views by id and the root by
 * position, then requests a first pass. Since no expression is bound, executeBindings only clears
 * the dirty flag, and the views keep whatever the caller sets on the fields.
 */
package com.zalrovex.Liner.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrovex.Liner.R;

/**
 * Binding for the item_highlight_web row. It has no variables: the adapter fills the views by id.
 */
public class ItemHighlightWebBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Each id gets a fixed slot from 1 to 5; slot 0 is the root, so the array built in the
        // constructor needs 6 entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_content, 1);
        sViewsWithIds.put(R.id.view_highlight_color, 2);
        sViewsWithIds.put(R.id.tv_highlighted_text, 3);
        sViewsWithIds.put(R.id.rl_comment_area, 4);
        sViewsWithIds.put(R.id.tv_highlight_list_comment, 5);
    }

    // views
    @NonNull
    public final LinearLayout llContent;
    @NonNull
    public final LinearLayout llHighlightingItem;
    @NonNull
    public final RelativeLayout rlCommentArea;
    @NonNull
    public final TextView tvHighlightListComment;
    @NonNull
    public final TextView tvHighlightedText;
    @NonNull
    public final View viewHighlightColor;

    public ItemHighlightWebBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 6 is one more than the highest slot, 5, so every id-mapped view has a place in the
        // array.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.llContent = (LinearLayout) bindings[1];
        // The row's root is llHighlightingItem; only its tag is cleared, since the other views
        // were located by id.
        this.llHighlightingItem = (LinearLayout) bindings[0];
        this.llHighlightingItem.setTag(null);
        this.rlCommentArea = (RelativeLayout) bindings[4];
        this.tvHighlightListComment = (TextView) bindings[5];
        this.tvHighlightedText = (TextView) bindings[3];
        // Typed as a plain View, so any view class in the layout at that id fits the cast.
        this.viewHighlightColor = (View) bindings[2];
        setRootTag(root);
        // Requested after all six fields are set, so the first pass runs against a fully assigned
        // binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit stands for a full rebind in this layout.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first pass clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout has no variables, so no id is taken.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable object is registered, so false is returned and no rebind is requested.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clearing the flags under the lock is all a pass does here, after which
        // hasPendingBindings is false.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    @NonNull
    public static ItemHighlightWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemHighlightWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With attachToRoot false, root only lends its layout params, so the row's XML width and
        // height are kept without adding it to root.
        return DataBindingUtil.<ItemHighlightWebBinding>inflate(inflater, R.layout.item_highlight_web, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemHighlightWebBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemHighlightWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // No parent is given here, so the row's XML layout params are not applied.
        return bind(inflater.inflate(R.layout.item_highlight_web, null, false), bindingComponent);
    }

    @NonNull
    public static ItemHighlightWebBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemHighlightWebBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        Object rawTag = view.getTag();
        // A view lacking this layout's tag throws here, before the constructor casts anything.
        if (!"layout/item_highlight_web_0".equals(rawTag)) {
            throw new RuntimeException("view tag isn't correct on view:" + rawTag);
        }
        return new ItemHighlightWebBinding(bindingComponent, view);
    }
}
