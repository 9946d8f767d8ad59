// Stand-in: MultiType's Items under its shrunk name.
package h.a.a;

import me.drakeet.multitype.Items;

public class d_2 extends Items {
}
