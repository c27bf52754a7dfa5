package functions;

import rx.functions.Action1;

public interface Receiver<T> extends Action1<T> {
}
