package com.rendavik.futopay;

public final class R {
    private R() {}

    public static final class animator {
        public static int rotation_1500_clockwise = 2130837538;
        public static int rotation_2000_clockwise = 2130837539;
        public static int rotation_2500_counter_clockwise = 2130837540;

        private animator() {}
    }

    public static final class color {
        public static int background_payment_overlay = 2131034145;
        public static int background_text_input = 2131034146;
        public static int button_black = 2131034157;
        public static int button_primary = 2131034160;
        public static int pastel_red = 2131034853;
        public static int primary = 2131034854;
        public static int text_cancel_payment_overlay = 2131034949;
        public static int white = 2131034967;

        private color() {}
    }

    public static final class dimen {
        public static int button_corners = 2131099732;
        public static int text_input_radius = 2131100511;

        private dimen() {}
    }

    public static final class drawable {
        public static int background_button_accent = 2131165314;
        public static int background_button_black = 2131165315;
        public static int background_button_pred = 2131165316;
        public static int background_button_primary = 2131165317;
        public static int background_text_input = 2131165318;
        public static int ic_clear_16dp = 2131165370;
        public static int ic_construction = 2131165373;
        public static int ic_error_pred = 2131165374;
        public static int ic_loader = 2131165377;
        public static int ic_loader_animated = 2131165378;
        public static int resource_do = 2131165460;
        public static int stripe = 2131165462;

        private drawable() {}
    }

    public static final class font {
        public static int inter_black = 2131230720;
        public static int inter_bold = 2131230721;
        public static int inter_extra_bold = 2131230722;
        public static int inter_extra_light = 2131230723;
        public static int inter_light = 2131230724;
        public static int inter_medium = 2131230725;
        public static int inter_regular = 2131230726;
        public static int inter_semibold = 2131230727;
        public static int inter_thin = 2131230728;

        private font() {}
    }

    public static final class id {
        public static int button_change_country = 2131296381;
        public static int button_change_currency = 2131296382;
        public static int button_change_postal_code = 2131296383;
        public static int button_pay = 2131296384;
        public static int button_submit = 2131296385;
        public static int dialog_buttons = 2131296473;
        public static int dialog_icon = 2131296474;
        public static int dialog_text = 2131296475;
        public static int dialog_text_details = 2131296476;
        public static int edit_email = 2131296500;
        public static int edit_postal_code = 2131296501;
        public static int image_flag = 2131296584;
        public static int image_loader = 2131296585;
        public static int image_method = 2131296586;
        public static int layout_breakdown = 2131296603;
        public static int layout_loader = 2131296604;
        public static int overlay_recycler_menu_items = 2131296708;
        public static int overlay_slide_up_filter_clear = 2131296709;
        public static int overlay_slide_up_filter_edit = 2131296710;
        public static int overlay_slide_up_filter_layout = 2131296711;
        public static int overlay_slide_up_menu_background = 2131296712;
        public static int overlay_slide_up_menu_cancel = 2131296713;
        public static int overlay_slide_up_menu_items = 2131296714;
        public static int overlay_slide_up_menu_ok = 2131296715;
        public static int overlay_slide_up_menu_ovelay_container = 2131296716;
        public static int overlay_slide_up_menu_title = 2131296717;
        public static int overlay_slide_up_scroll = 2131296718;
        public static int text_country = 2131296882;
        public static int text_country_header = 2131296883;
        public static int text_currency = 2131296884;
        public static int text_currency_abbr = 2131296885;
        public static int text_currency_header = 2131296886;
        public static int text_currency_name = 2131296887;
        public static int text_email_subtext = 2131296888;
        public static int text_error = 2131296890;
        public static int text_license_email = 2131296897;
        public static int text_method = 2131296898;
        public static int text_method_description = 2131296899;
        public static int text_method_header = 2131296900;
        public static int text_method_name = 2131296901;
        public static int text_postal_code = 2131296902;
        public static int text_postal_code_header = 2131296903;
        public static int text_product = 2131296904;
        public static int text_product_price = 2131296905;
        public static int text_subtext = 2131296906;
        public static int text_tax = 2131296907;
        public static int text_tax_percentage = 2131296908;
        public static int text_total = 2131296909;

        private id() {}
    }

    public static final class layout {
        public static int dialog_multi_button = 2131492911;
        public static int payment_checkout = 2131492970;
        public static int payment_country = 2131492971;
        public static int payment_currency = 2131492972;
        public static int payment_currency_other = 2131492973;
        public static int payment_method = 2131492974;
        public static int payment_overlay = 2131492975;
        public static int payment_postal_code = 2131492976;

        private layout() {}
    }

    public static final class string {
        public static int loading = 2131886256;
        public static int ok = 2131886382;

        private string() {}
    }
}
