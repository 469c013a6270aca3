/*
 * Puts a HighlightItem's title, URL and image URL into the row built from the
 * item_highlights_website layout. Every static inflate and bind method ends in the constructor,
 * which maps the view tree into a slot array, keeps the views in fields and schedules a first full
 * binding. setItem stores the item, sets its bit in mDirtyFlags and requests a rebind.
 * executeBindings later takes and clears those bits under the object lock and writes the values to
 * tvTitle, tvSource and ivThumbnail. llItem and rvHighlightContent get no values here.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrovex.Liner.R;
import com.zalrovex.Liner.model.folder_detail.HighlightItem;
import com.zalrovex.Liner.util.CustomBinder;

/**
 * Binds one HighlightItem to the item_highlights_website row: title, source URL and thumbnail. The
 * annotation list below is filled by the adapter.
 */
public class ItemHighlightsWebsiteBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot 0 holds the root and slots 1 to 3 hold the three bound views. Views with no binding
        // expression are found by id and placed after them, which is why mapBindings below asks
        // for 6 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_item, 4);
        sViewsWithIds.put(R.id.rv_highlight_content, 5);
    }

    // views
    @NonNull
    public final ImageView ivThumbnail;
    @NonNull
    public final LinearLayout llItem;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final RecyclerView rvHighlightContent;
    @NonNull
    public final TextView tvSource;
    @NonNull
    public final TextView tvTitle;
    // variables
    @Nullable
    private HighlightItem mItem;

    /**
     * The 0 passed to super is the count of observed objects. Nothing is watched, so a change
     * inside a HighlightItem reaches the views only when setItem is called again.
     */
    public ItemHighlightsWebsiteBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.ivThumbnail = (ImageView) bindings[3];
        this.ivThumbnail.setTag(null);
        this.llItem = (LinearLayout) bindings[4];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rvHighlightContent = (RecyclerView) bindings[5];
        this.tvSource = (TextView) bindings[2];
        this.tvSource.setTag(null);
        this.tvTitle = (TextView) bindings[1];
        this.tvTitle.setTag(null);
        setRootTag(root);
        // The dirty field starts with every bit set. invalidateAll narrows it to 0x2, so the first
        // executeBindings runs with a null item and writes null to all three views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. 0x2 alone is enough because executeBindings tests with mask
            // 0x3, so either bit refreshes every view.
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
        // The item is stored before the flag is set, so the rebind requested next reads the new
        // item. A null item is accepted and clears all three views on the next pass.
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
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed inside the lock, so a setItem that races with this pass
        // sets a fresh bit and schedules another pass. Example: after setItem the flags are 0x1;
        // 0x1 & 0x3 is 1, which is non-zero, so the item is read and all views are written.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemImageUrl = null;
        java.lang.String itemUrl = null;
        java.lang.String itemTitle = null;
        HighlightItem item = mItem;

        if ((dirtyFlags & 0x3L) != 0) {
            // With a null item all three values stay null and are still pushed to the views.
            if (item != null) {
                // read item.imageUrl
                itemImageUrl = item.getImageUrl();
                // read item.title
                itemTitle = item.getTitle();
                // read item.url
                itemUrl = item.getUrl();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // CustomBinder.imageUrl gets the same null URL as the text views when the item or its
            // image URL is null.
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
    public static ItemHighlightsWebsiteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemHighlightsWebsiteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With attachToRoot false, the parent only supplies layout params and the row is not added
        // to it.
        return DataBindingUtil.<ItemHighlightsWebsiteBinding>inflate(inflater, R.layout.item_highlights_website, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemHighlightsWebsiteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemHighlightsWebsiteBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_highlights_website, null, false), bindingComponent);
    }

    @NonNull
    public static ItemHighlightsWebsiteBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemHighlightsWebsiteBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        Object rawTag = view.getTag();
        // Only the root of item_highlights_website carries this tag. Any other view, or one with
        // no tag, throws here instead of being mapped into the wrong slots.
        if (!"layout/item_highlights_website_0".equals(rawTag)) {
            throw new RuntimeException("view tag isn't correct on view:" + rawTag);
        }
        return new ItemHighlightsWebsiteBinding(bindingComponent, view);
    }
}
