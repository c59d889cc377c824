/*
 * Wraps a source completable with callbacks around each lifecycle event. onSubscribe runs before
 * the subscription goes down, and onComplete or onError run before onTerminate, all ahead of the
 * terminal signal. onAfterTerminate runs after it, and onDispose runs before upstream is
 * cancelled. A callback that fails before the terminal signal becomes or joins the downstream
 * error; one that fails after it goes to RxJavaPlugins.onError.
 */
package app.rx;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.plugins.RxJavaPlugins;

import io.reactivex.exceptions.CompositeException;

public final class CompletableDoOnEach extends Completable {
    final CompletableSource source;
    final Consumer onSubscribe;
    final Consumer onError;
    final Action onComplete;
    final Action onTerminate;
    final Action onAfterTerminate;
    final Action onDispose;

    public CompletableDoOnEach(CompletableSource source,
                               Consumer onSubscribe, Consumer onError,
                               Action onComplete,
                               Action onTerminate,
                               Action onAfterTerminate,
                               Action onDispose) {
        this.source = source;
        this.onSubscribe = onSubscribe;
        this.onError = onError;
        this.onComplete = onComplete;
        this.onTerminate = onTerminate;
        this.onAfterTerminate = onAfterTerminate;
        this.onDispose = onDispose;
    }

    @Override
    protected void subscribeActual(final CompletableObserver observer) {
        source.subscribe(new DoOnEachObserver(observer));
    }

    final class DoOnEachObserver implements CompletableObserver, Disposable {
        final CompletableObserver downstream;
        /**
         * Null until onSubscribe runs, and dispose and isDisposed dereference it, so they need
         * onSubscribe first.
         */
        Disposable upstream;

        DoOnEachObserver(CompletableObserver observer) {
            this.downstream = observer;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // If the onSubscribe callback throws, d is disposed, and downstream receives
            // onSubscribe plus onError from EmptyDisposable.error instead of this observer.
            try {
                onSubscribe.accept(d);
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                d.dispose();
                // DISPOSED makes a later d() a no-op and sends a later onError to RxJavaPlugins.onError.
                upstream = DisposableHelper.DISPOSED;
                EmptyDisposable.error(e, downstream);
                return;
            }
            // validate rejects a second subscription by disposing d and reporting it, so only the
            // first d is stored and downstream sees this wrapper.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onComplete() {
            // Dropped after a failed onSubscribe callback, since downstream has already received
            // its error.
            if (upstream == DisposableHelper.DISPOSED) {
                return;
            }
            try {
                onComplete.run();
                onTerminate.run();
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                // A throwing onComplete or onTerminate turns completion into an error and skips
                // onAfterTerminate. If onComplete threw, onTerminate never runs.
                downstream.onError(e);
                return;
            }

            downstream.onComplete();

            // Runs after downstream has terminated, so its failures can only go to RxJavaPlugins.onError.
            runAfterTerminate();
        }

        @Override
        public void dispose() {
            try {
                // A failing onDispose is reported but does not stop upstream.dispose().
                onDispose.run();
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                RxJavaPlugins.onError(ex);
            }
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void onError(Throwable e) {
            if (upstream == DisposableHelper.DISPOSED) {
                RxJavaPlugins.onError(e);
                return;
            }
            try {
                onError.accept(e);
                onTerminate.run();
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                // For example, if the source fails with A and onError throws B, downstream
                // receives CompositeException(A, B). onTerminate is skipped because it follows
                // onError in the same try.
                e = new CompositeException(e, ex);
            }

            downstream.onError(e);

            // Unlike the completion path, this path reaches runAfterTerminate even when a callback
            // threw.
            runAfterTerminate();
        }

        void runAfterTerminate() {
            try {
                onAfterTerminate.run();
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                RxJavaPlugins.onError(e);
            }
        }
    }
}
