/*
 * QueueDisposable base whose offer always throws; subclasses supply the remaining queue and
 * disposal methods.
 */
package reactive.internal;

import io.reactivex.internal.fuseable.QueueDisposable;

public abstract class NoOfferQueue implements QueueDisposable {

    @Override
    public final boolean offer(Object value) {
        throw new UnsupportedOperationException("Should not be called");
    }

}
