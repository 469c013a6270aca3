/*
 * Keeps the highlighted-text row in step with an Annotation, showing its content in the row's
 * TextView. setAnnotation stores the object, registers a listener on it under local slot 0 and
 * schedules a pass; a later whole-object change notice from that annotation comes back through
 * onFieldChange and marks it dirty again. executeBindings then reads the content once and pushes
 * it to the text view. The two dirty bits are shared state guarded by the binding's lock: 0x1 for
 * the annotation and 0x2 for a full rebind.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrovex.Liner.R;
import com.zalrovex.Liner.model.folder_detail.Annotation;

/**
 * Binds an observable Annotation to the item_highlights_annotation_text row: its content is the
 * highlighted text.
 */
public class ItemHighlightsAnnotationTextBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView tvHighlightedText;
    // variables
    @Nullable
    private Annotation mAnnotation;

    public ItemHighlightsAnnotationTextBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 reserves one observed-object slot, which setAnnotation fills at local id 0.
        super(bindingComponent, root, 1);
        // Size 2 holds the root at 0 and the tagged text view at 1; no view is found by id.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvHighlightedText = (TextView) bindings[1];
        // Both views were found by binding tags, so both tags are cleared.
        this.tvHighlightedText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full-rebind bit; executeBindings tests against 0x3, so it refreshes the
            // text just as 0x1 would.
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
        // 5 is the id HighlightsHilightedTextAdapter binds the annotation under
        if (5 == variableId) {
            // The cast means another type passed under this id throws ClassCastException; null is
            // accepted.
            setAnnotation((Annotation) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setAnnotation(@Nullable Annotation Annotation) {
        // Moves the listener from any previous annotation to this one, or drops it when null, so a
        // replaced annotation can no longer trigger rebinds.
        updateRegistration(0, Annotation);
        this.mAnnotation = Annotation;
        synchronized (this) {
            // ORs the bit in so a pending full rebind is kept.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        // Only schedules the pass; until it runs the text view still shows the old content, unless
        // executePendingBindings is called.
        super.requestRebind();
    }

    @Nullable
    public Annotation getAnnotation() {
        return mAnnotation;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is in use; any other id returns false and requests nothing.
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
            // True tells the base class to schedule a rebind.
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String annotationContent = null;
        Annotation annotation = mAnnotation;

        // Example: after setAnnotation the flags are 0x1, and 0x1 & 0x3 is nonzero, so the content
        // is read; after invalidateAll they are 0x2, which passes the same test.
        if ((dirtyFlags & 0x3L) != 0) {
            // A null annotation skips the read, leaving annotationContent null.
            if (annotation != null) {
                // read annotation.content
                annotationContent = annotation.getContent();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Runs in the same cases as the read, so a null annotation is also pushed, giving the
            // text view null; the adapter leaves the view alone when the new text equals the
            // current one.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvHighlightedText, annotationContent);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /* flag mapping
        flag 0 (0x1L): annotation
        flag 1 (0x2L): null
    flag mapping end*/
    @NonNull
    public static ItemHighlightsAnnotationTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemHighlightsAnnotationTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemHighlightsAnnotationTextBinding>inflate(inflater, R.layout.item_highlights_annotation_text, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemHighlightsAnnotationTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemHighlightsAnnotationTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_highlights_annotation_text, null, false), bindingComponent);
    }

    @NonNull
    public static ItemHighlightsAnnotationTextBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemHighlightsAnnotationTextBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        Object rawTag = view.getTag();
        // Only roots inflated from item_highlights_annotation_text pass this check.
        if (!"layout/item_highlights_annotation_text_0".equals(rawTag)) {
            throw new RuntimeException("view tag isn't correct on view:" + rawTag);
        }
        return new ItemHighlightsAnnotationTextBinding(bindingComponent, view);
    }
}
