// Stand-in: RxJava 2's CompletableSource under its shrunk name.
package f.a;

public interface d_2 extends io.reactivex.CompletableSource {
}
