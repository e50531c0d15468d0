/*
 * Integer resource identifiers grouped into nested holder classes: a_3 holds fast-scroll and
 * item-touch values, b holds one item-touch value, and c holds a RecyclerView attribute array
 * together with the index constants that address its entries.
 */
package android.support.v7.e;

public final class a_2 {
  public static final class a_3 {
    public static final int fastscroll_default_thickness = 2131230863;
    public static final int fastscroll_margin = 2131230864;
    public static final int fastscroll_minimum_range = 2131230865;
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131230873;
    public static final int item_touch_helper_swipe_escape_max_velocity = 2131230874;
    public static final int item_touch_helper_swipe_escape_velocity = 2131230875;
  }
  
  public static final class b
  {
    public static final int item_touch_helper_previous_elevation = 2131558405;
  }
  
  public static final class c
  {
    /**
     * Each RecyclerView_* constant below is a position in this array, so RecyclerView_spanCount =
     * 3 selects the fourth entry; the indices 0 through 10 cover all eleven entries once each.
     */
    public static final int[] RecyclerView = { 16842948, 16842993, 2130772229, 2130772230, 2130772231, 2130772232, 2130772233, 2130772234, 2130772235, 2130772236, 2130772237 };
    public static final int RecyclerView_android_descendantFocusability = 1;
    public static final int RecyclerView_android_orientation = 0;
    public static final int RecyclerView_fastScrollEnabled = 6;
    public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 9;
    public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 10;
    public static final int RecyclerView_fastScrollVerticalThumbDrawable = 7;
    public static final int RecyclerView_fastScrollVerticalTrackDrawable = 8;
    public static final int RecyclerView_layoutManager = 2;
    public static final int RecyclerView_reverseLayout = 4;
    public static final int RecyclerView_spanCount = 3;
    public static final int RecyclerView_stackFromEnd = 5;
  }
}
