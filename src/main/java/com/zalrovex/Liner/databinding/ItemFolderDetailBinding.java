/*
 * Binds one HighlightItem onto the item_folder_detail layout. The item's image URL goes to a
 * thumbnail, and its folder title, URL and title go to three text views. The constructor collects
 * the layout's twelve views into fields and calls invalidateAll, so a first pass runs even before
 * any item is set. setItem and invalidateAll only mark bits in mDirtyFlags and request a rebind.
 * executeBindings then takes and clears those bits under the object lock and pushes the item's
 * values into the views, while static inflate and bind methods create instances after checking the
 * root view's tag.
 */
package com.zalrovex.Liner.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.zalrovex.Liner.R;
import com.zalrovex.Liner.model.folder_detail.HighlightItem;

public class ItemFolderDetailBinding extends android.databinding.ViewDataBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // Views that are only looked up, never written by executeBindings, get fixed slots 5 to 11
        // keyed by their ids; slots 0 to 4 hold the views whose tags the constructor clears.
        sViewsWithIds.put(R.id.view_divider, 5);
        sViewsWithIds.put(R.id.iv_folder_icon, 6);
        sViewsWithIds.put(R.id.iv_menu, 7);
        sViewsWithIds.put(R.id.cv_ogp, 8);
        sViewsWithIds.put(R.id.rv_highlight_content, 9);
        sViewsWithIds.put(R.id.view_white_cover, 10);
        sViewsWithIds.put(R.id.ll_see_more, 11);
    }

    // views
    @NonNull
    public final android.support.constraint.ConstraintLayout clContent;
    @NonNull
    public final android.support.v7.widget.CardView cvOgp;
    @NonNull
    public final android.widget.ImageView ivFolderIcon;
    @NonNull
    public final android.widget.ImageView ivMenu;
    @NonNull
    public final android.widget.ImageView ivThumbnail;
    @NonNull
    public final android.widget.LinearLayout llSeeMore;
    @NonNull
    private final android.widget.TextView tvFolderTitle;
    @NonNull
    public final android.support.v7.widget.RecyclerView rvHighlightContent;
    @NonNull
    public final android.widget.TextView tvSource;
    @NonNull
    public final android.widget.TextView tvTitle;
    @NonNull
    public final android.view.View viewDivider;
    @NonNull
    public final android.view.View viewWhiteCover;
    // variables
    @Nullable
    private HighlightItem mItem;

    public ItemFolderDetailBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The 12 is the size of the returned array, one slot per view from 0 to 11, and each cast
        // below must match the view type found in that slot.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.clContent = (android.support.constraint.ConstraintLayout) bindings[0];
        // Clears the tag the view carried in the layout once it has been located; the same is done
        // for every view that executeBindings writes to.
        this.clContent.setTag(null);
        this.cvOgp = (android.support.v7.widget.CardView) bindings[8];
        this.ivFolderIcon = (android.widget.ImageView) bindings[6];
        this.ivMenu = (android.widget.ImageView) bindings[7];
        this.ivThumbnail = (android.widget.ImageView) bindings[4];
        this.ivThumbnail.setTag(null);
        this.llSeeMore = (android.widget.LinearLayout) bindings[11];
        this.tvFolderTitle = (android.widget.TextView) bindings[1];
        this.tvFolderTitle.setTag(null);
        this.rvHighlightContent = (android.support.v7.widget.RecyclerView) bindings[9];
        this.tvSource = (android.widget.TextView) bindings[3];
        this.tvSource.setTag(null);
        this.tvTitle = (android.widget.TextView) bindings[2];
        this.tvTitle.setTag(null);
        this.viewDivider = (android.view.View) bindings[5];
        this.viewWhiteCover = (android.view.View) bindings[10];
        setRootTag(root);
        // Sets the 0x2 bit so the first executeBindings runs with no item and passes null text and
        // a null image URL to the views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, since 0x2 alone is enough: executeBindings rebinds whenever
            // either of the two low bits is set.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any leftover bit counts as pending, including the all-ones value the field starts
            // with.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 4 is accepted; any other id returns false so the caller learns the
        // value was not taken and the item stays unchanged.
        if (4 == variableId) {
            setItem((HighlightItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * No observer is registered on the item, so later changes inside it are not noticed; only a
     * new setItem call marks 0x1 and schedules a rebind.
     */
    public void setItem(@Nullable HighlightItem Item) {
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
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshot and reset happen together under the lock, so a setItem racing with this method
        // either lands in this pass or leaves its bit for the next one.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemFolderTitle = null;
        java.lang.String itemImageUrl = null;
        java.lang.String itemTitle = null;
        java.lang.String itemUrl = null;
        com.zalrovex.Liner.model.folder_detail.HighlightItem item = mItem;

        // Mask 0x3 covers both the item bit and the invalidateAll bit; e.g. after setItem alone
        // the flags are 0x1, and 0x1 & 0x3 = 0x1, so the item is read.
        if ((dirtyFlags & 0x3L) != 0) {


                // A null item leaves all four strings null, and the views below are then given
                // null text and a null image URL.
                if (item != null) {
                    // read item.imageUrl
                    itemImageUrl = item.getImageUrl();
                    // read item.title
                    itemTitle = item.getTitle();
                    // read item.folderTitle
                    itemFolderTitle = item.getFolderTitle();
                    // read item.url
                    itemUrl = item.getUrl();
                }
        }
        // Views are written only in the same case that read the item, so an empty flag set leaves
        // them as they were.
        if ((dirtyFlags & 0x3L) != 0) {

            // The thumbnail goes through CustomBinder.imageUrl with the raw URL string, while the
            // three text views use the stock TextView adapter.
            com.zalrovex.Liner.util.CustomBinder.imageUrl(this.ivThumbnail, itemImageUrl);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvFolderTitle, itemFolderTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvSource, itemUrl);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, itemTitle);
        }
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Uses the library's default binding component; the overload below passes the layout id and
     * lets DataBindingUtil build the binding.
     */
    @NonNull
    public static ItemFolderDetailBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemFolderDetailBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ItemFolderDetailBinding>inflate(inflater, com.zalrovex.Liner.R.layout.item_folder_detail, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemFolderDetailBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and no attachment, then goes through bind so the tag check still
     * applies.
     */
    @NonNull
    public static ItemFolderDetailBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.zalrovex.Liner.R.layout.item_folder_detail, null, false), bindingComponent);
    }

    @NonNull
    public static ItemFolderDetailBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemFolderDetailBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry the tag "layout/item_folder_detail_0"; any other view, including one
        // with no tag, fails with a RuntimeException that names the tag found.
        if (!"layout/item_folder_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemFolderDetailBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
