/*
 * Completes every subscriber immediately: EmptyDisposable.complete sends onSubscribe, then
 * onComplete.
 */
package app.rx;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.internal.disposables.EmptyDisposable;

public final class CompletableEmpty extends Completable {

    /**
     * The constructor is private, so this is the only instance.
     */
    public static final Completable INSTANCE = new CompletableEmpty();


    private CompletableEmpty() {
    }

    @Override
    public void subscribeActual(CompletableObserver observer) {

        EmptyDisposable.complete(observer);
    }
}
