/*
 * Fills one FOLDER_TITLE row from a HighlightItem, writing its folderTitle and title to two text
 * views. setItem stores the item and sets dirty bit 0x1, invalidateAll sets the full-rebind bit
 * 0x2, and executeBindings takes and clears both under the binding's lock, reads the two strings
 * once and writes them. The item is not observed, so later edits to the same object reach the row
 * only when setItem or invalidateAll is called again.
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
import android.widget.TextView;

import com.zalrovex.Liner.R;
import com.zalrovex.Liner.model.folder_detail.HighlightItem;

/**
 * Binds a FOLDER_TITLE row of the highlights screen: the folder title and the page title of the
 * item.
 */
public class ItemHighlightsFolderTitleBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView tvFolderTitle;
    @NonNull
    public final TextView tvTitle;
    // variables
    @Nullable
    private HighlightItem mItem;

    public ItemHighlightsFolderTitleBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Size 3 is the root and the two tagged text views at 1 and 2; with sViewsWithIds null, no
        // view is found by id.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvFolderTitle = (TextView) bindings[1];
        this.tvFolderTitle.setTag(null);
        this.tvTitle = (TextView) bindings[2];
        this.tvTitle.setTag(null);
        setRootTag(root);
        // Called after every field is assigned, replacing the field's all-ones starting value with
        // 0x2.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 alone still satisfies the 0x3 test in executeBindings, so a full rebind rewrites
            // both titles.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true between setItem and the pass that clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 4 is the id of the "item" variable
        if (4 == variableId) {
            // A wrong type under id 4 throws ClassCastException; null is allowed and blanks both
            // titles on the next pass.
            setItem((HighlightItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setItem(@Nullable HighlightItem Item) {
        // The reference is kept but not registered, so this binding gets no change notices from
        // the item.
        this.mItem = Item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Uses the same id 4 that setVariable accepts for this variable.
        notifyPropertyChanged(4);
        // Only schedules the pass; executePendingBindings makes the text current before the next
        // frame.
        super.requestRebind();
    }

    @Nullable
    public HighlightItem getItem() {
        return mItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: with no registered objects there is nothing to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemFolderTitle = null;
        java.lang.String itemTitle = null;
        HighlightItem item = mItem;

        // Example: flags of 0x1 after setItem or 0x2 after invalidateAll both give a nonzero AND
        // with 0x3, so both getters run.
        if ((dirtyFlags & 0x3L) != 0) {
            // A null item leaves both strings null.
            if (item != null) {
                // read item.folderTitle
                itemFolderTitle = item.getFolderTitle();
                // read item.title
                itemTitle = item.getTitle();
            }
        }
        // Same condition as the read, so after a null item both text views are given null and show
        // nothing.
        if ((dirtyFlags & 0x3L) != 0) {
            // TextViewBindingAdapter leaves a view untouched when its text already equals the new
            // value.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvFolderTitle, itemFolderTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, itemTitle);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
    @NonNull
    public static ItemHighlightsFolderTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemHighlightsFolderTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With attachToRoot false, root only lends layout params; with true the row is added to
        // root at once.
        return DataBindingUtil.<ItemHighlightsFolderTitleBinding>inflate(inflater, R.layout.item_highlights_folder_title, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemHighlightsFolderTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemHighlightsFolderTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_highlights_folder_title, null, false), bindingComponent);
    }

    @NonNull
    public static ItemHighlightsFolderTitleBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemHighlightsFolderTitleBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        Object rawTag = view.getTag();
        // Only the root of item_highlights_folder_title passes; a missing tag shows in the message
        // as "null".
        if (!"layout/item_highlights_folder_title_0".equals(rawTag)) {
            throw new RuntimeException("view tag isn't correct on view:" + rawTag);
        }
        return new ItemHighlightsFolderTitleBinding(bindingComponent, view);
    }
}
