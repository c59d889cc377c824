/*
 * Runs an Action synchronously once per subscriber and turns its outcome into onComplete or
 * onError.
 */
package app.rx;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Action;
import io.reactivex.plugins.RxJavaPlugins;

public final class CompletableFromAction extends Completable {

    /**
     * Runs again on each subscription; nothing caches the outcome.
     */
    final Action runnable;

    public CompletableFromAction(Action runnable) {
        this.runnable = runnable;
    }

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        Disposable d = Disposables.empty();
        // The observer gets d before the action runs; outcomes reach it only while d.isDisposed() is false,
        // else errors go to RxJavaPlugins.onError.
        observer.onSubscribe(d);
        try {
            runnable.run();
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            if (!d.isDisposed()) {
                observer.onError(e);
            } else {
                RxJavaPlugins.onError(e);
            }
            return;
        }
        // A disposed subscriber gets no signal, but the action has already run, so disposal stops
        // only the notification, not the work.
        if (!d.isDisposed()) {
            observer.onComplete();
        }
    }
}
