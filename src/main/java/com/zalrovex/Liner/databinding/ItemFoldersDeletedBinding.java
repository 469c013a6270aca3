/*
 * Binds a FolderItem's page count, as text ending in " Article", into the page-count view of the
 * item_folders_deleted layout. The card, thumbnail, empty-state layout and title views are exposed
 * for the caller to fill. The factories check the root's layout tag before constructing. setFolder
 * stores the folder, raises dirty bit 0x1 and requests a rebind. executeBindings clears the bits
 * under the instance lock and rewrites the page-count text whenever bit 0x1 or the invalidate bit
 * 0x2 was set.
 */
package com.zalrovex.Liner.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrovex.Liner.R;
import com.zalrovex.Liner.model.folder_info.FolderItem;

public class ItemFoldersDeletedBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // These views are found by id, including the title, which this binding never writes; slot
        // 1, the page count, is the only tagged child.
        sViewsWithIds.put(R.id.tv_folder_title, 2);
        sViewsWithIds.put(R.id.cv_deleted_folder, 3);
        sViewsWithIds.put(R.id.rl_empty_folder_deleted, 4);
        sViewsWithIds.put(R.id.iv_folder_thumbnail_deleted, 5);
    }

    // views
    @NonNull
    public final ConstraintLayout clContent;
    @NonNull
    public final CardView cvDeletedFolder;
    @NonNull
    public final ImageView ivFolderThumbnailDeleted;
    @NonNull
    public final RelativeLayout rlEmptyFolderDeleted;
    @NonNull
    public final TextView tvFolderTitle;
    @NonNull
    public final TextView tvPageCountDeleted;
    // variables
    @Nullable
    private FolderItem mFolder;

    public ItemFoldersDeletedBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Six slots: 0 is the root, 1 the page count, and 2 to 5 the id-only views; the casts
        // below rely on this order.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.clContent = (ConstraintLayout) bindings[0];
        // Only the tagged views have their binding tag cleared after mapping.
        this.clContent.setTag(null);
        this.cvDeletedFolder = (CardView) bindings[3];
        this.ivFolderThumbnailDeleted = (ImageView) bindings[5];
        this.rlEmptyFolderDeleted = (RelativeLayout) bindings[4];
        this.tvFolderTitle = (TextView) bindings[2];
        this.tvPageCountDeleted = (TextView) bindings[1];
        this.tvPageCountDeleted.setTag(null);
        setRootTag(root);
        // Marks the page count stale so the first pass writes it even with no folder set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 alone forces a full rewrite, so it replaces any pending bits.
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
        // 3 is the id of the "folder" variable
        if (3 == variableId) {
            setFolder((FolderItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setFolder(@Nullable FolderItem Folder) {
        this.mFolder = Folder;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of variable 3, then schedules one pass however many times this is
        // called before it runs.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Nullable
    public FolderItem getFolder() {
        return mFolder;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is registered (zero fields are passed to super), so this always
        // reports no change.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // The bits are cleared here, so changes during the pass raise new bits and trigger
            // another pass.
            mDirtyFlags = 0;
        }
        // field folder
        Object folderPageCount = null;
        java.lang.String folderPageCountJavaLangStringArticle = null;
        com.zalrovex.Liner.model.folder_info.FolderItem folder = mFolder;

        if ((dirtyFlags & 0x3L) != 0) {

            if (folder != null) {
                // read folder.pageCount
                folderPageCount = folder.getPageCount();
            }


            // read folder.pageCount + " Article"
            folderPageCountJavaLangStringArticle = folderPageCount + " Article";
        }
        // Uses the same mask as above: either the folder bit or the invalidate bit rewrites the
        // text.
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvPageCountDeleted, folderPageCountJavaLangStringArticle);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /* flag mapping
        flag 0 (0x1L): folder
        flag 1 (0x2L): null
    flag mapping end*/
    @NonNull
    public static ItemFoldersDeletedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemFoldersDeletedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemFoldersDeletedBinding>inflate(inflater, R.layout.item_folders_deleted, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemFoldersDeletedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemFoldersDeletedBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached from any parent and hands the root to bind for the tag check.
        return bind(inflater.inflate(R.layout.item_folders_deleted, null, false), bindingComponent);
    }

    @NonNull
    public static ItemFoldersDeletedBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemFoldersDeletedBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        Object rawTag = view.getTag();
        // Rejects any view not inflated from item_folders_deleted, including one whose tag is
        // null, before any cast happens.
        if (!"layout/item_folders_deleted_0".equals(rawTag)) {
            throw new RuntimeException("view tag isn't correct on view:" + rawTag);

        }

        return new ItemFoldersDeletedBinding(bindingComponent, view);
    }
}
