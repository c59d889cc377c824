/*
 * Queues non-null objects in a fixed ring held by the atomic array itself, with one side offering
 * and one side polling. Each slot's null or non-null state hands elements across. offer stores
 * into a slot and then advances producerIndex. poll takes the element, advances consumerIndex and
 * nulls the slot. The indexes only grow, and the mask maps them back to slots.
 */
package util.queue;

import id.ElementQueue;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReferenceArray;

import util.PowerOfTwo;

public final class BoundedSpscQueue extends AtomicReferenceArray<Object> implements ElementQueue
{

    private static final long serialVersionUID = -1296597691183856449L;

    private static final Integer lookaheadStep = Integer
            .getInteger("jctools.spsc.max.lookahead.step", 4096);
    final int mask;
    final AtomicLong producerIndex;
    final AtomicLong consumerIndex;
    long producerLimit;
    final int lookahead;

    public BoundedSpscQueue(final int bufferSize)
    {
        super(PowerOfTwo.roundUp(bufferSize));
        
        // Keeps an index's low bits to find its slot: with length 8, index 10 lands in slot 2.
        this.mask = length() - 1;
        this.producerIndex = new AtomicLong();
        this.consumerIndex = new AtomicLong();
        // Lookahead uses the requested size, not the rounded length. A bufferSize of 100 gives 25,
        // and a size below 4 gives 0, so offer then checks the current slot on every call.
        lookahead = Math.min(bufferSize / 4, lookaheadStep);
    }

    int indexFor(long current)
    {
        return ((int) (current & mask));
    }

    int maskedIndex(long index, int mask)
    {
        return (int) (index & mask);
    }

    Object elementAt(int index)
    {
        return get(index);
    }

    @Override
    public final void clear()
    {
        while (true)
        {
            if (poll() == null && isEmpty())
            {
                break;
            }
        }
    }

    void setConsumerIndex(long newValue)
    {
        consumerIndex.lazySet(newValue);
    }

    void setElement(int offset, Object newValue)
    {
        lazySet(offset, newValue);
    }

    void setProducerIndex(long newValue)
    {
        producerIndex.lazySet(newValue);
    }

    @Override
    public final boolean isEmpty() {
        return this.producerIndex.get() == this.consumerIndex.get();
    }

    @Override
    public final boolean offer(final Object e)
    {
        if (e == null)
        {
            throw new NullPointerException("Null is not a valid element");
        }

        final int mask = this.mask;

        final long producerIndex = this.producerIndex.get();
        final int offset = maskedIndex(producerIndex, mask);

        // producerLimit starts at 0, so the first offer always probes. A free slot found lookahead
        // places ahead lets the following offers up to it skip the probe.
        if (producerIndex >= producerLimit)
        {
            final long lookAheadElementOffset = producerIndex + lookahead;
            if ((elementAt(maskedIndex(lookAheadElementOffset, mask)) == null)) // 距离下一环更远的元素为空
            {
                producerLimit = lookAheadElementOffset;
            }
            else if (elementAt(offset) != null) // 当前位置已经被填充，说明如果此时没有消费队列，已经消费了一圈
            {
                return false;
            }
        }

        setElement(offset, e);
        setProducerIndex(producerIndex + 1);

        return true;
    }

    @Override
    public final Object poll()
    {
        final long currentConsumerIndex = consumerIndex.get();
        final int offset = indexFor(currentConsumerIndex);
        final Object e = elementAt(offset);

        if (e == null)
        {
            return null;
        }

        // The slot is nulled after the index moves, and that null is what lets offer reuse the
        // slot.
        setConsumerIndex(currentConsumerIndex + 1);
        setElement(offset, null);

        return e;
    }
}
