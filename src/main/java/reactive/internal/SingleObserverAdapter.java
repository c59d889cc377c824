/*
 * Passes a Single's success or error straight to a downstream SingleObserver. The upstream
 * Disposable is stored in an AtomicReference shared with whoever created this adapter.
 */
package reactive.internal;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

public final class SingleObserverAdapter implements SingleObserver {

    final AtomicReference reference;

    final SingleObserver downstream;

    public SingleObserverAdapter(AtomicReference reference, SingleObserver downstream) {
        this.reference = reference;
        this.downstream = downstream;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        // replace stores the new disposable without disposing the old one. If the reference
        // already holds DISPOSED, the new disposable is disposed instead.
        DisposableHelper.replace(reference, disposable);
    }

    @Override
    public void onError(Throwable error) {
        downstream.onError(error);
    }

    @Override
    public void onSuccess(Object result) {
        downstream.onSuccess(result);
    }

}
