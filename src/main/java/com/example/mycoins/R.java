package com.example.mycoins;

public final class R {

    public static final class array {
        public static final int filter_field_vals = 2130837504;
        public static final int filter_fields = 2130837505;

        private array() {
        }
    }

    public static final class color {
        public static final int colorAccent = 2131034152;
        public static final int colorPrimary = 2131034153;
        public static final int colorPrimaryDark = 2131034154;

        private color() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131099726;
        public static final int activity_vertical_margin = 2131099727;
        public static final int toolbar_elevation = 2131099772;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int ic_launcher = 2131165283;
        public static final int ic_launcher_background = 2131165284;
        public static final int ic_launcher_foreground = 2131165285;
        public static final int no_image = 2131165287;

        private drawable() {
        }
    }

    public static final class id {
        public static final int AvRv = 2131230722;
        public static final int action_about = 2131230764;
        public static final int action_open = 2131230781;
        public static final int action_search = 2131230782;
        public static final int action_settings = 2131230783;
        public static final int coin_details = 2131230799;
        public static final int coin_image = 2131230800;
        public static final int coin_obverse = 2131230801;
        public static final int coin_reverse = 2131230802;
        public static final int cointitle = 2131230803;
        public static final int editSearchDialogUserInput = 2131230813;
        public static final int fragment_settings_activity = 2131230819;
        public static final int layout_root = 2131230831;
        public static final int listview_coins = 2131230836;
        public static final int parent_layout = 2131230849;
        public static final int rvcoins = 2131230856;
        public static final int searchtextView = 2131230871;
        public static final int text_version = 2131230901;
        public static final int title = 2131230903;
        public static final int toolbar = 2131230906;
        public static final int toolbar_searchtext = 2131230907;
        public static final int toolbar_settings_activity = 2131230908;
        public static final int toolbar_title = 2131230909;
        public static final int year = 2131230918;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_about = 2131427356;
        public static final int activity_coin = 2131427357;
        public static final int activity_image = 2131427358;
        public static final int activity_main = 2131427359;
        public static final int activity_settings = 2131427360;
        public static final int activity_swipeable = 2131427361;
        public static final int activity_swipeable_coin = 2131427362;
        public static final int list_item = 2131427367;
        public static final int search = 2131427390;
        public static final int toolbar = 2131427395;

        private layout() {
        }
    }

    public static final class menu {
        public static final int menu_activity_main = 2131492864;

        private menu() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131558400;
        public static final int ic_launcher_round = 2131558401;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int action_about = 2131623963;
        public static final int action_open = 2131623964;
        public static final int action_search = 2131623965;
        public static final int action_settings = 2131623966;
        public static final int app_name = 2131623967;
        public static final int coin_side_obverse = 2131623969;
        public static final int coin_side_reverse = 2131623970;
        public static final int could_not_open_database = 2131623972;
        public static final int could_not_open_sd = 2131623973;
        public static final int dialog_title_barcode = 2131623974;
        public static final int dialog_title_coin = 2131623975;
        public static final int dialog_title_country = 2131623976;
        public static final int dialog_title_diameter = 2131623977;
        public static final int dialog_title_features = 2131623978;
        public static final int dialog_title_material = 2131623979;
        public static final int dialog_title_mint = 2131623980;
        public static final int dialog_title_note = 2131623981;
        public static final int dialog_title_period = 2131623982;
        public static final int dialog_title_region_ruler = 2131623983;
        public static final int dialog_title_ruler = 2131623984;
        public static final int dialog_title_series = 2131623985;
        public static final int dialog_title_unit = 2131623986;
        public static final int dialog_title_weight = 2131623987;
        public static final int dialog_title_year = 2131623988;
        public static final int file_chooser = 2131623992;
        public static final int filter_all = 2131623993;
        public static final int filter_all_countries = 2131623994;
        public static final int filter_all_materials = 2131623995;
        public static final int filter_all_mints = 2131623996;
        public static final int filter_all_nominals = 2131623997;
        public static final int filter_all_periods = 2131623998;
        public static final int filter_all_rulers = 2131623999;
        public static final int filter_all_series = 2131624000;
        public static final int filter_empty = 2131624001;
        public static final int filter_empty_series = 2131624002;
        public static final int filter_field = 2131624003;
        public static final int license = 2131624005;
        public static final int open = 2131624007;
        public static final int preference_filter_field_key = 2131624009;
        public static final int preference_filter_field_summary_on = 2131624010;
        public static final int search_info = 2131624011;
        public static final int searchtitle = 2131624013;
        public static final int settings_filter_title = 2131624014;
        public static final int version = 2131624020;
        public static final int visit_homepage = 2131624021;
        public static final int where_first = 2131624022;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme = 2131689477;

        private style() {
        }
    }

    public static final class xml {
        public static final int preferences = 2131820545;

        private xml() {
        }
    }

    private R() {
    }
}
