/*
 * Runs two completables in sequence. AndThenSubscriber subscribes to first and forwards its error
 * straight downstream; when first completes, it subscribes FirstObserver to second, which passes
 * second's terminal event on. Both observers keep the current upstream Disposable in one
 * AtomicReference, so disposing the downstream handle cancels whichever source is active.
 */
package app.rx;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

public final class CompletableAndThen extends Completable {

    final CompletableSource first;

    final CompletableSource second;

    public CompletableAndThen(CompletableSource first, CompletableSource next) {
        this.first = first;
        this.second = next;
    }

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        // second is not subscribed here, only after first completes, so an error from first means
        // second never runs.
        first.subscribe(new AndThenSubscriber(observer, second));
    }

    static final class AndThenSubscriber
            extends AtomicReference
            implements CompletableObserver, Disposable {

        private static final long serialVersionUID = -4101678820158072998L;
        final CompletableObserver downstream;

        final CompletableSource other;

        AndThenSubscriber(CompletableObserver actual, CompletableSource next) {
            this.downstream = actual;
            this.other = next;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Downstream is handed this subscriber only when DisposableHelper.setOnce accepts d.
            if (DisposableHelper.setOnce(this, d)) {

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            // Reads whichever disposable is current: first's, or second's after the switch.
            return DisposableHelper.isDisposed((Disposable) get());
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);

        }

        @Override
        public void onComplete() {
            // FirstObserver gets this as parent, so second's disposable goes into the same
            // reference that dispose() and isDisposed() use.
            other.subscribe(new FirstObserver(this, downstream));
        }
    }

    static final class FirstObserver implements CompletableObserver {

        final AtomicReference parent;

        final CompletableObserver downstream;

        FirstObserver(AtomicReference parent, CompletableObserver actual) {
            this.parent = parent;
            this.downstream = actual;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // replace stores second's disposable without disposing first's, which has already
            // completed. If the shared reference was already disposed, replace disposes d at once,
            // so a cancel issued between the two sources still reaches second.
            DisposableHelper.replace(parent, d);
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }
    }
}
