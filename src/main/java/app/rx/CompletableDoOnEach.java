package app.rx;

import io.reactivex.exceptions.CompositeException;

/**
 * Runs hooks around a source's signals; every hook call is caught, so hook failures are rerouted
 * rather than thrown.
 */
public final class CompletableDoOnEach extends zc.b_2 {
    final zc.d_2 source;
    final fd.d_2 onSubscribe;
    final fd.d_2 onError;
    final fd.a_2 onComplete;
    final fd.a_2 onTerminate;
    final fd.a_2 onAfterTerminate;
    final fd.a_2 onDispose;

    public CompletableDoOnEach(zc.d_2 source,
                               fd.d_2 onSubscribe, fd.d_2 onError,
                               fd.a_2 onComplete,
                               fd.a_2 onTerminate,
                               fd.a_2 onAfterTerminate,
                               fd.a_2 onDispose) {
        this.source = source;
        this.onSubscribe = onSubscribe;
        this.onError = onError;
        this.onComplete = onComplete;
        this.onTerminate = onTerminate;
        this.onAfterTerminate = onAfterTerminate;
        this.onDispose = onDispose;
    }

    @Override
    protected void m(final zc.c_2 observer) {
        source.a(new DoOnEachObserver(observer));
    }

    final class DoOnEachObserver implements zc.c_2, cd.b_2 {
        final zc.c_2 downstream;
        cd.b_2 upstream;

        DoOnEachObserver(zc.c_2 observer) {
            this.downstream = observer;
        }

        @Override
        public void a(cd.b_2 d) {
            try {
                // Runs before downstream sees anything; if it fails, downstream never receives
                // this observer.
                onSubscribe.accept(d);
            } catch (Throwable e) {
                dd.a_2.b(e);
                d.g();
                // DISPOSED makes a later d() a no-op and sends a later onError to vd.a_2.q.
                upstream = gd.b_2.DISPOSED;
                gd.c_2.e(e, downstream);
                return;
            }
            if (gd.b_2.l(this.upstream, d)) {
                this.upstream = d;
                downstream.a(this);
            }
        }

        @Override
        public void d() {
            if (upstream == gd.b_2.DISPOSED) {
                return;
            }
            try {
                // Order: onComplete, then onTerminate; a throw from either turns completion into
                // an error and skips onAfterTerminate.
                onComplete.run();
                onTerminate.run();
            } catch (Throwable e) {
                dd.a_2.b(e);
                downstream.onError(e);
                return;
            }

            downstream.d();

            // Runs after downstream has terminated, so its failures can only go to vd.a_2.q.
            runAfterTerminate();
        }

        @Override
        public void g() {
            try {
                // A failing onDispose is reported but does not stop upstream.g().
                onDispose.run();
            } catch (Throwable ex) {
                dd.a_2.b(ex);
                vd.a_2.q(ex);
            }
            upstream.g();
        }

        @Override
        public boolean h() {
            return upstream.h();
        }

        @Override
        public void onError(Throwable e) {
            if (upstream == gd.b_2.DISPOSED) {
                vd.a_2.q(e);
                return;
            }
            try {
                // If onError throws, onTerminate is skipped and the hook failure is merged with e.
                onError.accept(e);
                onTerminate.run();
            } catch (Throwable ex) {
                dd.a_2.b(ex);
                e = new CompositeException(e, ex);
            }

            downstream.onError(e);

            runAfterTerminate();
        }

        void runAfterTerminate() {
            try {
                onAfterTerminate.run();
            } catch (Throwable e) {
                dd.a_2.b(e);
                vd.a_2.q(e);
            }
        }
    }
}
