/*
 * Completable observer with no callbacks of its own. It keeps the upstream Disposable in itself as
 * an AtomicReference. Any terminal event or dispose leaves the DISPOSED marker there, which is
 * what isDisposed checks.
 */
package reactive.internal;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.atomic.AtomicReference;

public final class CallbackDisposable extends AtomicReference
implements CompletableObserver, Disposable {

    private static final long serialVersionUID = -7545121636549663526L;

    @Override
    public void onSubscribe(Disposable s) {
        // setOnce accepts only the first disposable. A later one is disposed and reported through
        // RxJavaPlugins.
        DisposableHelper.setOnce(this, s);
    }

    @Override
    public void onComplete() {
        // The upstream is finished, so an ordered lazySet is enough to drop the reference and mark
        // this disposed.
        lazySet(DisposableHelper.DISPOSED);
    }

    @Override
    public void dispose() {
        // Swaps in DISPOSED and disposes the upstream held before, if any.
        DisposableHelper.dispose(this);
    }

    @Override
    public boolean isDisposed() {
        return get() == DisposableHelper.DISPOSED;
    }

    @Override
    public void onError(Throwable ex) {
        // Marks this disposed before reporting, so isDisposed is already true while the plugin
        // handler runs.
        lazySet(DisposableHelper.DISPOSED);
        // There is no error callback here, so the error is wrapped and handed to RxJavaPlugins.onError.
        RxJavaPlugins.onError(new OnErrorNotImplementedException(ex));
    }
}
