// Stand-in: RxJava 2's Consumer under its shrunk name; hands on to io.reactivex.
package f.a.a0;

public interface d_2<T> extends io.reactivex.functions.Consumer<T> {
}
