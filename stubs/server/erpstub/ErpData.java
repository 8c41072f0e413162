// Stand-in for the vendor ERP's database behind the address lookup and ERP server: loads
// /erp-data.json from the class path, anchors its day offsets to today and answers the queries
// (companies, users, dated records, filters) that the endpoints compute their answers from.
package erpstub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ErpData {
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss");
    private static final Pattern CONDITION = Pattern.compile("(\\w+)(>=|<=|!=|>|<|=)(.*)");

    final JSONObject root;
    final LocalDate today;

    private ErpData(JSONObject root, LocalDate today) {
        this.root = root;
        this.today = today;
    }

    /** Reads the data file and gives every dated entry a "date" (LocalDate) from its daysAgo. */
    static ErpData load() {
        try (InputStream in = ErpData.class.getResourceAsStream("/erp-data.json")) {
            if (in == null) {
                throw new IllegalStateException("/erp-data.json is not on the class path");
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            JSONObject root = JSON.parseObject(new String(out.toByteArray(), StandardCharsets.UTF_8),
                    Feature.OrderedField);
            ErpData data = new ErpData(root, LocalDate.now());
            for (JSONObject company : data.list(root, "companies")) {
                for (String key : new String[]{"records", "messages", "flows"}) {
                    for (JSONObject entry : data.list(company, key)) {
                        data.anchor(entry);
                        for (JSONObject decision : data.list(entry, "decisions")) {
                            data.anchor(decision);
                            if (((LocalDate) decision.get("date")).isBefore((LocalDate) entry.get("date"))) {
                                decision.put("date", entry.get("date"));
                            }
                        }
                    }
                }
            }
            return data;
        } catch (IOException e) {
            throw new IllegalStateException("cannot read /erp-data.json", e);
        }
    }

    /** Offsets below 28 fold into the current month, so the default ranges always hold data. */
    private void anchor(JSONObject entry) {
        int daysAgo = entry.getIntValue("daysAgo");
        if (daysAgo < 28) {
            daysAgo = daysAgo % today.getDayOfMonth();
        }
        entry.put("date", today.minusDays(daysAgo));
    }

    List<JSONObject> list(JSONObject parent, String key) {
        List<JSONObject> result = new ArrayList<>();
        JSONArray array = parent.getJSONArray(key);
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                result.add(array.getJSONObject(i));
            }
        }
        return result;
    }

    JSONObject company(String code) {
        for (JSONObject company : list(root, "companies")) {
            if (code != null && company.getString("code").equalsIgnoreCase(code.trim())) {
                return company;
            }
        }
        return null;
    }

    JSONObject user(JSONObject company, String id) {
        for (JSONObject user : list(company, "users")) {
            if (id != null && user.getString("id").equalsIgnoreCase(id.trim())) {
                return user;
            }
        }
        return null;
    }

    /** The user's display name, or the id itself for an id the company does not know. */
    String userName(JSONObject company, String id) {
        JSONObject user = user(company, id);
        return user == null ? id : user.getString("name");
    }

    /** The company's records of one type dated within [from, to] that pass the filter. */
    List<JSONObject> records(JSONObject company, String type, LocalDate from, LocalDate to, String filter) {
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject record : list(company, "records")) {
            LocalDate date = (LocalDate) record.get("date");
            if (record.getString("type").equals(type) && !date.isBefore(from) && !date.isAfter(to)
                    && matches(record, filter)) {
                result.add(record);
            }
        }
        return result;
    }

    static double sum(List<JSONObject> records, String field) {
        double total = 0;
        for (JSONObject record : records) {
            total += record.getDoubleValue(field);
        }
        return total;
    }

    /** Days between an entry's date and today. */
    long age(JSONObject entry) {
        return ChronoUnit.DAYS.between((LocalDate) entry.get("date"), today);
    }

    /** "yyyy/MM/dd HH:mm:ss" of an entry's date and "time" (HH:mm:ss). */
    static String stamp(JSONObject entry) {
        String time = entry.getString("time");
        LocalTime clock = time == null ? LocalTime.of(8, 30) : LocalTime.parse(time);
        return LocalDateTime.of((LocalDate) entry.get("date"), clock).format(STAMP);
    }

    /**
     * Filters such as "qty>max", "idle=Y" or "amt>0&pre!=Y": each condition compares a field with
     * another field of the record when one has that name, else with the literal; numbers compare as
     * numbers, everything else as text.
     */
    static boolean matches(JSONObject record, String filter) {
        if (filter == null || filter.isEmpty()) {
            return true;
        }
        for (String condition : filter.split("&")) {
            Matcher m = CONDITION.matcher(condition.trim());
            if (!m.matches()) {
                throw new IllegalArgumentException("bad filter: " + condition);
            }
            String left = String.valueOf(record.get(m.group(1)));
            String right = record.containsKey(m.group(3)) ? String.valueOf(record.get(m.group(3))) : m.group(3);
            int order;
            try {
                order = Double.compare(Double.parseDouble(left), Double.parseDouble(right));
            } catch (NumberFormatException e) {
                order = left.compareTo(right);
            }
            String op = m.group(2);
            boolean pass = op.equals("=") ? order == 0 : op.equals("!=") ? order != 0
                    : op.equals(">") ? order > 0 : op.equals("<") ? order < 0
                    : op.equals(">=") ? order >= 0 : order <= 0;
            if (!pass) {
                return false;
            }
        }
        return true;
    }

    static String and(String first, String second) {
        if (first == null || first.isEmpty()) {
            return second;
        }
        return second == null || second.isEmpty() ? first : first + "&" + second;
    }

    static double round(double value, int places) {
        double scale = Math.pow(10, places);
        return Math.round(value * scale) / scale;
    }
}
