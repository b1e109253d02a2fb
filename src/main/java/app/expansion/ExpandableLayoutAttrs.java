/*
 * Pairs each index constant with a slot of the ExpandableLayout attribute-id array: index 0 holds
 * the platform orientation attribute and indices 1 to 3 hold the three ids after it.
 */
package app.expansion;

/**
 * Styleable indices and attribute ids of ExpandableLayout
 */
public final class ExpandableLayoutAttrs {
    public static final int ExpandableLayout_android_orientation = 0;
    public static final int ExpandableLayout_el_duration = 1;
    public static final int ExpandableLayout_el_expanded = 2;
    public static final int ExpandableLayout_el_parallax = 3;
    public static final int[] ExpandableLayout = {
            android.R.attr.orientation, 2130968933, 2130968934,
            2130968935};
}
