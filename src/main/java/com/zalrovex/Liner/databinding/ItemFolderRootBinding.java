/*
 * Binds a FolderDetailResponse onto the item_folder_root layout, writing only its folder title
 * into one text view. The constructor collects the seven views, clears the tag on the two it
 * writes, and calls invalidateAll so a first pass runs before any page info is set. setPageInfo
 * and invalidateAll mark bits in mDirtyFlags and request a rebind. executeBindings then takes and
 * clears those bits under the lock, reads the title and sets the text. Static inflate and bind
 * methods create instances after checking the root tag.
 */
package com.zalrovex.Liner.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.zalrovex.Liner.R;
import com.zalrovex.Liner.model.folder_detail.FolderDetailResponse;

public class ItemFolderRootBinding extends android.databinding.ViewDataBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // Slots 2 to 6 are views found by id and only exposed as fields; slots 0 and 1 are the
        // container and the title view.
        sViewsWithIds.put(R.id.iv_folder_icon, 2);
        sViewsWithIds.put(R.id.iv_menu, 3);
        sViewsWithIds.put(R.id.rv_website, 4);
        sViewsWithIds.put(R.id.view_white_cover, 5);
        sViewsWithIds.put(R.id.ll_see_more, 6);
    }

    // views
    @NonNull
    public final android.support.constraint.ConstraintLayout clContent;
    @NonNull
    public final android.widget.ImageView ivFolderIcon;
    @NonNull
    public final android.widget.ImageView ivMenu;
    @NonNull
    public final android.widget.LinearLayout llSeeMore;
    @NonNull
    private final android.widget.TextView tvFolderTitle;
    @NonNull
    public final android.support.v7.widget.RecyclerView rvWebsite;
    @NonNull
    public final android.view.View viewWhiteCover;
    // variables
    @Nullable
    private FolderDetailResponse mPageInfo;

    public ItemFolderRootBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 7 is the array size for slots 0 to 6, matching the casts below.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.clContent = (android.support.constraint.ConstraintLayout) bindings[0];
        this.clContent.setTag(null);
        this.ivFolderIcon = (android.widget.ImageView) bindings[2];
        this.ivMenu = (android.widget.ImageView) bindings[3];
        this.llSeeMore = (android.widget.LinearLayout) bindings[6];
        this.tvFolderTitle = (android.widget.TextView) bindings[1];
        this.tvFolderTitle.setTag(null);
        this.rvWebsite = (android.support.v7.widget.RecyclerView) bindings[4];
        this.viewWhiteCover = (android.view.View) bindings[5];
        setRootTag(root);
        // Setting 0x2 here makes the first executeBindings run with a null page info and pass null
        // text to the title view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 by itself passes the 0x3 mask test in executeBindings.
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
        // Variable id 5 is the only one accepted; other ids return false and leave the page info
        // unchanged.
        if (5 == variableId) {
            setPageInfo((FolderDetailResponse) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * The response is not observed, so edits to it after this call reach the view only through
     * another setPageInfo or an invalidateAll.
     */
    public void setPageInfo(@Nullable FolderDetailResponse PageInfo) {
        this.mPageInfo = PageInfo;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Nullable
    public FolderDetailResponse getPageInfo() {
        return mPageInfo;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading and zeroing together under the lock keeps a concurrent setPageInfo from
            // being lost: its bit lands either in this pass or the next.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String pageInfoFolderTitle = null;
        com.zalrovex.Liner.model.folder_detail.FolderDetailResponse pageInfo = mPageInfo;


        // For example, flags of 0x2 after invalidateAll give 0x2 & 0x3 = 0x2, so the title is
        // read; flags of 0 skip both blocks and leave the text as it was.
        if ((dirtyFlags & 0x3L) != 0) {


                // A null page info leaves the title null, which is then passed on to the view as
                // null text.
                if (pageInfo != null) {
                    // read pageInfo.folderTitle
                    pageInfoFolderTitle = pageInfo.getFolderTitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvFolderTitle, pageInfoFolderTitle);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    @NonNull
    public static ItemFolderRootBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemFolderRootBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the item_folder_root layout and returns the binding, attaching
        // to root only when attachToRoot is true.
        return android.databinding.DataBindingUtil.<ItemFolderRootBinding>inflate(inflater, com.zalrovex.Liner.R.layout.item_folder_root, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemFolderRootBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemFolderRootBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflated with no parent and not attached, then passed through bind so the tag is
        // checked.
        return bind(inflater.inflate(com.zalrovex.Liner.R.layout.item_folder_root, null, false), bindingComponent);
    }

    @NonNull
    public static ItemFolderRootBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemFolderRootBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Roots without the tag "layout/item_folder_root_0", a missing tag included, raise a
        // RuntimeException that names the tag seen.
        if (!"layout/item_folder_root_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemFolderRootBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): pageInfo
        flag 1 (0x2L): null
    flag mapping end*/
}
