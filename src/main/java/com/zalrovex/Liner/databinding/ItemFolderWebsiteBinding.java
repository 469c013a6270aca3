/*
 * Binds a HighlightItem's image URL, title and URL to the thumbnail, title and source views of the
 * item_folder_website layout. The static factories check the root's layout tag and then construct
 * the binding. setItem stores the item, raises dirty bit 0x1 and requests a rebind.
 * executeBindings then takes and clears the bits under the instance lock. When bit 0x1 or the
 * invalidate bit 0x2 is set, it writes all three views together.
 */
package com.zalrovex.Liner.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrovex.Liner.R;
import com.zalrovex.Liner.model.folder_detail.HighlightItem;
import com.zalrovex.Liner.util.CustomBinder;

public class ItemFolderWebsiteBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // These views have an id but no binding expression, and each is mapped to its slot; slots
        // 0 to 3 hold the tagged views assigned in the constructor.
        sViewsWithIds.put(R.id.cv_ogp, 4);
        sViewsWithIds.put(R.id.rv_highlight_content, 5);
    }

    // views
    @NonNull
    public final CardView cvOgp;
    @NonNull
    public final ImageView ivThumbnail;
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    public final RecyclerView rvHighlightContent;
    @NonNull
    public final TextView tvSource;
    @NonNull
    public final TextView tvTitle;
    // variables
    @Nullable
    private HighlightItem mItem;

    public ItemFolderWebsiteBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Fills a 6-slot array from the view tree; the casts below depend on this slot order.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.cvOgp = (CardView) bindings[4];
        this.ivThumbnail = (ImageView) bindings[3];
        // The binding tag only served the mapping, so it is cleared once the view is captured.
        this.ivThumbnail.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rvHighlightContent = (RecyclerView) bindings[5];
        this.tvSource = (TextView) bindings[2];
        this.tvSource.setTag(null);
        this.tvTitle = (TextView) bindings[1];
        this.tvTitle.setTag(null);
        setRootTag(root);
        // Marks all views stale so the first pass fills them even if setItem is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because bit 0x2 alone already makes executeBindings rewrite
            // every view.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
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
            setItem((HighlightItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setItem(@Nullable HighlightItem Item) {
        // The item is stored before the flag is raised, so the pass the flag triggers reads it;
        // several calls before that pass collapse into one.
        this.mItem = Item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Nullable
    public HighlightItem getItem() {
        return mItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registers no observable fields, so no field change can arrive.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and clear under the setters' lock, so a change arriving mid-pass sets new
            // bits and gets its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field item
        java.lang.String itemImageUrl = null;
        com.zalrovex.Liner.model.folder_detail.HighlightItem item = mItem;
        java.lang.String itemUrl = null;
        java.lang.String itemTitle = null;

        if ((dirtyFlags & 0x3L) != 0) {

            // With a null item all three values stay null and are still written to the views.
            if (item != null) {
                // read item.imageUrl
                itemImageUrl = item.getImageUrl();
                // read item.title
                itemTitle = item.getTitle();
                // read item.url
                itemUrl = item.getUrl();
            }
        }
        // Example: after setItem alone dirtyFlags is 0x1, and 0x1 & 0x3 is nonzero, so all three
        // views are rewritten.
        if ((dirtyFlags & 0x3L) != 0) {

            CustomBinder.imageUrl(this.ivThumbnail, itemImageUrl);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvSource, itemUrl);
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
    public static ItemFolderWebsiteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemFolderWebsiteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemFolderWebsiteBinding>inflate(inflater, R.layout.item_folder_website, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemFolderWebsiteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemFolderWebsiteBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attaching, then validates the tag in bind.
        return bind(inflater.inflate(R.layout.item_folder_website, null, false), bindingComponent);
    }

    @NonNull
    public static ItemFolderWebsiteBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemFolderWebsiteBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        Object rawTag = view.getTag();
        // Only a root inflated from item_folder_website carries this tag; any other view fails
        // here before the constructor's casts run.
        if (!"layout/item_folder_website_0".equals(rawTag)) {
            throw new RuntimeException("view tag isn't correct on view:" + rawTag);
        }
        return new ItemFolderWebsiteBinding(bindingComponent, view);
    }
}
