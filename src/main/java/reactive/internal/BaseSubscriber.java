/*
 * Base for an observer that sits between an upstream source and a downstream Observer, and also
 * hands itself downstream as a fusable queue. onSubscribe stores the upstream Disposable, keeps it
 * as the queue if it is a QueueDisposable, and, if shouldSubscribe allows, passes this object
 * downstream before calling onStart. The done flag lets each terminal signal reach downstream at
 * most once. onNext, poll and requestFusion are not defined here and come from subclasses.
 */
package reactive.internal;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.fuseable.QueueDisposable;
import io.reactivex.Observer;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;

public abstract class BaseSubscriber implements Observer, QueueDisposable {

    protected final Observer downstream;
    /**
     * Set once by onSubscribe. dispose, isDisposed and fail need it to be non-null.
     */
    protected Disposable currentDisposable;
    /**
     * Stays null unless the upstream disposable is a QueueDisposable.
     */
    protected QueueDisposable queue;

    /**
     * Set by the first terminal event. Later onComplete calls are dropped, and later errors go to
     * RxJavaPlugins.
     */
    protected boolean done;
    protected int sourceMode;

    public BaseSubscriber(Observer downstream) {
        this.downstream = downstream;
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        // validate rejects a second upstream: the new one is disposed and the protocol violation
        // is reported through RxJavaPlugins.
        if (DisposableHelper.validate(currentDisposable, disposable)) {
            currentDisposable = disposable;

            if (disposable instanceof QueueDisposable) {
                this.queue = (QueueDisposable)disposable;
            }

            // Subclasses can return false to keep downstream from receiving onSubscribe. onStart
            // runs only after downstream already holds this object.
            if (shouldSubscribe()) {
                downstream.onSubscribe(this);

                onStart();
            }
        }
    }

    protected void onStart() {
    }

    protected boolean shouldSubscribe() {
        return true;
    }

    /**
     * Precondition for clear and isEmpty: the upstream was a QueueDisposable, so queue is set.
     */
    @Override
    public void clear() {
        queue.clear();
    }

    @Override
    public void onComplete() {
        if (done) {
            return;
        }
        done = true;
        downstream.onComplete();
    }

    /**
     * Fatal errors are rethrown at once. Otherwise upstream is cancelled before the error goes
     * through onError, which still respects done.
     */
    protected final void fail(Throwable e) {
        Exceptions.throwIfFatal(e);
        currentDisposable.dispose();
        onError(e);
    }

    @Override
    public void dispose() {
        currentDisposable.dispose();
    }

    @Override
    public boolean isDisposed() {
        return currentDisposable.isDisposed();
    }

    @Override
    public boolean isEmpty() {
        return queue.isEmpty();
    }

    /**
     * Downstream only polls this queue, so offering into it is rejected.
     */
    @Override
    public final boolean offer(Object value) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public void onError(Throwable e) {
        // After termination, errors go to RxJavaPlugins.onError instead of downstream, which keeps downstream
        // at one terminal signal.
        if (done) {
            RxJavaPlugins.onError(e);
            return;
        }
        done = true;
        downstream.onError(e);
    }
}
