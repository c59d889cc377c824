/*
 * Calls a Callable synchronously once per subscriber and reports only whether it threw. A normal
 * return becomes onComplete and the value is discarded.
 */
package app.rx;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.Callable;

public final class CompletableFromCallable extends Completable {

    final Callable callable;

    public CompletableFromCallable(Callable callable) {
        this.callable = callable;
    }

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        // Same ordering and d.isDisposed() checks as CompletableFromAction.
        Disposable d = Disposables.empty();
        observer.onSubscribe(d);
        try {
            // The returned value is ignored, so null or anything else just leads to completion.
            callable.call();
        } catch (Throwable e) {
            // throwIfFatal rethrows fatal errors such as VirtualMachineError instead of delivering
            // them.
            Exceptions.throwIfFatal(e);
            if (!d.isDisposed()) {
                observer.onError(e);
            } else {
                RxJavaPlugins.onError(e);
            }
            return;
        }
        if (!d.isDisposed()) {
            observer.onComplete();
        }
    }
}
