/*
 * Binds a FolderItem's name and page count into the title and page-count views of the
 * item_folders_normal layout. The card, thumbnail, empty-state layout, link icon and shared-link
 * text are exposed as plain view references. The factories verify the root's layout tag. setFolder
 * stores the folder, raises dirty bit 0x1 and requests a rebind. On each pass executeBindings
 * clears the bits under the instance lock; if bit 0x1 or the invalidate bit 0x2 was set, it reads
 * both getters once and writes both views.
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

public class ItemFoldersNormalBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // These views are located by id rather than by tag, and none of them receives bound data.
        sViewsWithIds.put(R.id.tv_link_shared, 3);
        sViewsWithIds.put(R.id.iv_link, 4);
        sViewsWithIds.put(R.id.cv_normal_folder, 5);
        sViewsWithIds.put(R.id.rl_empty_folder, 6);
        sViewsWithIds.put(R.id.iv_folder_thumbnail, 7);
    }

    // views
    @NonNull
    public final ConstraintLayout clContent;
    @NonNull
    public final CardView cvNormalFolder;
    @NonNull
    public final ImageView ivFolderThumbnail;
    @NonNull
    public final ImageView ivLink;
    @NonNull
    public final RelativeLayout rlEmptyFolder;
    @NonNull
    public final TextView tvFolderTitle;
    @NonNull
    public final TextView tvLinkShared;
    @NonNull
    public final TextView tvPageCountNormal;
    // variables
    @Nullable
    private FolderItem mFolder;

    public ItemFoldersNormalBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Eight slots: 0 is the root, 1 the title, 2 the page count, and 3 to 7 the id-only views;
        // each cast below must match its slot.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.clContent = (ConstraintLayout) bindings[0];
        this.clContent.setTag(null);
        this.cvNormalFolder = (CardView) bindings[5];
        this.ivFolderThumbnail = (ImageView) bindings[7];
        this.ivLink = (ImageView) bindings[4];
        this.rlEmptyFolder = (RelativeLayout) bindings[6];
        this.tvFolderTitle = (TextView) bindings[1];
        // The tags on the root, title and page count are only needed for mapping, so they are
        // cleared once captured.
        this.tvFolderTitle.setTag(null);
        this.tvLinkShared = (TextView) bindings[3];
        this.tvPageCountNormal = (TextView) bindings[2];
        this.tvPageCountNormal.setTag(null);
        setRootTag(root);
        // The first pass then writes both texts even before any folder is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the bits rather than ORing them, since bit 0x2 by itself already forces
            // both views to be rewritten.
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
        // The folder is stored before the flag, so the pass scheduled below sees it.
        this.mFolder = Folder;
        synchronized (this) {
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
        // Zero observable fields were passed to super, so there is no field to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the bits in one locked step keeps a concurrent setFolder from
            // being lost: it sets bits again and requests another pass.
            mDirtyFlags = 0;
        }
        // field folder
        Object folderPageCount = null;
        java.lang.String folderPageCountJavaLangStringArticle = null;
        java.lang.String folderFolderName = null;
        com.zalrovex.Liner.model.folder_info.FolderItem folder = mFolder;

        if ((dirtyFlags & 0x3L) != 0) {

            // With no folder, both the name and the page count stay null.
            if (folder != null) {
                // read folder.pageCount
                folderPageCount = folder.getPageCount();
                // read folder.folderName
                folderFolderName = folder.getFolderName();
            }


            // read folder.pageCount + " Article"
            folderPageCountJavaLangStringArticle = folderPageCount + " Article";
        }
        // Both texts are written together, so a change to either folder value refreshes both
        // views.
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvFolderTitle, folderFolderName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvPageCountNormal, folderPageCountJavaLangStringArticle);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /* flag mapping
        flag 0 (0x1L): folder
        flag 1 (0x2L): null
    flag mapping end*/
    @NonNull
    public static ItemFoldersNormalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemFoldersNormalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout, attaches it to root only when asked, and returns
        // this binding type.
        return DataBindingUtil.<ItemFoldersNormalBinding>inflate(inflater, R.layout.item_folders_normal, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemFoldersNormalBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemFoldersNormalBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // No parent is given, so the root is returned detached and then tag-checked by bind.
        return bind(inflater.inflate(R.layout.item_folders_normal, null, false), bindingComponent);
    }

    @NonNull
    public static ItemFoldersNormalBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemFoldersNormalBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        Object rawTag = view.getTag();
        // A view from any other layout, or one with no tag, is rejected here before the
        // constructor casts its children.
        if (!"layout/item_folders_normal_0".equals(rawTag)) {
            throw new RuntimeException("view tag isn't correct on view:" + rawTag);

        }

        return new ItemFoldersNormalBinding(bindingComponent, view);
    }
}
