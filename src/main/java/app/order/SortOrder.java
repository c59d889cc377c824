package app.order;

public enum SortOrder {
    TOP_DOWN, BOTTOM_UP;

    /**
     * Built once at class initialisation from values(), so it covers every constant.
     */
    private static final fe.a_2 lookup = fe.b_2.a(SortOrder.values());
}
