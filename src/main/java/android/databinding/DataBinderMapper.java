/*
 * Turns a layout resource id and an inflated root view into the binding object for that layout,
 * and maps the other way from a view's tag string back to a layout id. getDataBinder switches on
 * the layout id, checks that the view's tag is exactly the "layout/<name>_0" string expected for
 * that layout, and only then constructs the matching binding class. getLayoutId covers the same
 * twenty layouts from tag to id, and convertBrIdToString turns a numeric variable id into its name
 * through a fixed array. The only shared state is that static name array, so the methods can be
 * called in any order.
 */
package android.databinding;

import android.view.View;

import com.zalrovex.Liner.R;
import com.zalrovex.Liner.databinding.ActivityFolderDetailBinding;
import com.zalrovex.Liner.databinding.FragmentFolderDetailBinding;
import com.zalrovex.Liner.databinding.FragmentHighlightContentBinding;
import com.zalrovex.Liner.databinding.FragmentHomeBinding;
import com.zalrovex.Liner.databinding.ItemFolderDetailBinding;
import com.zalrovex.Liner.databinding.ItemFolderHighlightBinding;
import com.zalrovex.Liner.databinding.ItemFolderRootBinding;
import com.zalrovex.Liner.databinding.ItemFolderWebsiteBinding;
import com.zalrovex.Liner.databinding.ItemFoldersDeletedBinding;
import com.zalrovex.Liner.databinding.ItemFoldersNormalBinding;
import com.zalrovex.Liner.databinding.ItemFoldersReadingListBinding;
import com.zalrovex.Liner.databinding.ItemHighlightWebBinding;
import com.zalrovex.Liner.databinding.ItemHighlightsAnnotationTextBinding;
import com.zalrovex.Liner.databinding.ItemHighlightsFolderHighlightBinding;
import com.zalrovex.Liner.databinding.ItemHighlightsFolderTitleBinding;
import com.zalrovex.Liner.databinding.ItemHighlightsWebsiteBinding;
import com.zalrovex.Liner.databinding.ItemHighlightsWebsiteSectionBinding;
import com.zalrovex.Liner.databinding.ItemHomeAnnotationBinding;
import com.zalrovex.Liner.databinding.ItemHomeWebsiteBinding;
import com.zalrovex.Liner.databinding.ItemSearchQueryBinding;

class DataBinderMapper {
  static final int TARGET_MIN_SDK = 21;
  
  public DataBinderMapper() {
  }

  /**
   * Single-root lookup: the outer switch picks the layout, and inside each case the view's tag
   * decides whether a binding is built or an exception is thrown. The tag acts as a check that the
   * view really was inflated from the layout named by layoutId.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    switch(layoutId) {
      // Every case below follows the same three steps: read the tag, reject a missing tag, then
      // accept only the one exact tag string for this layout. A case that returns never falls
      // through to the next one.
      case  R.layout.activity_folder_detail: {
        final Object tag = view.getTag();
        // A view with no tag at all fails here with a RuntimeException, before any string
        // comparison is tried.
        if (tag == null) throw new RuntimeException("view must have a tag");
        // The literal is the receiver of equals, so a tag that is not a String, or a String with
        // another suffix such as "_1", just compares false and reaches the
        // IllegalArgumentException below instead of failing on a cast.
        if ("layout/activity_folder_detail_0".equals(tag)) {
          return new ActivityFolderDetailBinding(bindingComponent, view);
        }
        // The message includes the tag that was received, so a mismatch between layoutId and the
        // view shows up in the exception text.
        throw new IllegalArgumentException("The tag for activity_folder_detail is invalid. Received: " + tag);
      }
      case  R.layout.fragment_folder_detail: {
        final Object tag = view.getTag();
        if (tag == null) throw new RuntimeException("view must have a tag");
        if ("layout/fragment_folder_detail_0".equals(tag)) {
          return new FragmentFolderDetailBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_folder_detail is invalid. Received: " + tag);
      }
      case  R.layout.fragment_highlight_content: {
        final Object tag = view.getTag();
        if (tag == null) throw new RuntimeException("view must have a tag");
        if ("layout/fragment_highlight_content_0".equals(tag)) {
          return new FragmentHighlightContentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_highlight_content is invalid. Received: " + tag);
      }
      case  R.layout.fragment_home: {
        final Object tag = view.getTag();
        if (tag == null) throw new RuntimeException("view must have a tag");
        if ("layout/fragment_home_0".equals(tag)) {
          return new FragmentHomeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
      }
      case  R.layout.item_folder_detail: {
        final Object tag = view.getTag();
        if (tag == null) throw new RuntimeException("view must have a tag");
        if ("layout/item_folder_detail_0".equals(tag)) {
          return new ItemFolderDetailBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_folder_detail is invalid. Received: " + tag);
      }
      case  R.layout.item_folder_highlight: {
        final Object tag = view.getTag();
        if (tag == null) throw new RuntimeException("view must have a tag");
        if ("layout/item_folder_highlight_0".equals(tag)) {
          return new ItemFolderHighlightBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_folder_highlight is invalid. Received: " + tag);
      }
      case  R.layout.item_folder_root: {
        final Object tag = view.getTag();
        if (tag == null) throw new RuntimeException("view must have a tag");
        if ("layout/item_folder_root_0".equals(tag)) {
          return new ItemFolderRootBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_folder_root is invalid. Received: " + tag);
      }
      case  R.layout.item_folder_website: {
        final Object tag = view.getTag();
        if (tag == null) throw new RuntimeException("view must have a tag");
        if ("layout/item_folder_website_0".equals(tag)) {
          return new ItemFolderWebsiteBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_folder_website is invalid. Received: " + tag);
      }
      // The item_folders_* layouts and the item_folder_* layouts above differ by one letter, and
      // each checks its own exact tag, so a view inflated from one is rejected by the other's
      // case.
      case  R.layout.item_folders_deleted: {
        final Object tag = view.getTag();
        if (tag == null) throw new RuntimeException("view must have a tag");
        if ("layout/item_folders_deleted_0".equals(tag)) {
          return new ItemFoldersDeletedBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_folders_deleted is invalid. Received: " + tag);
      }
      case  R.layout.item_folders_normal: {
        final Object tag = view.getTag();
        if (tag == null) throw new RuntimeException("view must have a tag");
        if ("layout/item_folders_normal_0".equals(tag)) {
          return new ItemFoldersNormalBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_folders_normal is invalid. Received: " + tag);
      }
      case  R.layout.item_folders_reading_list: {
        final Object tag = view.getTag();
        if (tag == null) throw new RuntimeException("view must have a tag");
        if ("layout/item_folders_reading_list_0".equals(tag)) {
          return new ItemFoldersReadingListBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_folders_reading_list is invalid. Received: " + tag);
      }
      // item_highlight_web is distinct from the item_highlights_* cases that follow; its tag has
      // no "s" after "highlight" and must match exactly.
      case  R.layout.item_highlight_web: {
        final Object tag = view.getTag();
        if (tag == null) throw new RuntimeException("view must have a tag");
        if ("layout/item_highlight_web_0".equals(tag)) {
          return new ItemHighlightWebBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_highlight_web is invalid. Received: " + tag);
      }
      case  R.layout.item_highlights_annotation_text: {
        final Object tag = view.getTag();
        if (tag == null) throw new RuntimeException("view must have a tag");
        if ("layout/item_highlights_annotation_text_0".equals(tag)) {
          return new ItemHighlightsAnnotationTextBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_highlights_annotation_text is invalid. Received: " + tag);
      }
      case  R.layout.item_highlights_folder_highlight: {
        final Object tag = view.getTag();
        if (tag == null) throw new RuntimeException("view must have a tag");
        if ("layout/item_highlights_folder_highlight_0".equals(tag)) {
          return new ItemHighlightsFolderHighlightBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_highlights_folder_highlight is invalid. Received: " + tag);
      }
      case  R.layout.item_highlights_folder_title: {
        final Object tag = view.getTag();
        if (tag == null) throw new RuntimeException("view must have a tag");
        if ("layout/item_highlights_folder_title_0".equals(tag)) {
          return new ItemHighlightsFolderTitleBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_highlights_folder_title is invalid. Received: " + tag);
      }
      case  R.layout.item_highlights_website: {
        final Object tag = view.getTag();
        if (tag == null) throw new RuntimeException("view must have a tag");
        if ("layout/item_highlights_website_0".equals(tag)) {
          return new ItemHighlightsWebsiteBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_highlights_website is invalid. Received: " + tag);
      }
      case  R.layout.item_highlights_website_section: {
        final Object tag = view.getTag();
        if (tag == null) throw new RuntimeException("view must have a tag");
        if ("layout/item_highlights_website_section_0".equals(tag)) {
          return new ItemHighlightsWebsiteSectionBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_highlights_website_section is invalid. Received: " + tag);
      }
      case  R.layout.item_home_annotation: {
        final Object tag = view.getTag();
        if (tag == null) throw new RuntimeException("view must have a tag");
        if ("layout/item_home_annotation_0".equals(tag)) {
          return new ItemHomeAnnotationBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_home_annotation is invalid. Received: " + tag);
      }
      case  R.layout.item_home_website: {
        final Object tag = view.getTag();
        if (tag == null) throw new RuntimeException("view must have a tag");
        if ("layout/item_home_website_0".equals(tag)) {
          return new ItemHomeWebsiteBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_home_website is invalid. Received: " + tag);
      }
      // Last layout in the switch; a new layout needs a case here, a matching tag string, and an
      // entry in getLayoutId, or lookups for it fall through to the null or 0 results.
      case  R.layout.item_search_query: {
        final Object tag = view.getTag();
        if (tag == null) throw new RuntimeException("view must have a tag");
        if ("layout/item_search_query_0".equals(tag)) {
          return new ItemSearchQueryBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_search_query is invalid. Received: " + tag);
      }
    }
    // A layout id that matches no case ends here with null rather than an exception, so callers
    // must handle null for layouts this class does not cover.
    return null;
  }

  /**
   * Variant for a binding whose root is several views. It returns null for every input, so none of
   * the layouts above can be bound through this path.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    return null;
  }

  /**
   * Reverse of getDataBinder's tag check: the tag strings here are the same ones accepted above,
   * each mapped to its layout id.
   */
  public int getLayoutId(String tag) {
    // A null tag is checked first because a switch on a null String would throw a
    // NullPointerException.
    if (tag == null) {
      return 0;
    }
    // The String switch matches whole strings, case-sensitively. For example
    // "layout/fragment_home_0" gives R.layout.fragment_home, while "layout/fragment_home_1" or
    // "Layout/fragment_home_0" matches nothing.
    switch(tag) {
      case "layout/activity_folder_detail_0":
        return R.layout.activity_folder_detail;
      case "layout/fragment_folder_detail_0":
        return R.layout.fragment_folder_detail;
      case "layout/fragment_highlight_content_0":
        return R.layout.fragment_highlight_content;
      case "layout/fragment_home_0":
        return R.layout.fragment_home;
      case "layout/item_folder_detail_0":
        return R.layout.item_folder_detail;
      case "layout/item_folder_highlight_0":
        return R.layout.item_folder_highlight;
      case "layout/item_folder_root_0":
        return R.layout.item_folder_root;
      case "layout/item_folder_website_0":
        return R.layout.item_folder_website;
      case "layout/item_folders_deleted_0":
        return R.layout.item_folders_deleted;
      case "layout/item_folders_normal_0":
        return R.layout.item_folders_normal;
      case "layout/item_folders_reading_list_0":
        return R.layout.item_folders_reading_list;
      case "layout/item_highlight_web_0":
        return R.layout.item_highlight_web;
      case "layout/item_highlights_annotation_text_0":
        return R.layout.item_highlights_annotation_text;
      case "layout/item_highlights_folder_highlight_0":
        return R.layout.item_highlights_folder_highlight;
      case "layout/item_highlights_folder_title_0":
        return R.layout.item_highlights_folder_title;
      case "layout/item_highlights_website_0":
        return R.layout.item_highlights_website;
      case "layout/item_highlights_website_section_0":
        return R.layout.item_highlights_website_section;
      case "layout/item_home_annotation_0":
        return R.layout.item_home_annotation;
      case "layout/item_home_website_0":
        return R.layout.item_home_website;
      case "layout/item_search_query_0":
        return R.layout.item_search_query;
    }
    // Unknown tags give 0, the same result as a null tag, so 0 is the only "not found" value a
    // caller can test for.
    return 0;
  }

  /**
   * Looks up a variable name by position in InnerBrLookup.sKeys; the id is an index into that
   * array.
   */
  public String convertBrIdToString(int id) {
    // Bounds check against the array length, which is 8. For example id 3 gives "folder", id 7
    // gives "searchQuery", and id 8 or -1 gives null instead of throwing
    // ArrayIndexOutOfBoundsException.
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
        return null;
    }
    return InnerBrLookup.sKeys[id];
  }

  /**
   * Keeping the array in a nested class means it is only created when convertBrIdToString first
   * reads sKeys, since a nested class is initialized on first use of its static field.
   */
  private static class InnerBrLookup {
    /**
     * Position in this array is the id: "_all" sits at index 0, and the remaining seven names
     * follow in alphabetical order, so inserting a name shifts every id after it.
     */
    static String[] sKeys = new String[]{
      "_all",
      "annotation",
      "color",
      "folder",
      "item",
      "pageInfo",
      "presenter",
      "searchQuery"};
  }
}
