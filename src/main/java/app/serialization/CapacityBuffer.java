package app.serialization;

public abstract class CapacityBuffer {

   public abstract void ensureCapacity(int targetCapacity);

   public abstract int capacity();

   public abstract Object getContent();

   // When bit 0 of the mask is set, the capacity defaults to the current capacity plus one.
   public static void ensureCapacity$default(CapacityBuffer buffer, int targetCapacity, int mask, Object marker) {
      // A non-null marker signals a super call, which this path always rejects.
      if (marker != null) {
         throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: ensureCapacity");
      }

      // Bit 0 set turns capacity 8 into a target of 9.
      if ((mask & 1) != 0) {
         targetCapacity = buffer.capacity() + 1;
      }

      buffer.ensureCapacity(targetCapacity);
   }

}
