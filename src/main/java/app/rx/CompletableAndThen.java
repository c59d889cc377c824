package app.rx;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Completes only after first and then second complete; an error from either ends the chain.
 */
public final class CompletableAndThen extends zc.b_2 {

    final zc.d_2 first;

    final zc.d_2 second;

    public CompletableAndThen(zc.d_2 first, zc.d_2 next) {
        this.first = first;
        this.second = next;
    }

    @Override
    protected void m(zc.c_2 observer) {
        // Second is not subscribed here; AndThenSubscriber subscribes it once first completes.
        first.a(new AndThenSubscriber(observer, second));
    }

    static final class AndThenSubscriber
            extends AtomicReference
            implements zc.c_2, cd.b_2 {

        private static final long serialVersionUID = -4101678820158072998L;
        final zc.c_2 downstream;

        final zc.d_2 other;

        AndThenSubscriber(zc.c_2 actual, zc.d_2 next) {
            this.downstream = actual;
            this.other = next;
        }

        @Override
        public void a(cd.b_2 d) {
            // Downstream is handed this subscriber only when gd.b_2.k accepts d.
            if (gd.b_2.k(this, d)) {

                downstream.a(this);
            }
        }

        @Override
        public void g() {
            gd.b_2.a(this);
        }

        @Override
        public boolean h() {
            return gd.b_2.c((cd.b_2) get());
        }

        @Override
        public void onError(Throwable e) {
            // An error from first goes downstream, and second is never subscribed.
            downstream.onError(e);

        }

        @Override
        public void d() {
            // FirstObserver gets this as parent, so second's disposable goes into the same
            // reference that g() and h() use.
            other.a(new FirstObserver(this, downstream));
        }
    }

    static final class FirstObserver implements zc.c_2 {

        final AtomicReference parent;

        final zc.c_2 downstream;

        FirstObserver(AtomicReference parent, zc.c_2 actual) {
            this.parent = parent;
            this.downstream = actual;
        }

        @Override
        public void a(cd.b_2 d) {
            gd.b_2.d(parent, d);
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void d() {
            downstream.d();
        }
    }
}
