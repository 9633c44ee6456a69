package com.braridor.bedtime;

public final class R {
    private R() {}

    public static final class array {
        public static int routine_size_entries=2130903040;
        public static int routine_size_values=2130903041;
        private array() {}
    }

    public static final class color {
        public static int black=2131099681;
        public static int complete=2131099694;
        public static int coral=2131099695;
        public static int coral_dark=2131099696;
        public static int coral_light=2131099697;
        public static int incomplete=2131099746;
        public static int indigo=2131099747;
        public static int indigo_dark=2131099748;
        public static int overlay=2131100402;
        public static int white=2131100426;
        private color() {}
    }

    public static final class dimen {
        public static int congrats_icon_size=2131165277;
        public static int congrats_padding=2131165278;
        public static int congrats_text_size=2131165279;
        public static int routine_icon_size=2131165982;
        public static int routine_icon_size_large=2131165983;
        public static int routine_icon_size_small=2131165984;
        public static int routine_padding=2131165985;
        public static int routine_padding_large=2131165986;
        public static int routine_padding_small=2131165987;
        public static int routine_text_size=2131165988;
        public static int routine_text_size_large=2131165989;
        public static int routine_text_size_small=2131165990;
        public static int settings_icon_padding=2131165991;
        public static int settings_icon_size=2131165992;
        public static int title_padding=2131165993;
        public static int title_size=2131165994;
        private dimen() {}
    }

    public static final class drawable {
        public static int add=2131230839;
        public static int alarm=2131230840;
        public static int apple=2131230841;
        public static int bathtub=2131230844;
        public static int bed=2131230845;
        public static int chat=2131230854;
        public static int close=2131230855;
        public static int down=2131230861;
        public static int drink_water=2131230862;
        public static int games=2131230863;
        public static int hair_comb=2131230864;
        public static int music=2131230936;
        public static int pajamas=2131230950;
        public static int pillow=2131230951;
        public static int pills=2131230952;
        public static int praying=2131230953;
        public static int reading=2131230955;
        public static int settings=2131230956;
        public static int sleeping=2131230957;
        public static int soap=2131230958;
        public static int table_lamp=2131230959;
        public static int teddy_bear=2131230960;
        public static int toilet=2131230962;
        public static int toothbrush=2131230965;
        public static int up=2131230966;
        public static int watching_tv=2131230967;
        private drawable() {}
    }

    public static final class id {
        public static int btn_down=2131296345;
        public static int btn_remove=2131296346;
        public static int btn_settings=2131296347;
        public static int btn_up=2131296348;
        public static int img_icon=2131296454;
        public static int lyt_congrats=2131296475;
        public static int lyt_list=2131296476;
        public static int lyt_root=2131296477;
        public static int settings=2131296627;
        public static int txt_activity=2131296708;
        public static int txt_title=2131296709;
        private id() {}
    }

    public static final class layout {
        public static int activity_add_routine_item=2131492892;
        public static int activity_main=2131492893;
        public static int routine_item_preference=2131492985;
        public static int routine_item_row=2131492986;
        public static int routine_item_row_large=2131492987;
        public static int routine_item_row_small=2131492988;
        public static int settings_activity=2131492992;
        private layout() {}
    }

    public static final class mipmap {
        public static int icon=2131623936;
        private mipmap() {}
    }

    public static final class raw {
        public static int congrats=2131755008;
        public static int done01=2131755009;
        public static int done02=2131755010;
        public static int done03=2131755011;
        public static int done04=2131755012;
        public static int done05=2131755013;
        public static int done06=2131755014;
        public static int done07=2131755015;
        public static int done08=2131755016;
        public static int done09=2131755017;
        private raw() {}
    }

    public static final class string {
        public static int activity_alarm=2131820571;
        public static int activity_apple=2131820572;
        public static int activity_bath=2131820573;
        public static int activity_bed=2131820574;
        public static int activity_chat=2131820575;
        public static int activity_comb=2131820576;
        public static int activity_drink=2131820577;
        public static int activity_face=2131820578;
        public static int activity_games=2131820579;
        public static int activity_lamp=2131820580;
        public static int activity_music=2131820581;
        public static int activity_pajamas=2131820582;
        public static int activity_pills=2131820583;
        public static int activity_potty=2131820584;
        public static int activity_praying=2131820585;
        public static int activity_reading=2131820586;
        public static int activity_sleeping=2131820587;
        public static int activity_teddy=2131820588;
        public static int activity_toothbrush=2131820589;
        public static int activity_tv=2131820590;
        public static int add_new=2131820591;
        public static int app_name=2131820593;
        public static int congrats_header=2131820605;
        public static int congrats_message=2131820606;
        public static int main_title=2131820633;
        public static int move_down=2131820656;
        public static int move_up=2131820657;
        public static int remove=2131820727;
        public static int settings_about=2131820732;
        public static int settings_about_info=2131820733;
        public static int settings_about_privacy=2131820734;
        public static int settings_activities_header=2131820735;
        public static int settings_appearance=2131820736;
        public static int settings_credits_icons=2131820737;
        public static int settings_credits_sounds=2131820738;
        public static int settings_icon_description=2131820739;
        public static int settings_routine_size=2131820740;
        public static int settings_routine_size_large=2131820741;
        public static int settings_routine_size_normal=2131820742;
        public static int settings_routine_size_small=2131820743;
        private string() {}
    }

    public static final class style {
        public static int Theme_Bedtime=2131886657;
        public static int Theme_BedtimeDialog=2131886658;
        private style() {}
    }

    public static final class xml {
        public static int backup_rules=2132017152;
        public static int data_extraction_rules=2132017153;
        public static int root_preferences=2132017154;
        private xml() {}
    }
}
