/*
 * Fills one HIGHLIGHT row from a HighlightItem, sending contentChild to the highlighted-text view
 * and contentGrandChild to the comment view. setItem stores the item and schedules a pass, and
 * executeBindings reads both strings together and writes them to the two text views. Unlike the
 * annotation row, the item is not observed, so edits to an item already set show only after
 * setItem or invalidateAll runs again. Dirty bits 0x1 for the item and 0x2 for a full rebind are
 * the only state shared between the setters and the pass, guarded by the binding's lock.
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
import com.zalrovex.Liner.model.folder_detail.HighlightItem;

/**
 * Binds a HIGHLIGHT row of the highlights screen: the highlighted text of the item and its
 * comment. Colour, select mark and menu are left to the adapter.
 */
public class ItemHighlightsFolderHighlightBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 3 to 7 follow the two tagged text views at 1 and 2, with the root at 0.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_highlight, 3);
        sViewsWithIds.put(R.id.view_highlight_color, 4);
        sViewsWithIds.put(R.id.iv_select_gray, 5);
        sViewsWithIds.put(R.id.iv_more, 6);
        sViewsWithIds.put(R.id.rl_comment_area, 7);
    }

    // views
    @NonNull
    public final ImageView ivMore;
    @NonNull
    public final ImageView ivSelectGray;
    @NonNull
    public final LinearLayout llHighlight;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final RelativeLayout rlCommentArea;
    @NonNull
    public final TextView tvComment;
    @NonNull
    public final TextView tvHighlightedText;
    @NonNull
    public final View viewHighlightColor;
    // variables
    @Nullable
    private HighlightItem mItem;

    public ItemHighlightsFolderHighlightBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 0 observed slots: the item is held but never registered for change notices.
        super(bindingComponent, root, 0);
        // Size 8 is one root, two tagged text views and five id-mapped views.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.ivMore = (ImageView) bindings[6];
        this.ivSelectGray = (ImageView) bindings[5];
        this.llHighlight = (LinearLayout) bindings[3];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Only the three views found by binding tags have their tags cleared; this code leaves the
        // five id-mapped views' tags as they are.
        this.mboundView0.setTag(null);
        this.rlCommentArea = (RelativeLayout) bindings[7];
        this.tvComment = (TextView) bindings[2];
        this.tvComment.setTag(null);
        this.tvHighlightedText = (TextView) bindings[1];
        this.tvHighlightedText.setTag(null);
        this.viewHighlightColor = (View) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites any pending bits with the full-rebind bit, which still passes the 0x3
            // test in executeBindings.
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
        // 4 is the id of the "item" variable
        if (4 == variableId) {
            // Casts without a check, so a non-HighlightItem under this id throws
            // ClassCastException; null is allowed.
            setItem((HighlightItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setItem(@Nullable HighlightItem Item) {
        // No updateRegistration here, so a later change inside the same item object does not
        // request a rebind.
        this.mItem = Item;
        synchronized (this) {
            // OR keeps a pending full-rebind bit if one is set.
            mDirtyFlags |= 0x1L;
        }
        // Notifies under the same id 4 that setVariable accepts for this variable.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Nullable
    public HighlightItem getItem() {
        return mItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false since nothing is registered; the constructor passed 0 observed slots.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemContentChild = null;
        java.lang.String itemContentGrandChild = null;
        HighlightItem item = mItem;

        // Example: setItem leaves the flags at 0x1, and 0x1 & 0x3 = 0x1, so both strings are read;
        // a freshly built binding holds 0x2 and takes the same path.
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null item both strings stay null.
            if (item != null) {
                // read item.contentChild
                itemContentChild = item.getContentChild();
                // read item.contentGrandChild
                itemContentGrandChild = item.getContentGrandChild();
            }
        }
        // Shares the read's condition, so a null item writes null to both text views, emptying
        // what a reused row showed.
        if ((dirtyFlags & 0x3L) != 0) {
            // TextViewBindingAdapter skips a view whose current text already equals the new value.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvComment, itemContentGrandChild);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvHighlightedText, itemContentChild);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
    @NonNull
    public static ItemHighlightsFolderHighlightBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemHighlightsFolderHighlightBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With attachToRoot false, root only lends its layout params, so the row keeps its XML
        // size without being added to root.
        return DataBindingUtil.<ItemHighlightsFolderHighlightBinding>inflate(inflater, R.layout.item_highlights_folder_highlight, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemHighlightsFolderHighlightBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemHighlightsFolderHighlightBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_highlights_folder_highlight, null, false), bindingComponent);
    }

    @NonNull
    public static ItemHighlightsFolderHighlightBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemHighlightsFolderHighlightBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        Object rawTag = view.getTag();
        // Fails on any root not inflated from item_highlights_folder_highlight, before the casts
        // in the constructor.
        if (!"layout/item_highlights_folder_highlight_0".equals(rawTag)) {
            throw new RuntimeException("view tag isn't correct on view:" + rawTag);
        }
        return new ItemHighlightsFolderHighlightBinding(bindingComponent, view);
    }
}
