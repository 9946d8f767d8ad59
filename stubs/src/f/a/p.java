// Stand-in: RxJava 2's ObservableSource under its shrunk name.
package f.a;

public interface p<T> extends io.reactivex.ObservableSource<T> {
}
