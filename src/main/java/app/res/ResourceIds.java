/*
 * Holds integer resource identifiers grouped by kind, so code can refer to attributes, colors,
 * dimensions, drawables, views, layouts, strings and styles by name. Every nested holder is a
 * final class of public static final constants, and each group's values sit in their own numeric
 * band, rising down the list. StyleableIds ties the groups together: its int arrays repeat the
 * AttrIds values, and its index constants give each attribute's position in those arrays.
 */
package app.res;

/**
 * All of these ints are compile-time constants, so Java copies them into the classes that use
 * them, and changing one here means recompiling every user.
 */
public final class ResourceIds {
    /**
     * This private constructor, and the one in each nested class, keeps these holders from being
     * instantiated.
     */
    private ResourceIds() {}


    /**
     * Attribute ids; the same six values reappear in the StyleableIds arrays, for example tag_type
     * 1778582108 is the only entry of ConsignorTagView.
     */
    public static final class AttrIds {
        public static final int div_title = 1778581705;
        public static final int stv_bg = 1778582062;
        public static final int stv_text = 1778582063;
        public static final int stv_textColor = 1778582064;
        public static final int stv_textSize = 1778582065;
        public static final int tag_type = 1778582108;
        private AttrIds() {}

    }

    /**
     * Color ids, running from 1778712605 to 1778712834; none of these values appears in another
     * group, so an id's value alone places it among the colors.
     */
    public static final class ColorIds {
        public static final int background = 1778712605;
        public static final int black = 1778712616;
        public static final int blueLink = 1778712617;
        public static final int buttonDisabled = 1778712624;
        public static final int colorDivider = 1778712632;
        public static final int colorGray = 1778712633;
        public static final int gray = 1778712670;
        public static final int gray_33 = 1778712671;
        public static final int gray_ce = 1778712672;
        public static final int grey_text_color = 1778712675;
        public static final int pb_color = 1778712724;
        public static final int red = 1778712733;
        public static final int stepViewColorCurrent = 1778712743;
        public static final int stepViewColorForward = 1778712744;
        public static final int text_333333 = 1778712756;
        public static final int text_666666 = 1778712759;
        public static final int text_999999 = 1778712761;
        public static final int transparent = 1778712775;
        public static final int wheel_bkg = 1778712824;
        public static final int white = 1778712825;
        public static final int ymmColorAccent = 1778712826;
        public static final int ymmColorPrimary = 1778712827;
        public static final int ymmColorPrimaryDark = 1778712828;
        public static final int ymmColorPrimaryLight = 1778712829;
        public static final int ymmTextColorHint = 1778712831;
        public static final int ymmTextColorPrimary = 1778712832;
        public static final int ymmTextColorSecondary = 1778712833;
        public static final int ymmTextColorThirdary = 1778712834;
        private ColorIds() {}

    }

    /**
     * Dimension ids; the digits in names like dimen_dp_10 are only part of the name, and the field
     * holds just the id 1778778255, not a size.
     */
    public static final class DimenIds {
        public static final int common_item_height = 1778778194;
        public static final int common_padding = 1778778195;
        public static final int common_padding1 = 1778778196;
        public static final int common_padding2 = 1778778197;
        public static final int common_padding3 = 1778778198;
        public static final int dimen_dp_10 = 1778778255;
        public static final int dimen_dp_12 = 1778778256;
        public static final int dimen_dp_13 = 1778778257;
        public static final int dimen_dp_14 = 1778778258;
        public static final int dimen_dp_15 = 1778778259;
        public static final int dimen_dp_16 = 1778778260;
        public static final int dimen_dp_18 = 1778778262;
        public static final int dimen_dp_3 = 1778778267;
        public static final int dimen_dp_5 = 1778778272;
        public static final int height_30dp = 1778778286;
        public static final int height_title_bar = 1778778288;
        public static final int left_margin_btn_left = 1778778296;
        public static final int level2_tv_size = 1778778298;
        public static final int right_margin_btn_right = 1778778372;
        public static final int text_size_level_five = 1778778381;
        public static final int text_size_level_four = 1778778382;
        public static final int text_size_level_one = 1778778383;
        public static final int text_size_level_three = 1778778385;
        public static final int text_size_level_two = 1778778386;
        public static final int text_size_sub_title = 1778778387;
        public static final int text_size_title = 1778778388;
        private DimenIds() {}

    }

    /**
     * Drawable ids, ascending from 1778843743 for app_icon_64x64 to 1778843928, in the same order
     * as the alphabetised field names.
     */
    public static final class DrawableIds {
        public static final int app_icon_64x64 = 1778843743;
        public static final int avatar_placeholder = 1778843747;
        public static final int avatar_placeholder_fore = 1778843748;
        public static final int base_toast_common_bg = 1778843752;
        public static final int bg_button_with_left_bottom_round = 1778843753;
        public static final int bg_button_with_right_bottom_round = 1778843754;
        public static final int bg_item_selector = 1778843761;
        public static final int bg_nav_btn_primary_round_corner2 = 1778843762;
        public static final int bkg_button_with_bottom_round = 1778843769;
        public static final int check_off = 1778843785;
        public static final int check_on = 1778843786;
        public static final int check_on_disable = 1778843787;
        public static final int icon_arrow_right_more = 1778843817;
        public static final int icon_capture = 1778843826;
        public static final int icon_order_canceled = 1778843841;
        public static final int icon_order_delivered = 1778843842;
        public static final int icon_portrait = 1778843846;
        public static final int icon_scan_back = 1778843851;
        public static final int pic_triangle = 1778843894;
        public static final int progress_bg = 1778843898;
        public static final int sel_btn_primary = 1778843904;
        public static final int sel_item_press = 1778843905;
        public static final int sel_ymm_checkbox_new = 1778843910;
        public static final int shape_rectangle_stroke = 1778843925;
        public static final int shape_round_rect_stroke_primary = 1778843926;
        public static final int shape_roundrect_stroke_white = 1778843927;
        public static final int shape_roundrect_stroke_white_gray = 1778843928;
        private DrawableIds() {}

    }

    /**
     * Four view ids, distinct and ascending, for example place_name 1778909618.
     */
    public static final class ViewIds {
        public static final int arrow_left = 1778909259;
        public static final int contacted = 1778909322;
        public static final int place_name = 1778909618;
        public static final int traded = 1778909814;
        private ViewIds() {}

    }

    /**
     * Single layout id; 1779105860 lies above every view id and below every string id.
     */
    public static final class LayoutIds {
        public static final int item_place = 1779105860;
        private LayoutIds() {}

    }

    /**
     * Two string ids, six apart in value: location_info_invalidate 1779236952 and ok 1779236958.
     */
    public static final class StringIds {
        public static final int location_info_invalidate = 1779236952;
        public static final int ok = 1779236958;
        private StringIds() {}

    }

    /**
     * Style ids keep the mixed casing of their names; YmmItemLayout_Default follows YmmItemLayout
     * at 1779302924.
     */
    public static final class StyleIds {
        public static final int LineVertical = 1779302606;
        public static final int YmmButtonPrimary = 1779302922;
        public static final int YmmItemLayout = 1779302923;
        public static final int YmmItemLayout_Default = 1779302924;
        public static final int progressBarStyleHorizontal = 1779302928;
        private StyleIds() {}

    }

    /**
     * Each int array lists attribute ids in a fixed order, and each Prefix_attr constant is an
     * index into the array named by its prefix, the layout that Context.obtainStyledAttributes and
     * the TypedArray it returns expect. Example: SquareTextView_stv_textSize is 3, and
     * SquareTextView[3] is 1778582065, the same value as AttrIds.stv_textSize.
     */
    public static final class StyleableIds {
        /**
         * Three constants equal 0 because each indexes a different array, not because they name
         * the same attribute.
         */
        public static final int ConsignorTagView_tag_type = 0;
        public static final int DivTitle_div_title = 0;
        public static final int SquareTextView_stv_bg = 0;
        public static final int SquareTextView_stv_text = 1;
        public static final int SquareTextView_stv_textColor = 2;
        public static final int SquareTextView_stv_textSize = 3;
        public static final int[] ConsignorTagView = {1778582108};
        public static final int[] DivTitle = {1778581705};
        /**
         * The four ids here must stay in step with the SquareTextView_ index constants 0 to 3;
         * reordering one side without the other would read the wrong attribute.
         */
        public static final int[] SquareTextView = {1778582062, 1778582063, 1778582064, 1778582065};
        private StyleableIds() {}

    }

}
