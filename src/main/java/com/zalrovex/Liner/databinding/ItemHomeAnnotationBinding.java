/*
 * Shows an Annotation's highlighted text twice, in the normal and the selected row, plus the
 * content of the Annotation_ it holds as a comment, in the item_home_annotation layout. Unlike the
 * other row bindings, this one observes its variable: setAnnotation registers a listener in local
 * slot 0. A full-object change from that listener flows through onFieldChange and
 * onChangeAnnotation into mDirtyFlags and a new pass of executeBindings. The six views found by id
 * are exposed for the caller and get no values here.
 */
package com.zalrovex.Liner.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrovex.Liner.R;
import com.zalrovex.Liner.model.folder_detail.Annotation;
import com.zalrovex.Liner.model.folder_detail.Annotation_;

/**
 * Binds an observable Annotation to the item_home_annotation row: the highlighted text in the
 * normal and the selected row, and the comment of the nested annotation. Visibility is left to the
 * adapters.
 */
public class ItemHomeAnnotationBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 4-9 are found by id, after the root and the three bound texts.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_highlight, 4);
        sViewsWithIds.put(R.id.view_highlight_color, 5);
        sViewsWithIds.put(R.id.iv_select_gray, 6);
        sViewsWithIds.put(R.id.iv_more, 7);
        sViewsWithIds.put(R.id.ll_highlight_selected, 8);
        sViewsWithIds.put(R.id.rl_comment_area, 9);
    }

    // views
    @NonNull
    public final ImageView ivMore;
    @NonNull
    public final ImageView ivSelectGray;
    @NonNull
    public final LinearLayout llContent;
    @NonNull
    public final LinearLayout llHighlight;
    @NonNull
    public final LinearLayout llHighlightSelected;
    @NonNull
    public final RelativeLayout rlCommentArea;
    @NonNull
    public final TextView tvComment;
    @NonNull
    public final TextView tvHighlightedText;
    @NonNull
    public final TextView tvHighlightedTextSelected;
    @NonNull
    public final View viewHighlightColor;
    // variables
    @Nullable
    private Annotation mAnnotation;

    public ItemHomeAnnotationBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 passed to super reserves one observed-object slot, which setAnnotation fills
        // through updateRegistration(0, ...). The 10 passed to mapBindings covers the root, three
        // bound texts and six id-only views.
        super(bindingComponent, root, 1);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.ivMore = (ImageView) bindings[7];
        this.ivSelectGray = (ImageView) bindings[6];
        this.llContent = (LinearLayout) bindings[0];
        this.llContent.setTag(null);
        this.llHighlight = (LinearLayout) bindings[4];
        this.llHighlightSelected = (LinearLayout) bindings[8];
        this.rlCommentArea = (RelativeLayout) bindings[9];
        this.tvComment = (TextView) bindings[3];
        this.tvComment.setTag(null);
        this.tvHighlightedText = (TextView) bindings[1];
        this.tvHighlightedText.setTag(null);
        this.tvHighlightedTextSelected = (TextView) bindings[2];
        this.tvHighlightedTextSelected.setTag(null);
        this.viewHighlightColor = (View) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 forces every bound text to be rewritten on the next pass, because the pass tests
            // the mask 0x3.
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
        // 1 is the id of the "annotation" variable
        if (1 == variableId) {
            // A value that is not an Annotation fails at this cast; other ids return false.
            setAnnotation((Annotation) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setAnnotation(@Nullable Annotation Annotation) {
        // Registering first moves the change listener from the previous Annotation to the new one,
        // or removes it when null is passed. Only then is the field replaced and a rebind
        // requested, so later notifications come only from the object now shown.
        updateRegistration(0, Annotation);
        this.mAnnotation = Annotation;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Nullable
    public Annotation getAnnotation() {
        return mAnnotation;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is the only registered slot, so every other id falls through to false and
        // schedules nothing.
        switch (localFieldId) {
            case 0:
                return onChangeAnnotation((Annotation) object, fieldId);
        }
        return false;
    }

    /**
     * Only a notification that all properties changed marks the binding dirty. A notification
     * naming a single field id returns false and leaves the texts as they are until another full
     * change or setAnnotation.
     */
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
        // The flags are read and cleared together under the lock, so a listener firing during this
        // pass sets a new bit for the next one. Example: after an all-properties change the flags
        // are 0x1, and 0x1 & 0x3 is non-zero, so all three texts are reread.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String annotationContent = null;
        java.lang.String annotationAnnotationContent = null;
        Annotation_ annotationAnnotation = null;
        Annotation annotation = mAnnotation;

        if ((dirtyFlags & 0x3L) != 0) {
            if (annotation != null) {
                // read annotation.content
                annotationContent = annotation.getContent();
                // read annotation.annotation
                annotationAnnotation = annotation.getAnnotation();
            }
            // The nested Annotation_ is checked separately. A missing annotation, or one with no
            // Annotation_, leaves the comment text null while the highlighted text can still be
            // set.
            if (annotationAnnotation != null) {
                // read annotation.annotation.content
                annotationAnnotationContent = annotationAnnotation.getContent();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvComment, annotationAnnotationContent);
            // The same content goes to both highlight rows, so switching between the normal and
            // selected views needs no rebinding.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvHighlightedText, annotationContent);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvHighlightedTextSelected, annotationContent);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /* flag mapping
        flag 0 (0x1L): annotation
        flag 1 (0x2L): null
    flag mapping end*/
    @NonNull
    public static ItemHomeAnnotationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemHomeAnnotationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemHomeAnnotationBinding>inflate(inflater, R.layout.item_home_annotation, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemHomeAnnotationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemHomeAnnotationBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_home_annotation, null, false), bindingComponent);
    }

    @NonNull
    public static ItemHomeAnnotationBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemHomeAnnotationBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        Object rawTag = view.getTag();
        // Only a root inflated from item_home_annotation carries this tag; anything else throws
        // instead of being mapped.
        if (!"layout/item_home_annotation_0".equals(rawTag)) {
            throw new RuntimeException("view tag isn't correct on view:" + rawTag);
        }
        return new ItemHomeAnnotationBinding(bindingComponent, view);
    }
}
