// Stand-in: RxJava 2's Function under its shrunk name; hands on to io.reactivex.
package f.a.a0;

public interface e_2<T, R> extends io.reactivex.functions.Function<T, R> {
}
