package app.rx;

import io.reactivex.exceptions.CompositeException;

/**
 * Turns a source error into completion when predicate accepts it.
 */
public final class CompletableErrorComplete extends zc.b_2 {

    final zc.d_2 source;

    final fd.g_2 predicate;

    public CompletableErrorComplete(zc.d_2 source, fd.g_2 predicate) {
        this.source = source;
        this.predicate = predicate;
    }

    @Override
    protected void m(zc.c_2 observer) {
        source.a(new ErrorCompleteObserver(observer));
    }

    final class ErrorCompleteObserver
            implements zc.c_2 {

        private final zc.c_2 downstream;

        ErrorCompleteObserver(zc.c_2 observer) {
            downstream = observer;
        }

        @Override
        public void a(cd.b_2 d) {

            // d is passed through as is; this observer adds no disposable of its own.
            downstream.a(d);
        }

        @Override
        public void onError(Throwable e) {
            boolean b;

            try {
                b = predicate.test(e);
            } catch (Throwable ex) {
                dd.a_2.b(ex);
                // A throwing predicate yields both errors, the original first, in one
                // CompositeException.
                downstream.onError(new CompositeException(e, ex));
                return;
            }

            if (b) {
                downstream.d();
            } else {
                downstream.onError(e);
            }
        }

        @Override
        public void d() {
            downstream.d();
        }
    }
}
