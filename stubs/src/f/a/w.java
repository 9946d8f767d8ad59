// Stand-in: RxJava 2's Single under a shrunk name, for CityWeatherRepository.loadAll(); hands on to io.reactivex.Single.
package f.a;

import f.a.a0.e_2;
import io.reactivex.Single;

public class w<T> {
    public final Single<T> s;

    public w(Single<T> s) {
        this.s = s;
    }

    /** flatMapCompletable */
    public b_2 a(e_2<? super T, ? extends d_2> mapper) {
        return new b_2(s.flatMapCompletable(mapper));
    }
}
