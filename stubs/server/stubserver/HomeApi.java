/*
 * Part of the stand-in server (see StubServer): home page and search endpoints: banners, ads,
 * notices, hot goods, goods search and health articles.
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
                if ((classId.isEmpty() || classId.equals("0") || classId.equals(g.get("ClassCode")))
                        && (mallType.isEmpty() || mallType.equalsIgnoreCase(String.valueOf(goods(g).get("MallTypeCode"))))
                        && String.valueOf(g.get("ComTitle")).contains(title)) {
                    hot.add(goods(g));
                }
            }
            return ok(page(sorted(hot, "SoldTotal", true), r.integer("pageindex", 1), r.integer("pagesize", 10)));
        });
        // Goods whose title holds ComStr, sorted as type says: 1 / 4 price (MartPrice, as the list
        // shows it) desc / asc, 2 / 5 newest (ID) asc / desc, 3 / 6 saving (MartPrice less
        // DefaultPrice) desc / asc; paged by PageNo and PageSize.
        on("/MemberCenterSvr.svc/ComSearch", r -> {
            String word = r.str("ComStr", "");
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> g : store.seed("goods")) {
                if (String.valueOf(g.get("ComTitle")).contains(word)) {
                    Map<String, Object> row = goods(g);
                    row.put("Saving", num(g.get("MartPrice")) - num(g.get("DefaultPrice")));
                    found.add(row);
                }
            }
            String type = r.str("type", "2");
            String field = "14".contains(type) ? "MartPrice" : "36".contains(type) ? "Saving" : "ID";
            return ok(page(sorted(found, field, "135".contains(type)), r.integer("PageNo", 1), r.integer("PageSize", 20)));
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
        // The article page (on the :8083 host) of the article code.
        on("/HealthArticel/HealthArticel.aspx", r -> article(store.find("articles", "ArticleCode", r.str("code", ""))));
    }

    /** The page of one health article as NewsWebInfo shows it. */
    private String article(Map<String, Object> a) {
        return a == null ? "<html><body>文章不存在</body></html>"
                : "<html><head><meta charset=\"utf-8\"><title>" + a.get("Title") + "</title></head><body><h3>"
                + a.get("Title") + "</h3><p>" + a.get("Content") + "</p></body></html>";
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
