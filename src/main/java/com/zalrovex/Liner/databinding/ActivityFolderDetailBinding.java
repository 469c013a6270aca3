/*
 * Binds the root FrameLayout of activity_folder_detail and holds an optional FolderItem set
 * through setFolder or setVariable. setFolder records dirty bit 0x1, notifies property id 3 and
 * asks for a rebind. executeBindings only takes and clears the flags, because no view expression
 * reads the folder. Every static inflate and bind path ends in the constructor; bind first checks
 * the root's layout tag.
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
import android.widget.FrameLayout;

import com.zalrovex.Liner.R;
import com.zalrovex.Liner.model.folder_info.FolderItem;

/**
 * Binding for activity_folder_detail. The root is the fragment container; the folder is held for
 * the screen and bound to no view.
 */
public class ActivityFolderDetailBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    // views
    @NonNull
    public final FrameLayout container;
    // variables
    @Nullable
    private FolderItem mFolder;

    public ActivityFolderDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // One slot is mapped, and slot 0 is the root. With both lookup tables null, no other view
        // is gathered.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.container = (FrameLayout) bindings[0];
        // The root's layout tag has served to find it and is cleared, and setRootTag then attaches
        // this binding to the root view.
        this.container.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings pass is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2L is the full-invalidation bit from the flag mapping. Assigning it, rather than
            // OR-ing, drops a pending 0x1, which the full invalidation already covers.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero flag means work is pending. The flags start as all ones, so a new
            // binding reports pending bindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 3 is the id of the "folder" variable
        if (3 == variableId) {
            // null is accepted, and an object of any other type throws ClassCastException.
            setFolder((FolderItem) variable);
        } else {
            // Returning false tells the caller that this layout has no variable with that id.
            variableSet = false;
        }
        return variableSet;
    }

    public void setFolder(@Nullable FolderItem Folder) {
        this.mFolder = Folder;
        synchronized (this) {
            // OR keeps any other pending bit set.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Nullable
    public FolderItem getFolder() {
        return mFolder;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is registered, so no change is ever reported.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are read and reset under the lock, so a setFolder racing with this pass
            // raises a fresh bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /* flag mapping
        flag 0 (0x1L): folder
        flag 1 (0x2L): null
    flag mapping end*/
    @NonNull
    public static ActivityFolderDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityFolderDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityFolderDetailBinding>inflate(inflater, R.layout.activity_folder_detail, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityFolderDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityFolderDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The layout is inflated with no parent, then passes through bind's tag check.
        return bind(inflater.inflate(R.layout.activity_folder_detail, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityFolderDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityFolderDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        Object rawTag = view.getTag();
        // A null tag fails here too, because equals is called on the literal.
        if (!"layout/activity_folder_detail_0".equals(rawTag)) {
            throw new RuntimeException("view tag isn't correct on view:" + rawTag);
        }
        return new ActivityFolderDetailBinding(bindingComponent, view);
    }
}
