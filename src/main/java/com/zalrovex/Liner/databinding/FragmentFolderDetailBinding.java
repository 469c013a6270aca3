/*
 * Maps the views of fragment_folder_detail into eleven slots, eight found by id and three by
 * binding tag, and writes the held FolderItem's folder name into the title and the rename box.
 * setFolder and invalidateAll raise dirty bits and ask for a rebind. executeBindings takes and
 * clears the bits under the lock and writes both texts when bit 0x1 or 0x2 is set. Every static
 * inflate and bind path ends in the constructor, and bind first checks that the root carries this
 * layout's tag.
 */
package com.zalrovex.Liner.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalrovex.Liner.R;
import com.zalrovex.Liner.model.folder_info.FolderItem;

/**
 * Binds a FolderItem to fragment_folder_detail: the folder name goes to the title and to the
 * rename box, so editing starts from the current name.
 */
public class FragmentFolderDetailBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 3-10 are found by id. Slot 0 is the root, 1 the title and 2 the rename box, found by
        // binding tag.
        sViewsWithIds = new SparseIntArray();
        // Each value here is the bindings[] index that the constructor reads, so changing one
        // needs the matching cast in the constructor changed too.
        sViewsWithIds.put(R.id.appbar, 3);
        sViewsWithIds.put(R.id.iv_back, 4);
        sViewsWithIds.put(R.id.iv_link, 5);
        sViewsWithIds.put(R.id.iv_setting, 6);
        sViewsWithIds.put(R.id.tv_article_count, 7);
        sViewsWithIds.put(R.id.rv_folder_detail, 8);
        sViewsWithIds.put(R.id.view_disable_dim, 9);
        sViewsWithIds.put(R.id.progress_bar, 10);
    }

    // views
    @NonNull
    public final AppBarLayout appbar;
    @NonNull
    public final CoordinatorLayout clFolderDetailContainer;
    @NonNull
    public final EditText etFolderTitle;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final ImageView ivLink;
    @NonNull
    public final ImageView ivSetting;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final RecyclerView rvFolderDetail;
    @NonNull
    public final TextView tvArticleCount;
    @NonNull
    public final TextView tvFolderTitle;
    @NonNull
    public final FrameLayout viewDisableDim;
    // variables
    @Nullable
    private FolderItem mFolder;

    public FragmentFolderDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 11 is the slot count, covering indices 0 to 10.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.appbar = (AppBarLayout) bindings[3];
        this.clFolderDetailContainer = (CoordinatorLayout) bindings[0];
        // Only the three views found by binding tag (root, title and rename box) have their tags
        // cleared; views found by id keep their tags.
        this.clFolderDetailContainer.setTag(null);
        this.etFolderTitle = (EditText) bindings[2];
        this.etFolderTitle.setTag(null);
        this.ivBack = (ImageView) bindings[4];
        this.ivLink = (ImageView) bindings[5];
        this.ivSetting = (ImageView) bindings[6];
        this.progressBar = (ProgressBar) bindings[10];
        this.rvFolderDetail = (RecyclerView) bindings[8];
        this.tvArticleCount = (TextView) bindings[7];
        this.tvFolderTitle = (TextView) bindings[1];
        this.tvFolderTitle.setTag(null);
        this.viewDisableDim = (FrameLayout) bindings[9];
        // Attaches this binding to the root view.
        setRootTag(root);
        // Sets the full-invalidation bit so the first pass writes the texts.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2L is the full-invalidation bit, and its pass rewrites every bound view.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The flags start as all ones, so a new binding reports pending work until its first
            // pass.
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
            // null is accepted and later clears both texts; an object of any other type throws
            // ClassCastException.
            setFolder((FolderItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setFolder(@Nullable FolderItem Folder) {
        this.mFolder = Folder;
        synchronized (this) {
            // OR keeps any full invalidation that is still pending.
            mDirtyFlags |= 0x1L;
        }
        // Listeners observing this binding are told that variable 3 changed.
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
            // Reading and clearing under the lock means a setFolder arriving during this pass
            // raises a bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String folderFolderName = null;
        // mFolder is read once into a local, so both views get the same value even if setFolder
        // runs during the pass.
        FolderItem folder = mFolder;

        // 0x3L covers the folder bit and the full-invalidation bit. After the constructor, flags
        // 0x2 & 0x3 = 2, so the texts are written. After setFolder(null), 0x1 & 0x3 = 1, so both
        // texts are written as null.
        if ((dirtyFlags & 0x3L) != 0) {
            // A null folder leaves the name null, and both views are bound with null.
            if (folder != null) {
                // read folder.folderName
                folderFolderName = folder.getFolderName();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The rename box and the title receive the same string, so editing starts from the
            // name being shown.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.etFolderTitle, folderFolderName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvFolderTitle, folderFolderName);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /* flag mapping
        flag 0 (0x1L): folder
        flag 1 (0x2L): null
    flag mapping end*/
    @NonNull
    public static FragmentFolderDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentFolderDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentFolderDetailBinding>inflate(inflater, R.layout.fragment_folder_detail, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentFolderDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentFolderDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The layout is inflated with no parent, then passes through bind's tag check.
        return bind(inflater.inflate(R.layout.fragment_folder_detail, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentFolderDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentFolderDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        Object rawTag = view.getTag();
        // A null tag fails here too, because equals is called on the literal.
        if (!"layout/fragment_folder_detail_0".equals(rawTag)) {
            throw new RuntimeException("view tag isn't correct on view:" + rawTag);
        }
        return new FragmentFolderDetailBinding(bindingComponent, view);
    }
}
