/*
 * Part of the stand-in server (see StubServer): its whole state, in memory. The catalogue (goods,
 * banners, ads, notices, doctors, articles, ...) is read from the one seed file
 * stubs/server/seed.txt; members, their tokens and the SMS codes sent are kept as calls change them.
 */
package stubserver;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class Store {

    /** The seed file: each line is "section {json object}"; "#" starts a comment line. */
    public static final String SEED = "stubs/server/seed.txt";

    private final Map<String, List<Map<String, Object>>> seed = new LinkedHashMap<>();
    private final Map<String, Member> members = new LinkedHashMap<>();
    private final Map<String, Member> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Random random = new Random();
    private long serial;

    @SuppressWarnings("unchecked")
    public Store() throws IOException {
        Path file = Paths.get(System.getProperty("kangbei.seed", SEED));
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            line = line.trim();
            int brace = line.indexOf('{');
            if (line.isEmpty() || line.startsWith("#") || brace < 0) {
                continue;
            }
            Map<String, Object> row = (Map<String, Object>) Req.plain(JsonParser.parseString(line.substring(brace)), false);
            seed(line.substring(0, brace).trim()).add(row);
        }
        for (Map<String, Object> row : seed("members")) {
            Member m = add(String.valueOf(row.get("MemberCode")), String.valueOf(row.get("LoginPassword")));
            for (Map.Entry<String, Object> e : row.entrySet()) {
                if (e.getValue() instanceof Map) {
                    for (Map.Entry<?, ?> p : ((Map<?, ?>) e.getValue()).entrySet()) {
                        m.add(p.getKey().toString(), Area.num(p.getValue()), "开户");
                    }
                } else if (!e.getKey().equalsIgnoreCase("LoginPassword")) {
                    m.info.put(e.getKey(), e.getValue());
                }
            }
        }
    }

    /** The live rows of a seed section (an empty list if the file has none); endpoints may change them. */
    public List<Map<String, Object>> seed(String section) {
        return seed.computeIfAbsent(section, k -> new ArrayList<>());
    }

    /** The first row of a section whose key holds value (compared as text), or null. */
    public Map<String, Object> find(String section, String key, String value) {
        for (Map<String, Object> row : seed(section)) {
            if (String.valueOf(row.get(key)).equals(value)) {
                return row;
            }
        }
        return null;
    }

    public Member member(String code) {
        return code == null ? null : members.get(code.trim());
    }

    public List<Member> members() {
        return new ArrayList<>(members.values());
    }

    /** A new member with this member code (the phone number) and login password. */
    public Member add(String code, String password) {
        Member m = new Member(code, password);
        members.put(code, m);
        return m;
    }

    /** Hands out a new login token; the member's earlier token stops working. */
    public String login(Member m) {
        if (m.token != null) {
            tokens.remove(m.token);
        }
        m.token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(m.token, m);
        return m.token;
    }

    public Member byToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    /** Makes and keeps a random 6-digit SMS code for the phone and prints it (there is no phone here). */
    public String sendCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("[stub server] 短信验证码 " + phone + ": " + code);
        return code;
    }

    /** The last code sent to the phone and not yet used, as its owner would read it; null if none. */
    public String lastCode(String phone) {
        return codes.get(phone);
    }

    /** True if code is the one last sent to the phone; a matching code is used up. */
    public boolean checkCode(String phone, String code) {
        if (phone == null || code == null || !code.trim().equals(codes.get(phone))) {
            return false;
        }
        codes.remove(phone);
        return true;
    }

    /** Keeps an uploaded picture; the server sends it for its /img/ path. */
    public void putFile(String path, byte[] bytes) {
        files.put(path.toLowerCase(java.util.Locale.ROOT), bytes);
    }

    /** The picture uploaded under the /img/ path, or null. */
    public byte[] file(String path) {
        return files.get(path.toLowerCase(java.util.Locale.ROOT));
    }

    /** A number that grows by one on each call (for order numbers and other ids). */
    public synchronized long next() {
        return ++serial;
    }
}
