/*
 * Shows the text of one SearchQuery in the item_search_query row. The inflate and bind methods
 * reach the constructor, which maps the root and one text view and schedules a first pass.
 * setSearchQuery stores the query, sets its dirty bit and asks for a rebind; executeBindings then
 * copies getSearchQuery into tvSearchQuery.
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
import com.zalrovex.Liner.model.search_query.SearchQuery;

/**
 * Binds a stored SearchQuery to the item_search_query row: the query text.
 */
public class ItemSearchQueryBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * There is no id table because both views in this layout are bound: the root in slot 0 and the
     * text in slot 1.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    // views
    @NonNull
    public final LinearLayout llItem;
    @NonNull
    public final TextView tvSearchQuery;
    // variables
    @Nullable
    private SearchQuery mSearchQuery;

    public ItemSearchQueryBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observed objects: a change inside a SearchQuery shows only after setSearchQuery is
        // called again.
        super(bindingComponent, root, 0);
        // Two slots are enough here: the root row and the query text.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.llItem = (LinearLayout) bindings[0];
        this.llItem.setTag(null);
        this.tvSearchQuery = (TextView) bindings[1];
        this.tvSearchQuery.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 forces the next pass to rewrite the text, since executeBindings checks the mask
            // 0x3.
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
        // 7 is the id of the "searchQuery" variable
        if (7 == variableId) {
            // A value of another type fails at this cast; other ids return false.
            setSearchQuery((SearchQuery) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setSearchQuery(@Nullable SearchQuery SearchQuery) {
        // The query is stored before the flag and the rebind request, so the scheduled pass sees
        // it. Null is allowed and clears the text.
        this.mSearchQuery = SearchQuery;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Nullable
    public SearchQuery getSearchQuery() {
        return mSearchQuery;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are swapped to zero under the lock, so a setter racing with this pass sets a
        // new bit for another pass. Example: 0x1 after setSearchQuery gives 0x1 & 0x3 = 1, so the
        // text is reread and set.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String searchQuerySearchQuery = null;
        SearchQuery searchQuery = mSearchQuery;

        if ((dirtyFlags & 0x3L) != 0) {
            if (searchQuery != null) {
                // read searchQuery.searchQuery
                searchQuerySearchQuery = searchQuery.getSearchQuery();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The text is set even when it is null, so a reused row never keeps an earlier query.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvSearchQuery, searchQuerySearchQuery);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /* flag mapping
        flag 0 (0x1L): searchQuery
        flag 1 (0x2L): null
    flag mapping end*/
    @NonNull
    public static ItemSearchQueryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemSearchQueryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemSearchQueryBinding>inflate(inflater, R.layout.item_search_query, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemSearchQueryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemSearchQueryBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_search_query, null, false), bindingComponent);
    }

    @NonNull
    public static ItemSearchQueryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemSearchQueryBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        Object rawTag = view.getTag();
        // Only the root of item_search_query carries this tag; other views throw RuntimeException.
        if (!"layout/item_search_query_0".equals(rawTag)) {
            throw new RuntimeException("view tag isn't correct on view:" + rawTag);
        }
        return new ItemSearchQueryBinding(bindingComponent, view);
    }
}
