/*
 * Part of the stand-in server (see StubServer): shop, OTO and merchant endpoints.
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShopApi extends Area {

    @Override
    protected void routes() {
        // Best-selling OTO goods of a class, paged.
        on("/MemberCenterSvr.svc/GetotoCommodityAllhotCom", r -> {
            String classCode = r.str("orderclasscode", "");
            List<Map<String, Object>> hot = new ArrayList<>();
            for (Map<String, Object> g : store.seed("goods")) {
                if ("OT".equals(g.get("mallType")) && (classCode.isEmpty() || classCode.equals(g.get("ClassCode")))) {
                    hot.add(goods(g));
                }
            }
            return ok(page(sorted(hot, "SoldTotal", true), r.integer("RowNo", 1), r.integer("PageSize", 10)));
        });
    }
}
