/*
 * Wraps the views of the item_folders_reading_list layout (the two cards, the folder title and the
 * page count) without writing any data to them. It declares one observable slot and an Annotation
 * variable. setAnnotation only stores the reference, and a field change with id 0 on a tracked
 * Annotation raises dirty bit 0x1. executeBindings just takes and clears the dirty bits, so the
 * views show only what the layout or callers put in them.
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
import android.widget.TextView;

import com.zalrovex.Liner.R;
import com.zalrovex.Liner.model.folder_detail.Annotation;

public class ItemFoldersReadingListBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // All four children are found by id, including the title and page count in slots 1 and 2,
        // so only the root has its tag cleared below.
        sViewsWithIds.put(R.id.cv_instapaper, 3);
        sViewsWithIds.put(R.id.cv_pocket, 4);
        sViewsWithIds.put(R.id.tv_folder_title, 1);
        sViewsWithIds.put(R.id.tv_page_count, 2);
    }

    // views
    @NonNull
    public final ConstraintLayout clContent;
    @NonNull
    public final CardView cvInstapaper;
    @NonNull
    public final CardView cvPocket;
    @NonNull
    public final TextView tvFolderTitle;
    @NonNull
    public final TextView tvPageCount;
    // variables
    @Nullable
    private Annotation mAnnotation;

    public ItemFoldersReadingListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 tells the base class to reserve one observable-field slot, index 0, which
        // onFieldChange handles.
        super(bindingComponent, root, 1);
        // Five slots: 0 is the root, 1 the title, 2 the page count, and 3 and 4 the cards.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.clContent = (ConstraintLayout) bindings[0];
        this.clContent.setTag(null);
        this.cvInstapaper = (CardView) bindings[3];
        this.cvPocket = (CardView) bindings[4];
        this.tvFolderTitle = (TextView) bindings[1];
        this.tvPageCount = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only the invalidate bit; executeBindings reads no bits, so this just schedules
            // an empty pass.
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
        // 1 is the id of the "Annotation" variable
        if (1 == variableId) {
            setAnnotation((Annotation) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setAnnotation(@Nullable Annotation Annotation) {
        // Only the field is set: no dirty bit, notification or rebind follows, and no listener is
        // registered on the object.
        this.mAnnotation = Annotation;
    }

    @Nullable
    public Annotation getAnnotation() {
        return mAnnotation;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only slot reserved by the constructor, so any other id reports no
        // change.
        switch (localFieldId) {
            case 0:
                return onChangeAnnotation((Annotation) object, fieldId);
        }
        return false;
    }

    private boolean onChangeAnnotation(Annotation annotation, int fieldId) {
        // 0 means all properties changed
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // The bits are reset but no view is written, so a pass only clears pending state.
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /* flag mapping
        flag 0 (0x1L): Annotation
        flag 1 (0x2L): null
    flag mapping end*/
    @NonNull
    public static ItemFoldersReadingListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemFoldersReadingListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemFoldersReadingListBinding>inflate(inflater, R.layout.item_folders_reading_list, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemFoldersReadingListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemFoldersReadingListBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached from any parent, then bind validates the root's tag.
        return bind(inflater.inflate(R.layout.item_folders_reading_list, null, false), bindingComponent);
    }

    @NonNull
    public static ItemFoldersReadingListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemFoldersReadingListBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        Object rawTag = view.getTag();
        // Accepts only a root inflated from item_folders_reading_list; any other or missing tag
        // throws before construction.
        if (!"layout/item_folders_reading_list_0".equals(rawTag)) {
            throw new RuntimeException("view tag isn't correct on view:" + rawTag);

        }

        return new ItemFoldersReadingListBinding(bindingComponent, view);
    }
}
