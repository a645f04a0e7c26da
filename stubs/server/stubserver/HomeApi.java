/*
 * Part of the stand-in server (see StubServer): home page and search endpoints: banners, ads,
 * notices, hot goods and health articles.
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeApi extends Area {

    @Override
    protected void routes() {
        // Banners of a location ("首页", "商城", "积分商城", "咨询"): NewHomeFragment sends it as
        // "type"; the other callers' AskBanner holds it as its one value.
        on("/MemberCenterSvr.svc/reqBannerPic", r -> {
            String location = r.str("type");
            if (location == null && !r.params().isEmpty()) {
                location = String.valueOf(r.params().values().iterator().next());
            }
            List<Map<String, Object>> banners = new ArrayList<>();
            for (Map<String, Object> b : store.seed("banners")) {
                if (String.valueOf(b.get("Location")).equals(location)) {
                    banners.add(b);
                }
            }
            return ok(banners);
        });
        // Best-selling goods, optionally of a class, mall type or title; paged as either caller asks.
        on("/ShangChengCenterSvr.svc/getIsHotItemList", r -> {
            String classId = r.str("classid", ""), mallType = r.str("mallType", ""), title = r.str("title", "");
            List<Map<String, Object>> hot = new ArrayList<>();
            for (Map<String, Object> g : store.seed("goods")) {
                if ((classId.isEmpty() || classId.equals(g.get("ClassCode")))
                        && (mallType.isEmpty() || mallType.equalsIgnoreCase(String.valueOf(goods(g).get("MallTypeCode"))))
                        && String.valueOf(g.get("ComTitle")).contains(title)) {
                    hot.add(goods(g));
                }
            }
            return ok(page(sorted(hot, "SoldTotal", true), r.integer("pageindex", 1), r.integer("pagesize", 10)));
        });
        on("/HomePage.svc/GetNoticeList", r -> ok(page(sorted(store.seed("notices"), "Time", true),
                r.integer("pageindex", 1), r.integer("pagesize", 6))));
        on("/HomePage.svc/GetClassAdList", r -> ok(ads("class")));
        on("/HomePage.svc/GetEvClassAdList", r -> ok(ads("ev")));
        on("/HomePage.svc/GetZgClassAdList", r -> ok(ads("zg")));
        // Health articles of a type; "0" is every type.
        on("/HealthCenterSvr.svc/GetHealthArticleinfo", r -> {
            String type = r.str("ArticleTypeCode", "0");
            List<Map<String, Object>> articles = new ArrayList<>();
            for (Map<String, Object> a : store.seed("articles")) {
                if (type.equals("0") || type.equals(a.get("ArticleType"))) {
                    articles.add(a);
                }
            }
            return ok(articles);
        });
    }

    private List<Map<String, Object>> ads(String kind) {
        List<Map<String, Object>> ads = new ArrayList<>();
        for (Map<String, Object> ad : store.seed("ads")) {
            if (kind.equals(ad.get("Kind"))) {
                ads.add(ad);
            }
        }
        return ads;
    }
}
