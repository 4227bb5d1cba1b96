package androidx.work.ktx;

/**
 * Resource identifiers for the WorkManager Kotlin extensions library.
 */
public final class R {

    public static final class styleable {

        public static final int[] FontFamily = {
                2130968844, 2130968845,
                2130968846, 2130968847,
                2130968848, 2130968849
        };

        public static final int[] FontFamilyFont = {
                android.R.attr.font, android.R.attr.fontWeight, android.R.attr.fontStyle,
                android.R.attr.ttcIndex, android.R.attr.fontVariationSettings, 2130968841,
                2130968850, 2130968851, 2130968852, 2130969194
        };

        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;

        private styleable() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131492978;
        public static final int notification_action_tombstone = 2131492979;
        public static final int notification_template_custom_big = 2131492986;
        public static final int notification_template_icon_group = 2131492987;
        public static final int notification_template_part_chronometer = 2131492991;
        public static final int notification_template_part_time = 2131492992;

        private layout() {
        }
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131361807;

        private integer() {
        }
    }

    public static final class id {
        public static final int action_container = 2131296278;
        public static final int action_divider = 2131296280;
        public static final int action_image = 2131296281;
        public static final int action_text = 2131296289;
        public static final int actions = 2131296290;
        public static final int async = 2131296310;
        public static final int blocking = 2131296322;
        public static final int chronometer = 2131296377;
        public static final int forever = 2131296487;
        public static final int icon = 2131296530;
        public static final int icon_group = 2131296532;
        public static final int info = 2131296548;
        public static final int italic = 2131296551;
        public static final int line1 = 2131296567;
        public static final int line3 = 2131296568;
        public static final int normal = 2131296625;
        public static final int notification_background = 2131296629;
        public static final int notification_main_column = 2131296630;
        public static final int notification_main_column_container = 2131296631;
        public static final int right_icon = 2131296695;
        public static final int right_side = 2131296696;
        public static final int text = 2131296779;
        public static final int text2 = 2131296781;
        public static final int time = 2131296798;
        public static final int title = 2131296801;

        private id() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131230980;
        public static final int notification_bg = 2131230981;
        public static final int notification_bg_low = 2131230982;
        public static final int notification_bg_low_normal = 2131230983;
        public static final int notification_bg_low_pressed = 2131230984;
        public static final int notification_bg_normal = 2131230985;
        public static final int notification_bg_normal_pressed = 2131230986;
        public static final int notification_icon_background = 2131230987;
        public static final int notification_template_icon_bg = 2131230988;
        public static final int notification_template_icon_low_bg = 2131230989;
        public static final int notification_tile_bg = 2131230990;
        public static final int notify_panel_notification_icon_bg = 2131230991;

        private drawable() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165284;
        public static final int compat_button_inset_vertical_material = 2131165285;
        public static final int compat_button_padding_horizontal_material = 2131165286;
        public static final int compat_button_padding_vertical_material = 2131165287;
        public static final int compat_control_corner_material = 2131165288;
        public static final int notification_action_icon_size = 2131165423;
        public static final int notification_action_text_size = 2131165424;
        public static final int notification_big_circle_margin = 2131165425;
        public static final int notification_content_margin_start = 2131165426;
        public static final int notification_large_icon_height = 2131165427;
        public static final int notification_large_icon_width = 2131165428;
        public static final int notification_main_column_padding_top = 2131165429;
        public static final int notification_media_narrow_margin = 2131165430;
        public static final int notification_right_icon_size = 2131165431;
        public static final int notification_right_side_padding_top = 2131165432;
        public static final int notification_small_icon_background_padding = 2131165433;
        public static final int notification_small_icon_size_as_large = 2131165434;
        public static final int notification_subtext_size = 2131165435;
        public static final int notification_top_pad = 2131165436;
        public static final int notification_top_pad_large_text = 2131165437;

        private dimen() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131099811;
        public static final int notification_icon_bg_color = 2131099812;
        public static final int ripple_material_light = 2131099824;
        public static final int secondary_text_default_material_light = 2131099826;

        private color() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;
        public static final int enable_system_alarm_service_default = 2131034116;
        public static final int enable_system_job_service_default = 2131034117;
        public static final int workmanager_test_configuration = 2131034119;

        private bool() {
        }
    }

    public static final class attr {
        public static final int font = 2130968841;
        public static final int fontProviderAuthority = 2130968844;
        public static final int fontProviderCerts = 2130968845;
        public static final int fontProviderFetchStrategy = 2130968846;
        public static final int fontProviderFetchTimeout = 2130968847;
        public static final int fontProviderPackage = 2130968848;
        public static final int fontProviderQuery = 2130968849;
        public static final int fontStyle = 2130968850;
        public static final int fontWeight = 2130968852;

        private attr() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131755317;
        public static final int TextAppearance_Compat_Notification_Info = 2131755318;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131755320;
        public static final int TextAppearance_Compat_Notification_Time = 2131755323;
        public static final int TextAppearance_Compat_Notification_Title = 2131755325;
        public static final int Widget_Compat_NotificationActionContainer = 2131755498;
        public static final int Widget_Compat_NotificationActionText = 2131755499;

        private style() {
        }
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131689801;

        private string() {
        }
    }

    private R() {
    }
}
