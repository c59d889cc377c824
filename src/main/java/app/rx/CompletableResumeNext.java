/*
 * Subscribes to a source completable and, if it fails, subscribes once to a fallback that
 * resumeFunction builds from the error. ResumeNextObserver is both the observer and the
 * downstream's Disposable, holding the current upstream disposable in itself as an
 * AtomicReference. The resumed flag lets only the first error start the fallback, so an error from
 * the fallback goes straight downstream.
 */
package app.rx;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.functions.ObjectHelper;

import io.reactivex.exceptions.CompositeException;

import java.util.concurrent.atomic.AtomicReference;

public final class CompletableResumeNext
        extends Completable {

    final CompletableSource source;

    final Function resumeFunction;

    public CompletableResumeNext(CompletableSource source,
                                 Function resumeFunction) {
        this.source = source;
        this.resumeFunction = resumeFunction;
    }

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        ResumeNextObserver parent =
                new ResumeNextObserver(observer, resumeFunction);
        // Downstream gets this observer before the source is subscribed, so it can dispose early.
        // replace then disposes any disposable that arrives later.
        observer.onSubscribe(parent);

        source.subscribe(parent);

    }

    static final class ResumeNextObserver
            extends AtomicReference
            implements CompletableObserver, Disposable {

        private static final long serialVersionUID = 5018523762564524046L;
        final CompletableObserver downstream;

        final Function mapper;

        /**
         * False until the first error. It is set before mapper runs, so a failing mapper still
         * leaves it true.
         */
        boolean resumed;

        ResumeNextObserver(CompletableObserver actual, Function mapper) {
            this.downstream = actual;
            this.mapper = mapper;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // The source and the fallback both report here, each through DisposableHelper.replace on this
            // reference.
            DisposableHelper.replace(this, d);
        }

        @Override
        public void onError(Throwable e) {
            // For example, if the source fails with A and the fallback built from A fails with B,
            // downstream sees only B, and mapper ran once.
            if (resumed) {
                downstream.onError(e);
                return;
            }
            resumed = true;

            CompletableSource fallback;

            try {
                // The mapper result passes through ObjectHelper.requireNonNull; anything thrown there or by mapper is
                // merged with e.
                fallback = (CompletableSource) ObjectHelper.requireNonNull(mapper.apply(e),
                        "The errorMapper returned a null CompletableSource");
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                downstream.onError(new CompositeException(e, ex));
                return;
            }

            // The same observer subscribes to the fallback, so dispose() and isDisposed() still cover it.
            fallback.subscribe(this);
        }

        @Override
        public void onComplete() {
            // Completion from either the source or the fallback ends the stream the same way.
            downstream.onComplete();
        }

        @Override
        public void dispose() {
            // Disposes whichever disposable is current and marks the reference disposed, so a
            // fallback subscribed later is disposed on arrival.
            DisposableHelper.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed((Disposable) get());
        }
    }
}
