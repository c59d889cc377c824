/*
 * Wraps one ConcurrentHashMap per instance and exposes it through a static accessor that takes the
 * holder.
 */
package app.serialization;

import java.util.concurrent.ConcurrentHashMap;

final class CacheHolder {
   private final ConcurrentHashMap cache = new ConcurrentHashMap<>();

   public CacheHolder() {
   }

   public static final ConcurrentHashMap getCache(CacheHolder holder) {
      return holder.cache;
   }
}
