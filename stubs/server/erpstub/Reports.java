// Stand-in for the vendor ERP's report service: the home tabs' top menus (GetTopMenu), the report
// screens' blocks (GetMenu) and the brief (maininit/UserInit), each summed from the company's dated
// records over the requested range.
package erpstub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Reports {
    private final ErpData data;
    private final String baseUrl;

    Reports(ErpData data, String baseUrl) {
        this.data = data;
        this.baseUrl = baseUrl;
    }

    private String icon(String name) {
        return baseUrl + "/icons/" + name + ".png";
    }

    /** GetTopMenu: the tab's figures and its tiles, or null for a menu the data does not have. */
    JSONObject topMenu(JSONObject company, String menu, LocalDate from, LocalDate to) {
        String key = menu == null ? "" : menu.trim().toLowerCase();
        JSONArray tiles = data.root.getJSONObject("menus").getJSONArray(key);
        if (tiles == null) {
            return null;
        }
        JSONObject top = new JSONObject(true);
        if (key.equals("cop")) {
            double ordered = ErpData.sum(data.records(company, "ord", from, to, null), "amt");
            double shipped = ErpData.sum(data.records(company, "out", from, to, null), "amt");
            double orderPlan = plan(company, "ord", from, to);
            double shipPlan = plan(company, "out", from, to);
            top.put("fOrdAmt", ErpData.round(ordered, 2));
            top.put("fOrdAmtPer", ErpData.round(orderPlan > 0 ? ordered / orderPlan : 0, 4));
            top.put("fOrdPlanAmt", ErpData.round(orderPlan, 2));
            top.put("fOutAmt", ErpData.round(shipped, 2));
            top.put("fOutAmtPer", ErpData.round(shipPlan > 0 ? shipped / shipPlan : 0, 4));
            top.put("fOutPlanAmt", ErpData.round(shipPlan, 2));
        } else if (key.equals("rmi")) {
            top.put("fStkAmt", total(company, "mst", from, to, null, "amt"));
            top.put("fDelayAmt", total(company, "mst", from, to, "idle=Y", "amt"));
            top.put("fInAmt", total(company, "min", from, to, null, "amt"));
            top.put("fOutAmt", total(company, "mout", from, to, null, "amt"));
        } else if (key.equals("pms")) {
            List<JSONObject> orders = data.records(company, "mo", from, to, null);
            int finished = data.records(company, "mo", from, to, "amt>=plan").size();
            top.put("fProcPlanAmt", ErpData.round(ErpData.sum(orders, "plan"), 2));
            top.put("fProcAmt", ErpData.round(ErpData.sum(orders, "amt"), 2));
            top.put("fPer", ErpData.round(orders.isEmpty() ? 0 : finished / (double) orders.size(), 4));
            top.put("fManualAmt", ErpData.round(ErpData.sum(orders, "labor"), 2));
            top.put("fMaterialAmt", total(company, "pick", from, to, null, "amt"));
        } else if (key.equals("acp")) {
            List<JSONObject> shipments = data.records(company, "out", from, to, null);
            double cost = ErpData.sum(shipments, "cost");
            top.put("fACRAmt", total(company, "ar", from, to, "amt>0", "amt"));
            top.put("fInAmt", -total(company, "ar", from, to, "amt<0", "amt"));
            top.put("fACPAmt", total(company, "ap", from, to, "amt>0&pre!=Y", "amt"));
            top.put("fOutAmt", -total(company, "ap", from, to, "amt<0", "amt"));
            top.put("fCostAmt", ErpData.round(cost, 2));
            top.put("fProfitsAmt", ErpData.round(ErpData.sum(shipments, "amt") - cost, 2));
        }
        JSONArray datas = new JSONArray();
        for (int i = 0; i < tiles.size(); i++) {
            JSONObject tile = tiles.getJSONObject(i);
            List<JSONObject> records = data.records(company, tile.getString("type"), from, to, tile.getString("filter"));
            JSONObject model = new JSONObject(true);
            model.put("fMenu", tile.getString("fMenu"));
            model.put("fMenuDesc", tile.getString("fMenuDesc"));
            model.put("fPicture", icon(tile.getString("fMenu")));
            model.put("fSNo", String.valueOf(i + 1));
            model.put("fShowField", ErpData.round(ErpData.sum(records, "amt"), 2));
            model.put("fShowField2", "qty".equals(tile.getString("show2")) ? ErpData.sum(records, "qty") : records.size());
            model.put("fShowField3", tile.getString("unit"));
            datas.add(model);
        }
        top.put("Datas", datas);
        return top;
    }

    private double total(JSONObject company, String type, LocalDate from, LocalDate to, String filter, String field) {
        return ErpData.round(ErpData.sum(data.records(company, type, from, to, filter), field), 2);
    }

    /** The monthly plan spread evenly over each month's days, summed over the range. */
    private double plan(JSONObject company, String key, LocalDate from, LocalDate to) {
        double monthly = company.getJSONObject("plans").getDoubleValue(key);
        double total = 0;
        for (LocalDate day = from; !day.isAfter(to); day = day.plusDays(1)) {
            total += monthly / day.lengthOfMonth();
        }
        return total;
    }

    /** GetMenu: one block per tab of the tile, in tab order, or null for an unknown tile code. */
    JSONArray menuBlocks(JSONObject company, String code, LocalDate from, LocalDate to) {
        JSONObject menus = data.root.getJSONObject("menus");
        for (String parent : menus.keySet()) {
            for (JSONObject tile : data.list(menus, parent)) {
                if (tile.getString("fMenu").equalsIgnoreCase(code == null ? "" : code.trim())) {
                    return blocks(company, parent, tile, from, to);
                }
            }
        }
        return null;
    }

    private JSONArray blocks(JSONObject company, String parent, JSONObject tile, LocalDate from, LocalDate to) {
        JSONArray blocks = new JSONArray();
        JSONArray tabs = tile.getJSONArray("tabs");
        for (int i = 0; i < tabs.size(); i++) {
            JSONArray tab = tabs.getJSONArray(i);
            String filter = ErpData.and(tile.getString("filter"), tab.size() > 3 ? tab.getString(3) : null);
            List<JSONObject> records = data.records(company, tile.getString("type"), from, to, filter);
            JSONObject block = new JSONObject(true);
            block.put("fCpyCode", company.getString("code"));
            block.put("fPMenu", parent.toUpperCase());
            block.put("fMenu", tile.getString("fMenu"));
            block.put("fSNo", String.valueOf(i + 1));
            block.put("fMenuDesc", tab.getString(0));
            block.put("fPicture", icon(tile.getString("fMenu")));
            block.put("Datas", "plan".equals(tab.getString(2)) ? planRows(records, tab.getString(1))
                    : groupRows(records, tab.getString(1), tab.getString(2)));
            blocks.add(block);
        }
        return blocks;
    }

    /**
     * Menu2Model rows: the records grouped by the field (or "@age", the age bucket in days), fAmt
     * summed, fQty summed quantity, record count or the oldest record's age in days, fPer the row's
     * share of the sum of the rows' absolute amounts; largest amount first.
     */
    private JSONArray groupRows(List<JSONObject> records, String by, String mode) {
        Map<String, List<JSONObject>> groups = new LinkedHashMap<>();
        for (JSONObject record : records) {
            String label = by.equals("@age") ? ageBucket(data.age(record)) : record.getString(by);
            label = label == null || label.trim().isEmpty() ? "其他" : label.trim();
            if (!groups.containsKey(label)) {
                groups.put(label, new ArrayList<JSONObject>());
            }
            groups.get(label).add(record);
        }
        double total = 0;
        for (List<JSONObject> group : groups.values()) {
            total += Math.abs(ErpData.sum(group, "amt"));
        }
        List<JSONObject> rows = new ArrayList<>();
        for (Map.Entry<String, List<JSONObject>> group : groups.entrySet()) {
            double amount = ErpData.sum(group.getValue(), "amt");
            double quantity = group.getValue().size();
            if (mode.equals("qty")) {
                quantity = ErpData.sum(group.getValue(), "qty");
            } else if (mode.equals("days")) {
                quantity = 0;
                for (JSONObject record : group.getValue()) {
                    quantity = Math.max(quantity, data.age(record));
                }
            }
            JSONObject row = new JSONObject(true);
            row.put("fSumFieldName", group.getKey());
            row.put("fCnName", "");
            row.put("fAmt", ErpData.round(amount, 2));
            row.put("fQty", quantity);
            row.put("fPer", ErpData.round(total == 0 ? 0 : amount / total, 4));
            rows.add(row);
        }
        sortDescending(rows, "fAmt");
        return new JSONArray(new ArrayList<Object>(rows));
    }

    private String ageBucket(long age) {
        JSONArray buckets = data.root.getJSONArray("ageBuckets");
        for (int i = 0; i < buckets.size(); i++) {
            if (age <= buckets.getIntValue(i)) {
                return String.valueOf(buckets.getIntValue(i));
            }
        }
        return ">" + buckets.getIntValue(buckets.size() - 1);
    }

    /** Menu3Model rows: plan and actual cost per work order, the difference actual - plan. */
    private JSONArray planRows(List<JSONObject> records, String by) {
        Map<String, double[]> orders = new LinkedHashMap<>();
        for (JSONObject record : records) {
            String key = record.getString(by);
            if (!orders.containsKey(key)) {
                orders.put(key, new double[2]);
            }
            orders.get(key)[0] += record.getDoubleValue("plan");
            orders.get(key)[1] += record.getDoubleValue("amt");
        }
        List<JSONObject> rows = new ArrayList<>();
        for (Map.Entry<String, double[]> order : orders.entrySet()) {
            JSONObject row = new JSONObject(true);
            row.put("fMoNo", order.getKey());
            row.put("fPlanAmt", ErpData.round(order.getValue()[0], 2));
            row.put("fActAmt", ErpData.round(order.getValue()[1], 2));
            row.put("fDiffAmt", ErpData.round(order.getValue()[1] - order.getValue()[0], 2));
            rows.add(row);
        }
        sortDescending(rows, "fPlanAmt");
        return new JSONArray(new ArrayList<Object>(rows));
    }

    private static void sortDescending(List<JSONObject> rows, final String field) {
        Collections.sort(rows, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Double.compare(b.getDoubleValue(field), a.getDoubleValue(field));
            }
        });
    }

    /** UserInit: one BriefInfo per form of the data, its records' amount and count in the range. */
    JSONArray brief(JSONObject company, LocalDate from, LocalDate to) {
        JSONArray items = new JSONArray();
        for (JSONObject form : data.list(data.root, "forms")) {
            List<JSONObject> records = data.records(company, form.getString("type"), from, to, null);
            JSONObject info = new JSONObject(true);
            info.put("FrmName", form.getString("FrmName"));
            info.put("fDescTxt", form.getString("fDescTxt"));
            info.put("fAmt", ErpData.round(ErpData.sum(records, "amt"), 2));
            info.put("fQty", (long) records.size());
            info.put("fAppUrl", "/icons/" + form.getString("FrmName") + ".png");
            info.put("fRunEnabled", "Y");
            info.put("fUsrGrpCode", form.getString("fUsrGrpCode"));
            items.add(info);
        }
        return items;
    }
}
