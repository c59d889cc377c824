/*
 * Provides one static lock object, the same one for every caller of getLock.
 */
package app.serialization;

public abstract class LockHolder {
   private static final Object lock = new Object();

   public static final Object getLock() {
      return lock;
   }
}
