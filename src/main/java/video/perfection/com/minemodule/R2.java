package video.perfection.com.minemodule;

/**
 * The view ids the share dialogs name in their ButterKnife annotations, as constants (the same
 * values as R.id).
 */
public final class R2 {

    private R2() {
    }

    public static final class id {
        public static final int btn_share_cancel = R.id.btn_share_cancel;
        public static final int content_container = R.id.content_container;
        public static final int mine_module_share_bg_cover = R.id.mine_module_share_bg_cover;
        public static final int out_side_container = R.id.out_side_container;
        public static final int share_recycler_view_row_1 = R.id.share_recycler_view_row_1;
        public static final int share_recycler_view_row_2 = R.id.share_recycler_view_row_2;
        public static final int share_tips = R.id.share_tips;

        private id() {
        }
    }
}
