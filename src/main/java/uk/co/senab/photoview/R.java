package uk.co.senab.photoview;

public final class R {

    private R() {
    }

    public static final class attr {
        public static final int coordinatorLayoutStyle = 2130968706;
        public static final int font = 2130968752;
        public static final int fontProviderAuthority = 2130968754;
        public static final int fontProviderCerts = 2130968755;
        public static final int fontProviderFetchStrategy = 2130968756;
        public static final int fontProviderFetchTimeout = 2130968757;
        public static final int fontProviderPackage = 2130968758;
        public static final int fontProviderQuery = 2130968759;
        public static final int fontStyle = 2130968760;
        public static final int fontWeight = 2130968761;
        public static final int keylines = 2130968796;
        public static final int layout_anchor = 2130968799;
        public static final int layout_anchorGravity = 2130968800;
        public static final int layout_behavior = 2130968802;
        public static final int layout_dodgeInsetEdges = 2130968846;
        public static final int layout_insetEdge = 2130968856;
        public static final int layout_keyline = 2130968857;
        public static final int statusBarBackground = 2130968963;

        private attr() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;

        private bool() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131099973;
        public static final int notification_icon_bg_color = 2131099974;
        public static final int notification_material_background_media_default_color = 2131099975;
        public static final int primary_text_default_material_dark = 2131099999;
        public static final int ripple_material_light = 2131100008;
        public static final int secondary_text_default_material_dark = 2131100046;
        public static final int secondary_text_default_material_light = 2131100047;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165278;
        public static final int compat_button_inset_vertical_material = 2131165279;
        public static final int compat_button_padding_horizontal_material = 2131165280;
        public static final int compat_button_padding_vertical_material = 2131165281;
        public static final int compat_control_corner_material = 2131165282;
        public static final int notification_action_icon_size = 2131165341;
        public static final int notification_action_text_size = 2131165342;
        public static final int notification_big_circle_margin = 2131165343;
        public static final int notification_content_margin_start = 2131165344;
        public static final int notification_large_icon_height = 2131165345;
        public static final int notification_large_icon_width = 2131165346;
        public static final int notification_main_column_padding_top = 2131165347;
        public static final int notification_media_narrow_margin = 2131165348;
        public static final int notification_right_icon_size = 2131165349;
        public static final int notification_right_side_padding_top = 2131165350;
        public static final int notification_small_icon_background_padding = 2131165351;
        public static final int notification_small_icon_size_as_large = 2131165352;
        public static final int notification_subtext_size = 2131165353;
        public static final int notification_top_pad = 2131165354;
        public static final int notification_top_pad_large_text = 2131165355;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131231404;
        public static final int notification_bg = 2131231405;
        public static final int notification_bg_low = 2131231406;
        public static final int notification_bg_low_normal = 2131231407;
        public static final int notification_bg_low_pressed = 2131231408;
        public static final int notification_bg_normal = 2131231409;
        public static final int notification_bg_normal_pressed = 2131231410;
        public static final int notification_icon_background = 2131231411;
        public static final int notification_template_icon_bg = 2131231412;
        public static final int notification_template_icon_low_bg = 2131231413;
        public static final int notification_tile_bg = 2131231414;
        public static final int notify_panel_notification_icon_bg = 2131231415;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action0 = 2131296273;
        public static final int action_container = 2131296282;
        public static final int action_divider = 2131296284;
        public static final int action_image = 2131296285;
        public static final int action_text = 2131296295;
        public static final int actions = 2131296297;
        public static final int async = 2131296311;
        public static final int blocking = 2131296355;
        public static final int bottom = 2131296356;
        public static final int cancel_action = 2131296436;
        public static final int chronometer = 2131296444;
        public static final int end = 2131296772;
        public static final int end_padder = 2131296773;
        public static final int forever = 2131296793;
        public static final int icon = 2131296814;
        public static final int icon_group = 2131296818;
        public static final int info = 2131296896;
        public static final int italic = 2131296899;
        public static final int left = 2131296977;
        public static final int line1 = 2131296999;
        public static final int line3 = 2131297000;
        public static final int media_actions = 2131297055;
        public static final int none = 2131297074;
        public static final int normal = 2131297075;
        public static final int notification_background = 2131297076;
        public static final int notification_main_column = 2131297081;
        public static final int notification_main_column_container = 2131297082;
        public static final int right = 2131297143;
        public static final int right_icon = 2131297144;
        public static final int right_side = 2131297145;
        public static final int start = 2131297215;
        public static final int status_bar_latest_event_content = 2131297217;
        public static final int tag_transition_group = 2131297226;
        public static final int text = 2131297228;
        public static final int text2 = 2131297230;
        public static final int time = 2131297258;
        public static final int title = 2131297260;
        public static final int top = 2131297270;

        private id() {
        }
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131361798;
        public static final int status_bar_notification_info_maxnum = 2131361805;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131427638;
        public static final int notification_action_tombstone = 2131427639;
        public static final int notification_media_action = 2131427640;
        public static final int notification_media_cancel_action = 2131427641;
        public static final int notification_template_big_media = 2131427642;
        public static final int notification_template_big_media_custom = 2131427643;
        public static final int notification_template_big_media_narrow = 2131427644;
        public static final int notification_template_big_media_narrow_custom = 2131427645;
        public static final int notification_template_custom_big = 2131427646;
        public static final int notification_template_icon_group = 2131427647;
        public static final int notification_template_lines_media = 2131427648;
        public static final int notification_template_media = 2131427649;
        public static final int notification_template_media_custom = 2131427650;
        public static final int notification_template_part_chronometer = 2131427651;
        public static final int notification_template_part_time = 2131427652;

        private layout() {
        }
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131691034;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131755281;
        public static final int TextAppearance_Compat_Notification_Info = 2131755282;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131755283;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131755284;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131755285;
        public static final int TextAppearance_Compat_Notification_Media = 2131755286;
        public static final int TextAppearance_Compat_Notification_Time = 2131755287;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131755288;
        public static final int TextAppearance_Compat_Notification_Title = 2131755289;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131755290;
        public static final int Widget_Compat_NotificationActionContainer = 2131755412;
        public static final int Widget_Compat_NotificationActionText = 2131755413;
        public static final int Widget_Support_CoordinatorLayout = 2131755425;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] CoordinatorLayout = new int[]{2130968796, 2130968963};
        public static final int[] CoordinatorLayout_Layout = new int[]{16842931, 2130968799,
                2130968800, 2130968802, 2130968846, 2130968856, 2130968857};
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static final int CoordinatorLayout_Layout_layout_anchor = 1;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static final int CoordinatorLayout_Layout_layout_behavior = 3;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static final int CoordinatorLayout_Layout_layout_keyline = 6;
        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 1;
        public static final int[] FontFamily = new int[]{2130968754, 2130968755, 2130968756,
                2130968757, 2130968758, 2130968759};
        public static final int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, 2130968752,
                2130968760, 2130968761};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;

        private styleable() {
        }
    }
}
