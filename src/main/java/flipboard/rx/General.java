/*
 * Holds a shared predicate for filter that passes any non-null value.
 */
package flipboard.rx;

import rx.functions.Func1;

public class General {
    public static final Func1<? super Object, Boolean> nonNull = new Func1<Object, Boolean>() {
        @Override
        public Boolean call(Object o) {
            return o != null;
        }
    };
}
