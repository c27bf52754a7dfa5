package functions;

import rx.functions.Func1;

public interface ObjectFunction<T, R> extends Func1<T, R> {
}
