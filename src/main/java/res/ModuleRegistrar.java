package res;

/**
 * R-like table of the resources the common pull-to-refresh header inflates and looks up.
 */
public final class ModuleRegistrar {

    private ModuleRegistrar() {
    }

    public static final class layout {
        public static final int ptr_header_layout_mb = R.layout.ptr_header_layout_mb;
    }

    public static final class id {
        public static final int ptr_header_v1 = R.id.ptr_header_v1;
        public static final int ptr_header_rotate_view = R.id.ptr_header_rotate_view;
        public static final int ptr_header_title = R.id.ptr_header_title;
        public static final int ptr_header_v2 = R.id.ptr_header_v2;
        public static final int ptr_header_lottie_view = R.id.ptr_header_lottie_view;
        public static final int ptr_header_title_v2 = R.id.ptr_header_title_v2;
    }
}
