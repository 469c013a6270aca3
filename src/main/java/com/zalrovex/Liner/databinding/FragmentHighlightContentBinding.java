/*
 * Wraps the inflated fragment_highlight_content view so callers reach its RecyclerView through a
 * field instead of looking it up. The static inflate and bind factories all end in the
 * constructor, which maps the view tree and requests a first pass. With nothing bound,
 * executeBindings only clears the pending flag, so the dirty-flag methods just report whether that
 * pass is still due.
 */
package com.zalrovex.Liner.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalrovex.Liner.R;

/**
 * Binding for fragment_highlight_content, whose root is the website list. The layout has no
 * variables.
 */
public class FragmentHighlightContentBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    // views
    @NonNull
    public final RecyclerView rvWebsite;

    public FragmentHighlightContentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The array size of 1 holds only the root at index 0, because sViewsWithIds is null and no
        // other view is mapped; the RecyclerView is therefore the root itself.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.rvWebsite = (RecyclerView) bindings[0];
        // Removes the layout tag the root carried; setRootTag then attaches this binding to the
        // same view.
        this.rvWebsite.setTag(null);
        setRootTag(root);
        // Runs last so the first pass is requested only after every field is assigned; it replaces
        // the all-ones initial flag value with 0x1.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets rather than ORs the flag, so any earlier pending bits give way to the single
            // full-rebind bit.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero bit counts as pending, including the all-ones starting value.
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
        // Returns false because nothing observable is registered here, so no field change can
        // request a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags under the lock is the whole pass, since there is nothing to
        // bind; afterwards hasPendingBindings reports false.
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
    public static FragmentHighlightContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default component, which is null unless one was set through
        // DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentHighlightContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout, attaching it to root only when attachToRoot is
        // true, and returns the binding it builds for that layout.
        return DataBindingUtil.<FragmentHighlightContentBinding>inflate(inflater, R.layout.fragment_highlight_content, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentHighlightContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentHighlightContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attaching, so the root's layout params from the XML are
        // not applied; the view is then checked and wrapped by bind.
        return bind(inflater.inflate(R.layout.fragment_highlight_content, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentHighlightContentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentHighlightContentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        Object rawTag = view.getTag();
        // The tag on the layout's root names the layout it came from; a view from another layout,
        // or with no tag, fails here before any cast.
        if (!"layout/fragment_highlight_content_0".equals(rawTag)) {
            // rawTag may be null, which shows in the message as "null".
            throw new RuntimeException("view tag isn't correct on view:" + rawTag);
        }
        return new FragmentHighlightContentBinding(bindingComponent, view);
    }
}
