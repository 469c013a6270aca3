/*
 * Fills the item_home_website card from one HighlightItem: folder title, page title, source URL
 * and a thumbnail loaded through CustomBinder. Each inflate or bind path builds the binding
 * through the constructor, which places the views in eleven slots and schedules a full first pass.
 * setItem stores the item, marks it dirty and requests a rebind; executeBindings then copies four
 * getters into the four bound views. The board, icons, list, cover and see-more views are exposed
 * as fields and get no values here.
 */
package com.zalrovex.Liner.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrovex.Liner.R;
import com.zalrovex.Liner.model.folder_detail.HighlightItem;
import com.zalrovex.Liner.util.CustomBinder;

/**
 * Binds one HighlightItem to the item_home_website card: folder title, page title, source URL and
 * thumbnail. The annotation list, the see-more cover and the menu are handled by the adapter.
 */
public class ItemHomeWebsiteBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 5-10 are found by id, after the root and the four bound views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_website_board, 5);
        sViewsWithIds.put(R.id.iv_folder_icon, 6);
        sViewsWithIds.put(R.id.iv_menu, 7);
        sViewsWithIds.put(R.id.rv_highlight_content, 8);
        sViewsWithIds.put(R.id.rl_shorten_cover, 9);
        sViewsWithIds.put(R.id.ll_see_more, 10);
    }

    // views
    @NonNull
    public final ConstraintLayout clContent;
    @NonNull
    public final ImageView ivFolderIcon;
    @NonNull
    public final ImageView ivMenu;
    @NonNull
    public final ImageView ivThumbnail;
    @NonNull
    public final LinearLayout llSeeMore;
    @NonNull
    public final RelativeLayout rlShortenCover;
    @NonNull
    public final RelativeLayout rlWebsiteBoard;
    @NonNull
    public final RecyclerView rvHighlightContent;
    @NonNull
    public final TextView tvCardFolderTitle;
    @NonNull
    public final TextView tvSource;
    @NonNull
    public final TextView tvTitle;
    // variables
    @Nullable
    private HighlightItem mItem;

    public ItemHomeWebsiteBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // No objects are observed (count 0), so edits made inside a HighlightItem appear only
        // after setItem is called again with it.
        super(bindingComponent, root, 0);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        // Slot 0 is the card root, a ConstraintLayout. Its tag is cleared like those of the four
        // bound views, while the six views found by id keep theirs.
        this.clContent = (ConstraintLayout) bindings[0];
        this.clContent.setTag(null);
        this.ivFolderIcon = (ImageView) bindings[6];
        this.ivMenu = (ImageView) bindings[7];
        this.ivThumbnail = (ImageView) bindings[4];
        this.ivThumbnail.setTag(null);
        this.llSeeMore = (LinearLayout) bindings[10];
        this.rlShortenCover = (RelativeLayout) bindings[9];
        this.rlWebsiteBoard = (RelativeLayout) bindings[5];
        this.rvHighlightContent = (RecyclerView) bindings[8];
        this.tvCardFolderTitle = (TextView) bindings[1];
        this.tvCardFolderTitle.setTag(null);
        this.tvSource = (TextView) bindings[3];
        this.tvSource.setTag(null);
        this.tvTitle = (TextView) bindings[2];
        this.tvTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replacing the flags with 0x2 is enough for a full pass, since executeBindings checks
            // the mask 0x3 and any set bit rewrites all four views.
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
            // A non-HighlightItem value fails at this cast; other ids return false.
            setItem((HighlightItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setItem(@Nullable HighlightItem Item) {
        // The item is stored before the dirty bit and rebind request, so the scheduled pass reads
        // the new item. A null item is allowed and blanks all four views.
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
        // Taking and zeroing the flags inside the lock means a setItem during this pass leaves its
        // own bit and triggers another pass. Example: after setItem the flags are 0x1, 0x1 & 0x3
        // is 1, so all four getters are read and written.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemFolderTitle = null;
        java.lang.String itemImageUrl = null;
        java.lang.String itemUrl = null;
        java.lang.String itemTitle = null;
        HighlightItem item = mItem;

        if ((dirtyFlags & 0x3L) != 0) {
            // With a null item all four values stay null and are still pushed to the views.
            if (item != null) {
                // read item.folderTitle
                itemFolderTitle = item.getFolderTitle();
                // read item.imageUrl
                itemImageUrl = item.getImageUrl();
                // read item.title
                itemTitle = item.getTitle();
                // read item.url
                itemUrl = item.getUrl();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The thumbnail is written in the same block as the texts. When the item or its image
            // URL is null, CustomBinder.imageUrl receives null.
            CustomBinder.imageUrl(this.ivThumbnail, itemImageUrl);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvCardFolderTitle, itemFolderTitle);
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
    public static ItemHomeWebsiteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemHomeWebsiteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With attachToRoot false, the parent only lends layout params; DataBindingUtil builds
        // this binding from the inflated root.
        return DataBindingUtil.<ItemHomeWebsiteBinding>inflate(inflater, R.layout.item_home_website, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemHomeWebsiteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemHomeWebsiteBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, so no parent layout params apply, then relies on bind for the
        // tag check.
        return bind(inflater.inflate(R.layout.item_home_website, null, false), bindingComponent);
    }

    @NonNull
    public static ItemHomeWebsiteBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemHomeWebsiteBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        Object rawTag = view.getTag();
        // A view whose tag is not the item_home_website root tag throws here, so views from other
        // layouts are never cast into these slots.
        if (!"layout/item_home_website_0".equals(rawTag)) {
            throw new RuntimeException("view tag isn't correct on view:" + rawTag);
        }
        return new ItemHomeWebsiteBinding(bindingComponent, view);
    }
}
