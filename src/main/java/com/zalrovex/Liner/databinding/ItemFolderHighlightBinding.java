/*
 * Binds one Annotation onto the item_folder_highlight layout. The highlighted text fills two text
 * views, and the selected flag shows or hides the selected block. The nested Annotation_ content,
 * prefixed with four spaces, fills two note rows whose visibility depends on whether that content
 * is empty. setAnnotation also registers an observer on the annotation, so a change notice from it
 * sets the same dirty bit as a new setAnnotation call. Both paths only mark mDirtyFlags and
 * request a rebind; executeBindings takes and clears the bits under the lock, derives texts and
 * visibilities, then writes them all.
 */
package com.zalrovex.Liner.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.zalrovex.Liner.R;
import com.zalrovex.Liner.model.folder_detail.Annotation;
import com.zalrovex.Liner.model.folder_detail.Annotation_;

public class ItemFolderHighlightBinding extends android.databinding.ViewDataBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // Slots 8 to 13 are views looked up only by id; slots 0 to 7 are the views the constructor
        // untags and executeBindings writes to.
        sViewsWithIds.put(R.id.ll_highlight, 8);
        sViewsWithIds.put(R.id.iv_more, 9);
        sViewsWithIds.put(R.id.iv_select_gray, 10);
        sViewsWithIds.put(R.id.view_highlight_color, 11);
        sViewsWithIds.put(R.id.iv_select_green, 12);
        sViewsWithIds.put(R.id.view_highlight_color_selected, 13);
    }

    // views
    @NonNull
    public final android.widget.ImageView ivMore;
    @NonNull
    public final android.widget.ImageView ivSelectGray;
    @NonNull
    public final android.widget.ImageView ivSelectGreen;
    @NonNull
    public final android.widget.LinearLayout llContent;
    @NonNull
    public final android.widget.LinearLayout llHighlight;
    @NonNull
    public final android.widget.LinearLayout llHighlightSelected;
    @NonNull
    private final android.widget.RelativeLayout rlContentNormal;
    @NonNull
    private final android.widget.TextView tvContentNormal;
    @NonNull
    private final android.widget.RelativeLayout rlContentEmpty;
    @NonNull
    private final android.widget.TextView tvContentEmpty;
    @NonNull
    public final android.widget.TextView tvHighlightedText;
    @NonNull
    public final android.widget.TextView tvHighlightedTextSelected;
    @NonNull
    public final android.view.View viewHighlightColor;
    @NonNull
    public final android.view.View viewHighlightColorSelected;
    // variables
    @Nullable
    private Annotation mAnnotation;

    public ItemFolderHighlightBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 reserves one observed-object slot, which setAnnotation fills at index 0 with the
        // current annotation.
        super(bindingComponent, root, 1);
        // 14 is the array size, one entry per slot 0 to 13 used by the casts below.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.ivMore = (android.widget.ImageView) bindings[9];
        this.ivSelectGray = (android.widget.ImageView) bindings[10];
        this.ivSelectGreen = (android.widget.ImageView) bindings[12];
        this.llContent = (android.widget.LinearLayout) bindings[0];
        this.llContent.setTag(null);
        this.llHighlight = (android.widget.LinearLayout) bindings[8];
        this.llHighlightSelected = (android.widget.LinearLayout) bindings[4];
        this.llHighlightSelected.setTag(null);
        this.rlContentEmpty = (android.widget.RelativeLayout) bindings[6];
        this.rlContentEmpty.setTag(null);
        this.rlContentNormal = (android.widget.RelativeLayout) bindings[2];
        this.rlContentNormal.setTag(null);
        this.tvContentEmpty = (android.widget.TextView) bindings[7];
        this.tvContentEmpty.setTag(null);
        this.tvContentNormal = (android.widget.TextView) bindings[3];
        this.tvContentNormal.setTag(null);
        this.tvHighlightedText = (android.widget.TextView) bindings[1];
        this.tvHighlightedText.setTag(null);
        this.tvHighlightedTextSelected = (android.widget.TextView) bindings[5];
        this.tvHighlightedTextSelected.setTag(null);
        this.viewHighlightColor = (android.view.View) bindings[11];
        this.viewHighlightColorSelected = (android.view.View) bindings[13];
        setRootTag(root);
        // Marks the 0x2 bit so the first pass runs even with no annotation set, leaving the
        // selected block hidden.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 alone is enough, since every step in executeBindings tests the mask 0x3.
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
        // Only variable id 1 is taken; other ids return false and leave the binding as it was.
        if (1 == variableId) {
            setAnnotation((Annotation) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setAnnotation(@Nullable Annotation Annotation) {
        // Swaps the observed object in slot 0 before storing the field, so notices from a previous
        // annotation stop marking this binding dirty and those from the new one start.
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
        // Slot 0 is the only registered observable, so any other slot falls through to false.
        switch (localFieldId) {
            case 0:
                return onChangeAnnotation((Annotation) object, fieldId);
        }
        return false;
    }

    private boolean onChangeAnnotation(Annotation object, int fieldId) {
        // Only field id 0 marks the annotation bit and returns true so a rebind follows; notices
        // with any other field id return false and change nothing.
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
        // Taking and zeroing the bits together under the lock means a concurrent setAnnotation or
        // field change either feeds this pass or survives for the next.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String annotationGetContent = null;
        com.zalrovex.Liner.model.folder_detail.Annotation annotation = mAnnotation;
        java.lang.String annotationAnnotationContent = null;
        java.lang.String annotationAnnotationPrependGetContent = null;
        boolean annotationSelected = false;
        boolean annotationAnnotationGetContentEmpty = false;
        Annotation_ annotationAnnotation = null;
        int annotationSelectedViewVISIBLEViewGONE = 0;
        int annotationAnnotationGetContentEmptyViewGONEViewVISIBLE = 0;

        if ((dirtyFlags & 0x3L) != 0) {


                // With a null annotation, selected stays false and both text sources stay null.
                if (annotation != null) {
                    // read annotation.annotation
                    annotationAnnotation = annotation.getAnnotation();
                    // read annotation.selected
                    annotationSelected = annotation.getSelected();
                    // read annotation.content
                    annotationGetContent = annotation.getContent();
                }
            // The extra bits, 0x8 for selected and 0x4 for not selected, go into the local copy
            // only and record which branch of the visibility choice was taken; mDirtyFlags is not
            // touched.
            if((dirtyFlags & 0x3L) != 0) {
                if(annotationSelected) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


            // read annotation.selected ? View.VISIBLE : View.GONE
            annotationSelectedViewVISIBLEViewGONE = ((annotationSelected) ? (android.view.View.VISIBLE) : (android.view.View.GONE));

                // The nested content is read only when annotation.getAnnotation() returned a
                // value; otherwise it stays null.
                if (annotationAnnotation != null) {
                    // read annotation.annotation.content
                    annotationAnnotationContent = annotationAnnotation.getContent();
                }


                // read (annotation.annotation.content).empty
                annotationAnnotationGetContentEmpty = "".equals(annotationAnnotationContent);
            // Emptiness is tested with "".equals, so only a zero-length string counts as empty and
            // a null content counts as non-empty; 0x20 records the empty branch and 0x10 the
            // other, again in the local copy only.
            if((dirtyFlags & 0x3L) != 0) {
                if(annotationAnnotationGetContentEmpty) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


            // read ((annotation.annotation.content).empty) ? View.GONE : View.VISIBLE
            annotationAnnotationGetContentEmptyViewGONEViewVISIBLE = ((annotationAnnotationGetContentEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            // read "    " + annotation.annotation.content
            annotationAnnotationPrependGetContent = "    " + annotationAnnotationContent;
        }
        // Example: nested content "note" gives both note rows View.VISIBLE and the text "
        // note"; content "" gives both rows View.GONE and a text of four spaces. Selected true
        // shows llHighlightSelected, false hides it with View.GONE.
        if ((dirtyFlags & 0x3L) != 0) {

            this.llHighlightSelected.setVisibility(annotationSelectedViewVISIBLEViewGONE);
            // The normal and empty note rows receive the same visibility value and the same
            // prefixed text.
            this.rlContentNormal.setVisibility(annotationAnnotationGetContentEmptyViewGONEViewVISIBLE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvContentNormal, annotationAnnotationPrependGetContent);
            this.rlContentEmpty.setVisibility(annotationAnnotationGetContentEmptyViewGONEViewVISIBLE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvContentEmpty, annotationAnnotationPrependGetContent);
            // Both the normal and the selected highlighted text get the same content; only the
            // selected block's visibility depends on the selection.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvHighlightedText, annotationGetContent);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvHighlightedTextSelected, annotationGetContent);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    @NonNull
    public static ItemFolderHighlightBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemFolderHighlightBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Builds through DataBindingUtil with the layout id, attaching to root only when
        // attachToRoot is true.
        return android.databinding.DataBindingUtil.<ItemFolderHighlightBinding>inflate(inflater, com.zalrovex.Liner.R.layout.item_folder_highlight, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemFolderHighlightBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemFolderHighlightBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates detached with no parent and routes through bind so the tag check applies.
        return bind(inflater.inflate(com.zalrovex.Liner.R.layout.item_folder_highlight, null, false), bindingComponent);
    }

    @NonNull
    public static ItemFolderHighlightBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemFolderHighlightBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only a root tagged "layout/item_folder_highlight_0" is accepted; anything else, a null
        // tag included, raises a RuntimeException naming the tag found.
        if (!"layout/item_folder_highlight_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemFolderHighlightBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): annotation
        flag 1 (0x2L): null
    flag mapping end*/
}
