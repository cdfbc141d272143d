package com.galtelio.picklist;

public final class R {
    private R() {}

    public static final class string {
        private string() {}
        public static int app_name = 0x7f0d0023;

        public static int action_refresh = 0x7f0d001e;
        public static int action_back = 0x7f0d001b;
        public static int action_close = 0x7f0d001d;
        public static int action_save = 0x7f0d0020;
        public static int action_cancel = 0x7f0d001c;
        public static int action_retry = 0x7f0d001f;
        public static int action_sign_out = 0x7f0d0021;

        public static int login_corporate_id = 0x7f0d004a;
        public static int login_username = 0x7f0d005a;
        public static int login_password = 0x7f0d0052;
        public static int login_show_password = 0x7f0d0056;
        public static int login_hide_password = 0x7f0d0050;
        public static int login_sign_in = 0x7f0d0057;
        public static int login_signing_in = 0x7f0d0058;
        public static int login_server_settings = 0x7f0d0055;
        public static int login_hide_server_settings = 0x7f0d0051;
        public static int login_server = 0x7f0d0053;
        public static int login_server_hint = 0x7f0d0054;
        public static int login_footer = 0x7f0d004f;
        public static int login_error_required = 0x7f0d004d;
        public static int login_error_missing = 0x7f0d004b;
        public static int login_error_no_company = 0x7f0d004c;
        public static int login_company_corporate_id = 0x7f0d0048;
        public static int login_error_role = 0x7f0d004e;
        public static int login_subtitle = 0x7f0d0059;
        public static int login_choose_company = 0x7f0d0046;
        public static int login_choose_company_hint = 0x7f0d0047;
        public static int login_company_fallback = 0x7f0d0049;

        public static int orders_title_all = 0x7f0d00a8;
        public static int orders_title_mine = 0x7f0d00a9;
        public static int orders_subtitle = 0x7f0d00a7;
        public static int orders_filter_none = 0x7f0d009b;
        public static int orders_loading = 0x7f0d009d;
        public static int orders_empty_title = 0x7f0d0098;
        public static int orders_empty_message = 0x7f0d0097;
        public static int orders_error_title = 0x7f0d009a;
        public static int orders_error_stale = 0x7f0d0099;
        public static int orders_sign_out_title = 0x7f0d00a5;
        public static int orders_sign_out_message = 0x7f0d00a4;

        public static int order_number = 0x7f0d0096;
        public static int orders_not_started = 0x7f0d009e;
        public static int orders_return_requested = 0x7f0d00a0;
        public static int orders_ready = 0x7f0d009f;
        public static int orders_in_progress = 0x7f0d009c;
        public static int orders_started = 0x7f0d00a6;
        public static int orders_search = 0x7f0d00a1;
        public static int orders_search_clear = 0x7f0d00a2;
        public static int orders_search_none = 0x7f0d00a3;

        public static int picklist_title = 0x7f0d00e6;
        public static int picklist_loading = 0x7f0d00ca;
        public static int picklist_customer = 0x7f0d00b6;
        public static int picklist_shipping = 0x7f0d00e0;
        public static int picklist_payment = 0x7f0d00d0;
        public static int picklist_read_only_title = 0x7f0d00d7;
        public static int picklist_read_only_message = 0x7f0d00d6;
        public static int picklist_picker = 0x7f0d00d1;
        public static int picklist_not_found = 0x7f0d00cd;
        public static int picklist_back_to_orders = 0x7f0d00ad;
        public static int picklist_error_title = 0x7f0d00be;
        public static int picklist_save_error_title = 0x7f0d00de;
        public static int picklist_return_title = 0x7f0d00db;
        public static int picklist_return_message = 0x7f0d00d9;
        public static int picklist_return_message_no_reason = 0x7f0d00da;
        public static int picklist_return_by_fallback = 0x7f0d00d8;
        public static int picklist_accept_return = 0x7f0d00ab;
        public static int picklist_accepting = 0x7f0d00ac;
        public static int picklist_err_conflict = 0x7f0d00bc;
        public static int picklist_returned_title = 0x7f0d00dd;
        public static int picklist_returned_message = 0x7f0d00dc;
        public static int picklist_started = 0x7f0d00e1;
        public static int picklist_fully_picked = 0x7f0d00c8;
        public static int picklist_err_offline_finish = 0x7f0d00bd;
        public static int picklist_no_location = 0x7f0d00cc;
        public static int picklist_note = 0x7f0d00ce;
        public static int picklist_col_item = 0x7f0d00b1;
        public static int picklist_col_stock = 0x7f0d00b5;
        public static int picklist_col_ordered = 0x7f0d00b3;
        public static int picklist_col_picked = 0x7f0d00b4;
        public static int picklist_col_balance = 0x7f0d00ae;
        public static int picklist_col_fully = 0x7f0d00af;
        public static int picklist_col_location = 0x7f0d00b2;
        public static int picklist_col_image = 0x7f0d00b0;
        public static int picklist_qty_ordered = 0x7f0d00d4;
        public static int picklist_qty_label = 0x7f0d00d3;
        public static int picklist_increase = 0x7f0d00c9;
        public static int picklist_decrease = 0x7f0d00b7;
        public static int picklist_view_image = 0x7f0d00e7;
        public static int picklist_scan = 0x7f0d00df;
        public static int picklist_weight = 0x7f0d00e8;
        public static int picklist_weight_unit = 0x7f0d00ea;
        public static int picklist_status_not_picked = 0x7f0d00e4;
        public static int picklist_status_done = 0x7f0d00e3;
        public static int picklist_status_balance = 0x7f0d00e2;
        public static int picklist_mark_fully = 0x7f0d00cb;
        public static int picklist_qty_title = 0x7f0d00d5;
        public static int picklist_ordered_qty = 0x7f0d00cf;
        public static int picklist_stock_qty = 0x7f0d00e5;
        public static int picklist_edit_qty = 0x7f0d00bb;
        public static int picklist_qty_invalid = 0x7f0d00d2;
        public static int picklist_weight_invalid = 0x7f0d00e9;
        public static int picklist_finish = 0x7f0d00bf;
        public static int picklist_finish_hint = 0x7f0d00c0;
        public static int picklist_finish_partly = 0x7f0d00c2;
        public static int picklist_finish_partly_line = 0x7f0d00c3;
        public static int picklist_finish_title = 0x7f0d00c4;
        public static int picklist_finish_message = 0x7f0d00c1;
        public static int picklist_finishing = 0x7f0d00c7;
        public static int picklist_discard = 0x7f0d00b8;
        public static int picklist_discard_title = 0x7f0d00ba;
        public static int picklist_discard_message = 0x7f0d00b9;
        public static int picklist_finished_title = 0x7f0d00c6;
        public static int picklist_finished_message = 0x7f0d00c5;

        public static int dash = 0x7f0d0040;
        public static int percent = 0x7f0d00aa;

        public static int save_offline = 0x7f0d00f1;
        public static int save_saving = 0x7f0d00f4;
        public static int save_saved = 0x7f0d00f3;
        public static int save_failed = 0x7f0d00f0;
        public static int save_retry = 0x7f0d00f2;

        public static int scan_title = 0x7f0d00fd;
        public static int scan_added_full = 0x7f0d00f6;
        public static int scan_locked = 0x7f0d00f9;
        public static int scan_done = 0x7f0d00f7;
        public static int scan_unknown = 0x7f0d00fe;
        public static int scan_added = 0x7f0d00f5;
        public static int scan_over_pick = 0x7f0d00fa;
        public static int scan_hint = 0x7f0d00f8;
        public static int scan_permission = 0x7f0d00fb;
        public static int scan_permission_grant = 0x7f0d00fc;

        public static int progress_lines = 0x7f0d00ec;
        public static int progress_complete = 0x7f0d00eb;
        public static int progress_remaining = 0x7f0d00ed;
    }

    public static final class color {
        private color() {}
        public static int brand_primary = 0x7f050022;
        public static int brand_primary_container = 0x7f050023;
        public static int brand_bar = 0x7f050021;
        public static int window_background = 0x7f050069;
    }

    public static final class drawable {
        private drawable() {}
        public static int ic_inventory = 0x7f070078;
        public static int ic_location = 0x7f07007c;
        public static int ic_schedule = 0x7f07007f;
        public static int ic_local_shipping = 0x7f07007b;
        public static int ic_image = 0x7f070077;
        public static int ic_error_outline = 0x7f070076;
        public static int ic_cloud_off = 0x7f070075;
        public static int ic_check_circle = 0x7f070074;
        public static int ic_scan = 0x7f07007e;
        public static int ic_remove = 0x7f07007d;
        public static int ic_undo = 0x7f070080;
        public static int splash_logo = 0x7f070092;
        public static int illus_login = 0x7f070083;
        public static int illus_orders_empty = 0x7f070084;
        public static int illus_error = 0x7f070082;
        public static int ic_launcher_foreground = 0x7f07007a;
        public static int ic_launcher_background = 0x7f070079;
    }

    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher = 0x7f0c0000;
    }

    public static final class style {
        private style() {}
        public static int Theme_Picklist = 0x7f0e0116;
        public static int Theme_Picklist_Starting = 0x7f0e0117;
    }

    public static final class xml {
        private xml() {}
        public static int network_security_config = 0x7f100000;
    }
}
