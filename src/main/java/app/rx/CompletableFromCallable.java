package app.rx;

import java.util.concurrent.Callable;

public final class CompletableFromCallable extends zc.b_2 {

    final Callable callable;

    public CompletableFromCallable(Callable callable) {
        this.callable = callable;
    }

    @Override
    protected void m(zc.c_2 observer) {
        // Same ordering and d.h() checks as CompletableFromAction.
        cd.b_2 d = cd.c_2.b();
        observer.a(d);
        try {
            // The returned value is discarded; only a normal return versus a throw matters.
            callable.call();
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
