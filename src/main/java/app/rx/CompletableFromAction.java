package app.rx;

public final class CompletableFromAction extends zc.b_2 {

    final fd.a_2 runnable;

    public CompletableFromAction(fd.a_2 runnable) {
        this.runnable = runnable;
    }

    @Override
    protected void m(zc.c_2 observer) {
        cd.b_2 d = cd.c_2.b();
        // The observer gets d before the action runs; outcomes reach it only while d.h() is false,
        // else errors go to vd.a_2.q.
        observer.a(d);
        try {
            runnable.run();
        } catch (Throwable e) {
            dd.a_2.b(e);
            if (!d.h()) {
                observer.onError(e);
            } else {
                vd.a_2.q(e);
            }
            return;
        }
        if (!d.h()) {
            observer.d();
        }
    }
}
