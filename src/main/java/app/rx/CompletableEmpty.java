package app.rx;

public final class CompletableEmpty extends zc.b_2 {

    /**
     * Stateless, so one shared instance serves every subscriber.
     */
    public static final zc.b_2 INSTANCE = new CompletableEmpty();


    private CompletableEmpty() {
    }

    @Override
    public void m(zc.c_2 observer) {

        gd.c_2.a(observer);
    }
}
