/*
 * Turns selected errors from a source completable into completion. ErrorCompleteObserver passes
 * the subscription and completion straight through; on error it asks predicate whether to complete
 * instead. No state is kept between signals.
 */
package app.rx;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Predicate;

import io.reactivex.exceptions.CompositeException;

public final class CompletableErrorComplete extends Completable {

    final CompletableSource source;

    final Predicate predicate;

    public CompletableErrorComplete(CompletableSource source, Predicate predicate) {
        this.source = source;
        this.predicate = predicate;
    }

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        source.subscribe(new ErrorCompleteObserver(observer));
    }

    final class ErrorCompleteObserver
            implements CompletableObserver {

        private final CompletableObserver downstream;

        ErrorCompleteObserver(CompletableObserver observer) {
            downstream = observer;
        }

        @Override
        public void onSubscribe(Disposable d) {

            // The source's own disposable goes down unchanged, so disposing downstream cancels the
            // source directly.
            downstream.onSubscribe(d);
        }

        @Override
        public void onError(Throwable e) {
            boolean shouldComplete;

            try {
                shouldComplete = predicate.test(e);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                // If predicate throws B while testing error A, downstream gets
                // CompositeException(A, B) rather than either alone.
                downstream.onError(new CompositeException(e, ex));
                return;
            }

            // true completes normally and drops e; false forwards e unchanged.
            if (shouldComplete) {
                downstream.onComplete();
            } else {
                downstream.onError(e);
            }
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }
    }
}
