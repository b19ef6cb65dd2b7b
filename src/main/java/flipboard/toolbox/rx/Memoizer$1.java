/*
 * Wraps a one-argument function so each key's result is computed once, then served from a HashMap
 * cache.
 */
package flipboard.toolbox.rx;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Func1;

final class Memoizer$1 implements Func1 {
    final Func1 function;
    Map cache;
    
    Memoizer$1(Func1 func) {
        function = func;
        cache = new HashMap();
    }
    
    @Override
    public final Object call(Object key) {
        Object result = this.cache.get(key);
        // A null result reads back as a miss, so keys mapping to null are recomputed every call.
        if (result == null) {
            result = this.function.call(key);
            this.cache.put(key, result);
        }
        return result;
    }
}
