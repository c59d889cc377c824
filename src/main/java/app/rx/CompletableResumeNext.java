package app.rx;

import io.reactivex.exceptions.CompositeException;

import java.util.concurrent.atomic.AtomicReference;

public final class CompletableResumeNext
        extends zc.b_2 {

    final zc.d_2 source;

    final fd.e_2 resumeFunction;

    public CompletableResumeNext(zc.d_2 source,
                                 fd.e_2 resumeFunction) {
        this.source = source;
        this.resumeFunction = resumeFunction;
    }

    @Override
    protected void m(zc.c_2 observer) {
        ResumeNextObserver parent =
                new ResumeNextObserver(observer, resumeFunction);
        // Downstream gets parent before the source is subscribed, so it holds it from the start.
        observer.a(parent);

        source.a(parent);

    }

    static final class ResumeNextObserver
            extends AtomicReference
            implements zc.c_2, cd.b_2 {

        private static final long serialVersionUID = 5018523762564524046L;
        final zc.c_2 downstream;

        final fd.e_2 mapper;

        boolean resumed;

        ResumeNextObserver(zc.c_2 actual, fd.e_2 mapper) {
            this.downstream = actual;
            this.mapper = mapper;
        }

        @Override
        public void a(cd.b_2 d) {
            // The source and the fallback both report here, each through gd.b_2.d on this
            // reference.
            gd.b_2.d(this, d);
        }

        @Override
        public void onError(Throwable e) {
            // Resumes at most once; an error from the fallback goes straight downstream.
            if (resumed) {
                downstream.onError(e);
                return;
            }
            resumed = true;

            zc.d_2 c;

            try {
                // The mapper result passes through hd.b_2.d; anything thrown there or by mapper is
                // merged with e.
                c = (zc.d_2) hd.b_2.d(mapper.apply(e),
                        "The errorMapper returned a null CompletableSource");
            } catch (Throwable ex) {
                dd.a_2.b(ex);
                downstream.onError(new CompositeException(e, ex));
                return;
            }

            // The same observer subscribes to the fallback, so g() and h() still cover it.
            c.a(this);
        }

        @Override
        public void d() {
            downstream.d();
        }

        @Override
        public void g() {
            gd.b_2.a(this);
        }

        @Override
        public boolean h() {
            return gd.b_2.c((cd.b_2) get());
        }
    }
}
