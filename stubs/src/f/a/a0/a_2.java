// Stand-in: RxJava 2's Action under its shrunk name; hands on to io.reactivex.
package f.a.a0;

public interface a_2 extends io.reactivex.functions.Action {
}
