package functions;

import rx.functions.Func1;

public interface Mapper<T, R> extends Func1<T, R> {
}
