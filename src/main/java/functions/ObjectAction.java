package functions;

import rx.functions.Action1;

public interface ObjectAction<T> extends Action1<T> {
}
