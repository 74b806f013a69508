package com.ralravex.stickerlab;

public final class R {
    private R() {}

    public static final class color {
        public static int bottom_nav_color = 0x7f050021;
        public static int canvas_background = 0x7f05002c;
        public static int canvas_grid = 0x7f05002d;
        public static int ic_launcher_background = 0x7f05006d;
        public static int lime_green = 0x7f05006e;
        public static int lime_green_dark = 0x7f05006f;
        public static int lime_green_light = 0x7f050070;
        public static int md_error = 0x7f0502c5;
        public static int md_on_error = 0x7f0502c6;
        public static int md_on_primary = 0x7f0502c7;
        public static int md_on_primary_container = 0x7f0502c8;
        public static int md_on_secondary = 0x7f0502c9;
        public static int md_on_secondary_container = 0x7f0502ca;
        public static int md_on_tertiary = 0x7f0502cb;
        public static int md_on_tertiary_container = 0x7f0502cc;
        public static int md_primary = 0x7f0502cd;
        public static int md_primary_container = 0x7f0502ce;
        public static int md_secondary = 0x7f0502cf;
        public static int md_secondary_container = 0x7f0502d0;
        public static int md_tertiary = 0x7f0502d1;
        public static int md_tertiary_container = 0x7f0502d2;
        public static int neon_cyan = 0x7f05030a;
        public static int neon_green = 0x7f05030b;
        public static int neon_orange = 0x7f05030c;
        public static int neon_pink = 0x7f05030d;
        public static int neon_purple = 0x7f05030e;
        public static int neon_yellow = 0x7f05030f;
        public static int pe_background = 0x7f050312;
        public static int pe_on_background = 0x7f050313;
        public static int pe_on_surface = 0x7f050314;
        public static int pe_surface = 0x7f050315;
        public static int pe_surface_variant = 0x7f050316;
        public static int toolbar_active = 0x7f05032b;
        public static int toolbar_inactive = 0x7f05032c;
        private color() {}
    }

    public static final class dimen {
        public static int canvas_padding = 0x7f060052;
        public static int color_swatch_margin = 0x7f060057;
        public static int color_swatch_size = 0x7f060058;
        public static int current_color_size = 0x7f060060;
        public static int gallery_corner_radius = 0x7f060097;
        public static int gallery_item_margin = 0x7f060098;
        public static int gallery_item_size = 0x7f060099;
        public static int spacing_lg = 0x7f06031c;
        public static int spacing_md = 0x7f06031d;
        public static int spacing_sm = 0x7f06031e;
        public static int spacing_xl = 0x7f06031f;
        public static int spacing_xs = 0x7f060320;
        public static int store_card_margin = 0x7f060321;
        public static int store_card_padding = 0x7f060322;
        public static int tool_bar_height = 0x7f060323;
        public static int tool_button_size = 0x7f060324;
        public static int tool_icon_size = 0x7f060325;
        private dimen() {}
    }

    public static final class drawable {
        public static int ic_launcher = 0x7f0700a5;
        private drawable() {}
    }

    public static final class id {
        public static int bottom_navigation = 0x7f080061;
        public static int btn_add_sticker = 0x7f080066;
        public static int btn_buy = 0x7f080067;
        public static int btn_clear = 0x7f080068;
        public static int btn_create_pack = 0x7f080069;
        public static int btn_export_zip = 0x7f08006a;
        public static int btn_import_photo = 0x7f08006b;
        public static int btn_pack_delete = 0x7f08006c;
        public static int btn_redo = 0x7f08006d;
        public static int btn_remove_bg = 0x7f08006e;
        public static int btn_restore = 0x7f08006f;
        public static int btn_save = 0x7f080070;
        public static int btn_share = 0x7f080071;
        public static int btn_share_whatsapp = 0x7f080072;
        public static int btn_sticker_remove = 0x7f080073;
        public static int btn_tool_circle = 0x7f080074;
        public static int btn_tool_color_picker = 0x7f080075;
        public static int btn_tool_eraser = 0x7f080076;
        public static int btn_tool_pencil = 0x7f080077;
        public static int btn_tool_rect = 0x7f080078;
        public static int btn_tool_text = 0x7f080079;
        public static int btn_undo = 0x7f08007a;
        public static int chip_all = 0x7f08008a;
        public static int chip_emoji_base = 0x7f08008b;
        public static int chip_gaming = 0x7f08008c;
        public static int chip_group_categories = 0x7f08008d;
        public static int chip_holiday = 0x7f08008e;
        public static int chip_kawaii = 0x7f08008f;
        public static int chip_meme_reaction = 0x7f080090;
        public static int chip_scroll = 0x7f080091;
        public static int chip_text_bubble = 0x7f080092;
        public static int color_bar = 0x7f08009b;
        public static int current_color_preview = 0x7f0800a9;
        public static int empty_state = 0x7f0800d4;
        public static int main_container = 0x7f08011c;
        public static int nav_editor = 0x7f080159;
        public static int nav_graph = 0x7f08015a;
        public static int nav_host_fragment = 0x7f08015b;
        public static int nav_packs = 0x7f08015d;
        public static int nav_store = 0x7f08015e;
        public static int nav_templates = 0x7f08015f;
        public static int pack_detail_author = 0x7f080186;
        public static int pack_detail_container = 0x7f080187;
        public static int pack_detail_name = 0x7f080188;
        public static int pack_info = 0x7f080189;
        public static int pack_name = 0x7f08018a;
        public static int pack_sticker_count = 0x7f08018b;
        public static int pack_stickers_recycler = 0x7f08018c;
        public static int packs_recycler = 0x7f08018e;
        public static int packs_title = 0x7f08018f;
        public static int palette_recycler = 0x7f080190;
        public static int sticker_canvas = 0x7f0801e8;
        public static int sticker_name = 0x7f0801e9;
        public static int sticker_thumbnail = 0x7f0801ea;
        public static int store_item_description = 0x7f0801ec;
        public static int store_item_title = 0x7f0801ed;
        public static int store_recycler = 0x7f0801ee;
        public static int store_title = 0x7f0801ef;
        public static int stroke_bar = 0x7f0801f1;
        public static int stroke_slider = 0x7f0801f2;
        public static int template_category = 0x7f080204;
        public static int template_lock = 0x7f080205;
        public static int template_name = 0x7f080206;
        public static int template_preview = 0x7f080207;
        public static int templates_recycler = 0x7f080208;
        public static int templates_title = 0x7f080209;
        public static int tool_bar = 0x7f08021f;
        public static int top_toolbar = 0x7f080222;
        private id() {}
    }

    public static final class layout {
        public static int activity_main = 0x7f0b001c;
        public static int fragment_editor = 0x7f0b002d;
        public static int fragment_packs = 0x7f0b002e;
        public static int fragment_store = 0x7f0b002f;
        public static int fragment_templates = 0x7f0b0030;
        public static int item_pack = 0x7f0b0033;
        public static int item_sticker = 0x7f0b0034;
        public static int item_store_product = 0x7f0b0035;
        public static int item_template = 0x7f0b0036;
        private layout() {}
    }

    public static final class menu {
        public static int bottom_nav_menu = 0x7f0d0000;
        private menu() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f0e0000;
        public static int ic_launcher_round = 0x7f0e0001;
        private mipmap() {}
    }

    public static final class navigation {
        public static int nav_graph = 0x7f0f0000;
        private navigation() {}
    }

    public static final class string {
        public static int app_name = 0x7f12001c;
        public static int app_tagline = 0x7f12001d;
        public static int cd_color_swatch = 0x7f12002c;
        public static int cd_sticker_thumbnail = 0x7f12002d;
        public static int cd_template_preview = 0x7f12002e;
        public static int cd_tool_button = 0x7f12002f;
        public static int dialog_cancel = 0x7f120047;
        public static int dialog_no = 0x7f120048;
        public static int dialog_ok = 0x7f120049;
        public static int dialog_save_hint = 0x7f12004a;
        public static int dialog_save_title = 0x7f12004b;
        public static int dialog_yes = 0x7f12004c;
        public static int editor_clear = 0x7f12004d;
        public static int editor_clear_confirm = 0x7f12004e;
        public static int editor_import_failed = 0x7f12004f;
        public static int editor_import_photo = 0x7f120050;
        public static int editor_redo = 0x7f120051;
        public static int editor_remove_bg = 0x7f120052;
        public static int editor_save = 0x7f120053;
        public static int editor_share = 0x7f120054;
        public static int editor_sticker_saved = 0x7f120055;
        public static int editor_stroke = 0x7f120056;
        public static int editor_text_hint = 0x7f120057;
        public static int editor_text_instruction = 0x7f120058;
        public static int editor_undo = 0x7f120059;
        public static int nav_editor = 0x7f1200c8;
        public static int nav_packs = 0x7f1200c9;
        public static int nav_store = 0x7f1200ca;
        public static int nav_templates = 0x7f1200cb;
        public static int packs_add_sticker = 0x7f1200cc;
        public static int packs_add_whatsapp = 0x7f1200cd;
        public static int packs_create = 0x7f1200ce;
        public static int packs_create_title = 0x7f1200cf;
        public static int packs_created = 0x7f1200d0;
        public static int packs_delete_confirm = 0x7f1200d1;
        public static int packs_delete_title = 0x7f1200d2;
        public static int packs_deleted = 0x7f1200d3;
        public static int packs_empty = 0x7f1200d4;
        public static int packs_export_share = 0x7f1200d5;
        public static int packs_export_zip = 0x7f1200d6;
        public static int packs_name_hint = 0x7f1200d7;
        public static int packs_no_unassigned = 0x7f1200d8;
        public static int packs_remove_sticker = 0x7f1200d9;
        public static int packs_sticker_count = 0x7f1200da;
        public static int packs_whatsapp_info = 0x7f1200db;
        public static int store_billing_unavailable = 0x7f1200e8;
        public static int store_buy = 0x7f1200e9;
        public static int store_gaming_pack = 0x7f1200ea;
        public static int store_gaming_pack_desc = 0x7f1200eb;
        public static int store_gaming_pack_price = 0x7f1200ec;
        public static int store_holiday_pack = 0x7f1200ed;
        public static int store_holiday_pack_desc = 0x7f1200ee;
        public static int store_holiday_pack_price = 0x7f1200ef;
        public static int store_kawaii_pack = 0x7f1200f0;
        public static int store_kawaii_pack_desc = 0x7f1200f1;
        public static int store_kawaii_pack_price = 0x7f1200f2;
        public static int store_mega_bundle = 0x7f1200f3;
        public static int store_mega_bundle_desc = 0x7f1200f4;
        public static int store_mega_bundle_price = 0x7f1200f5;
        public static int store_purchase_success = 0x7f1200f6;
        public static int store_purchased = 0x7f1200f7;
        public static int store_restore = 0x7f1200f8;
        public static int store_restoring = 0x7f1200f9;
        public static int store_title = 0x7f1200fa;
        public static int templates_all = 0x7f1200fb;
        public static int templates_bubble = 0x7f1200fc;
        public static int templates_emoji = 0x7f1200fd;
        public static int templates_gaming = 0x7f1200fe;
        public static int templates_holiday = 0x7f1200ff;
        public static int templates_kawaii = 0x7f120100;
        public static int templates_loaded = 0x7f120101;
        public static int templates_meme = 0x7f120102;
        public static int templates_premium = 0x7f120103;
        public static int templates_premium_locked = 0x7f120104;
        public static int tool_circle = 0x7f120105;
        public static int tool_color_picker = 0x7f120106;
        public static int tool_eraser = 0x7f120107;
        public static int tool_pencil = 0x7f120108;
        public static int tool_rect = 0x7f120109;
        public static int tool_text = 0x7f12010a;
        private string() {}
    }

    public static final class style {
        public static int TextAppearance_StickerLab_Body = 0x7f130208;
        public static int TextAppearance_StickerLab_Headline = 0x7f130209;
        public static int TextAppearance_StickerLab_Title = 0x7f13020a;
        public static int Theme_StickerLab = 0x7f130274;
        public static int Widget_StickerLab_BottomNavIndicator = 0x7f13045f;
        public static int Widget_StickerLab_BottomNavigation = 0x7f130460;
        public static int Widget_StickerLab_Button = 0x7f130461;
        public static int Widget_StickerLab_Button_Outlined = 0x7f130462;
        public static int Widget_StickerLab_Card = 0x7f130463;
        private style() {}
    }

    public static final class xml {
        public static int file_paths = 0x7f150001;
        private xml() {}
    }
}
