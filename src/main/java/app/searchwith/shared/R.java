package app.searchwith.shared;

public final class R {
    private R() {}

    public static final class string {
        private string() {}

        public static int app_name = 0x7f0a0001;
    }

    public static final class drawable {
        private drawable() {}

        public static int app_logo_full = 0x7f040000;
        public static int ic_launcher_background = 0x7f040030;
        public static int ic_launcher_foreground = 0x7f040031;

        public static int ic_google = 0x7f040028;
        public static int ic_bing = 0x7f04000B;
        public static int ic_yandex = 0x7f04005A;
        public static int ic_baidu = 0x7f040007;

        public static int ic_duckduckgo = 0x7f04001D;
        public static int ic_startpage = 0x7f04004A;
        public static int ic_ecosia = 0x7f04001F;
        public static int ic_brave_search = 0x7f04000E;
        public static int ic_qwant = 0x7f040042;
        public static int ic_you_com = 0x7f04005B;
        public static int ic_swisscows = 0x7f04004B;

        public static int ic_perplexity = 0x7f04003C;
        public static int ic_chatgpt = 0x7f040016;
        public static int ic_gemini = 0x7f040024;
        public static int ic_claude = 0x7f040017;
        public static int ic_mistral = 0x7f040038;
        public static int ic_phind = 0x7f04003D;
        public static int ic_poe = 0x7f04003F;

        public static int ic_stackoverflow = 0x7f040049;
        public static int ic_npm = 0x7f04003A;
        public static int ic_pypi = 0x7f040040;
        public static int ic_mdn_web_docs = 0x7f040035;
        public static int ic_gitlab = 0x7f040027;
        public static int ic_docker_hub = 0x7f04001C;

        public static int ic_android_dev = 0x7f040003;
        public static int ic_macrumors = 0x7f040033;
        public static int ic_avforums = 0x7f040006;

        public static int ic_github = 0x7f040026;
        public static int ic_youtube = 0x7f04005C;
        public static int ic_reddit = 0x7f040043;
        public static int ic_wikipedia = 0x7f040056;
        public static int ic_quora = 0x7f040041;
        public static int ic_pinterest = 0x7f04003E;
        public static int ic_x_twitter = 0x7f040058;
        public static int ic_amazon = 0x7f040002;

        public static int ic_google_news = 0x7f040029;
        public static int ic_bbc_news = 0x7f040008;
        public static int ic_cnn = 0x7f040018;
        public static int ic_reuters = 0x7f040045;
        public static int ic_the_guardian = 0x7f04004D;
        public static int ic_the_new_york_times = 0x7f04004E;
        public static int ic_bloomberg = 0x7f04000C;
        public static int ic_marketwatch = 0x7f040034;

        public static int ic_kayak = 0x7f04002F;
        public static int ic_tripadvisor = 0x7f040051;
        public static int ic_expedia = 0x7f040021;
        public static int ic_booking_com = 0x7f04000D;

        public static int ic_ebay = 0x7f04001E;
        public static int ic_walmart = 0x7f040055;
        public static int ic_target = 0x7f04004C;
        public static int ic_best_buy = 0x7f040009;
        public static int ic_aliexpress = 0x7f040001;
        public static int ic_etsy = 0x7f040020;
        public static int ic_instacart = 0x7f04002D;
        public static int ic_netflix = 0x7f040039;
        public static int ic_spotify = 0x7f040048;
        public static int ic_tiktok = 0x7f040050;
        public static int ic_twitch = 0x7f040053;
        public static int ic_soundcloud = 0x7f040047;

        public static int ic_wolfram_alpha = 0x7f040057;
        public static int ic_merriam_webster = 0x7f040036;
        public static int ic_britannica = 0x7f04000F;
        public static int ic_oxford_learner_s = 0x7f04003B;
        public static int ic_genius = 0x7f040025;
        public static int ic_linkedin = 0x7f040032;
        public static int ic_instagram = 0x7f04002E;
        public static int ic_facebook = 0x7f040022;
        public static int ic_threads = 0x7f04004F;
        public static int ic_tumblr = 0x7f040052;

        public static int ic_hacker_news = 0x7f04002A;
        public static int ic_resetera = 0x7f040044;
        public static int ic_ign = 0x7f04002B;
        public static int ic_gamespot = 0x7f040023;
        public static int ic_metacritic = 0x7f040037;
        public static int ic_rottentomatoes = 0x7f040046;
        public static int ic_imdb = 0x7f04002C;
        public static int ic_dailymotion = 0x7f04001A;
        public static int ic_vimeo = 0x7f040054;
        public static int ic_discogs = 0x7f04001B;
        public static int ic_coinmarketcap = 0x7f040019;
        public static int ic_yahoo_finance = 0x7f040059;
        public static int ic_bilibili = 0x7f04000A;

        public static int ic_arrow_forward = 0x7f040005;
        public static int ic_arrow_drop_down = 0x7f040004;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 0x7f080000;
        public static int ic_launcher_foreground = 0x7f080001;
        public static int ic_launcher_round = 0x7f080002;
    }

    public static final class raw {
        private raw() {}

        public static int adjectives = 0x7f090000;
        public static int engines = 0x7f090001;
        public static int nouns = 0x7f090002;
    }

    public static final class style {
        private style() {}

        public static int Theme_SearchWith = 0x7f0b0008;
        public static int Theme_SearchWith_Transparent = 0x7f0b0009;
    }
}
