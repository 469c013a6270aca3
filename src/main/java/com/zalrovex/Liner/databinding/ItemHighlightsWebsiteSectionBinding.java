/*
 * Writes the folder title of a FolderDetailResponse into the header text of the
 * item_highlights_website_section layout. The inflate and bind methods lead to the constructor,
 * which maps the views into three slots and schedules a first binding. setPageInfo stores the
 * response and flags it dirty; executeBindings then reads getFolderTitle and sets tvFolderTitle.
 * rvAnnotation is only exposed, and nothing in this class fills it.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrovex.Liner.R;
import com.zalrovex.Liner.model.folder_detail.FolderDetailResponse;

/**
 * Binds a FolderDetailResponse to the item_highlights_website_section row. Only the folder title
 * is bound; the website list is filled by the adapter.
 */
public class ItemHighlightsWebsiteSectionBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root and slot 1 the bound title. The list, which has no expression, is
        // found by id and placed in slot 2, giving mapBindings a size of 3.
        sViewsWithIds.put(R.id.rv_annotation, 2);
    }

    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final RecyclerView rvAnnotation;
    @NonNull
    public final TextView tvFolderTitle;
    // variables
    @Nullable
    private FolderDetailResponse mPageInfo;

    public ItemHighlightsWebsiteSectionBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // No objects are observed, so a later change to the response's folder title shows only
        // after setPageInfo is called again.
        super(bindingComponent, root, 0);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rvAnnotation = (RecyclerView) bindings[2];
        this.tvFolderTitle = (TextView) bindings[1];
        this.tvFolderTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting 0x2 is enough to force a full pass, since executeBindings checks the mask
            // 0x3, which covers both the pageInfo bit and this one.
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
        // 5 is the id of the "pageInfo" variable
        if (5 == variableId) {
            // A value that is not a FolderDetailResponse fails at this cast. Other ids return
            // false and change nothing.
            setPageInfo((FolderDetailResponse) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setPageInfo(@Nullable FolderDetailResponse PageInfo) {
        // The response is stored before the flag and the rebind request, so the pass that follows
        // sees it. Null is allowed and blanks the title.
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
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are swapped to zero under the lock, so a setter running during this pass
        // leaves its bit for the next pass. Example: a fresh binding has 0x2, 0x2 & 0x3 is 2, so
        // the title is written, as null if no response was set.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String pageInfoFolderTitle = null;
        FolderDetailResponse pageInfo = mPageInfo;

        if ((dirtyFlags & 0x3L) != 0) {
            if (pageInfo != null) {
                // read pageInfo.folderTitle
                pageInfoFolderTitle = pageInfo.getFolderTitle();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null response, or a null folder title, the text view is still set, so a
            // recycled row never keeps an earlier title.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvFolderTitle, pageInfoFolderTitle);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /* flag mapping
        flag 0 (0x1L): pageInfo
        flag 1 (0x2L): null
    flag mapping end*/
    @NonNull
    public static ItemHighlightsWebsiteSectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemHighlightsWebsiteSectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemHighlightsWebsiteSectionBinding>inflate(inflater, R.layout.item_highlights_website_section, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemHighlightsWebsiteSectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemHighlightsWebsiteSectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflating with a null parent applies no parent layout params; bind then checks the root
        // tag before building the binding.
        return bind(inflater.inflate(R.layout.item_highlights_website_section, null, false), bindingComponent);
    }

    @NonNull
    public static ItemHighlightsWebsiteSectionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemHighlightsWebsiteSectionBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        Object rawTag = view.getTag();
        // A view inflated from any other layout lacks this root tag and is rejected with
        // RuntimeException.
        if (!"layout/item_highlights_website_section_0".equals(rawTag)) {
            throw new RuntimeException("view tag isn't correct on view:" + rawTag);
        }
        return new ItemHighlightsWebsiteSectionBinding(bindingComponent, view);
    }
}
