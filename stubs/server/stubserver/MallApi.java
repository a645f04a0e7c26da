/*
 * Part of the stand-in server (see StubServer): member levels, points and EV stores and the micro
 * mall: the goods lists of each mall type.
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MallApi extends Area {

    @Override
    protected void routes() {
        // Goods of a mall type (LB gift, WS micro mall, ZG direct, LY free), optionally of a class;
        // sorted by orderbyfield (ComID when it names no goods field), paged by RowNo.
        on("/MemberCenterSvr.svc/GetvCommodityListData", r -> {
            String mallType = r.str("mallType", ""), classCode = r.str("orderclasscode", "");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> g : store.seed("goods")) {
                if (mallType.equalsIgnoreCase(String.valueOf(g.get("mallType")))
                        && (classCode.isEmpty() || classCode.equals(g.get("ClassCode")))) {
                    rows.add(goods(g));
                }
            }
            String field = r.str("orderbyfield", "ComID");
            if (rows.isEmpty() || !rows.get(0).containsKey(field)) {
                field = "ComID";
            }
            rows = sorted(rows, field, "desc".equalsIgnoreCase(r.str("orderbytype")));
            return ok(page(rows, r.integer("RowNo", 1), r.integer("PageSize", 10)));
        });
    }
}
