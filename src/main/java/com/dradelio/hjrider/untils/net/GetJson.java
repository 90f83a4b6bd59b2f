/*
 * Turns the arguments of each server request into the JSON text of that request's body, with one
 * static method per request. Each method creates a fresh org.json JSONObject and puts every
 * argument under a fixed key, with fkey always last. It returns the object's text through
 * String.valueOf, so nothing is kept between calls and the methods can be called in any order. A
 * JSONException from put is printed and swallowed, and the text built up to that point is still
 * returned. savesetPrice is the only builder that nests data: it first turns two lists of price
 * rules into JSON arrays, then adds them next to its plain fields.
 */
package com.dradelio.hjrider.untils.net;

import com.dradelio.hjrider.team.setmoney.SetMoneyData;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static builders and no fields, so nothing needs to be created or set up first. The
 * caller supplies the token and fkey strings with every call.
 */
public class GetJson {
    /**
     * Carries appType and fkey only, with no token key, so this body does not depend on a
     * logged-in session value.
     */
    public static String getNewVersionApk(String appType, String fkey) {
        // A null argument is not written as JSON null: org.json's put with a null value removes
        // the key, so that field is simply missing from the returned text. The same holds in every
        // builder below.
        JSONObject json = new JSONObject();
        try {
            json.put("appType", appType);
            json.put("fkey", fkey);
        } catch (JSONException e) {
            // The keys are non-null literals and the values are strings, so this branch only
            // prints the trace. The caller still gets the partly filled object's text, never null.
            e.printStackTrace();
        }
        // json is never null here, so String.valueOf calls its toString and yields compact JSON
        // text, for example {"appType":"a","fkey":"k"} for the arguments "a" and "k".
        return String.valueOf(json);
    }

    /**
     * Puts the same three keys, phoneNumber, yzType and fkey, as getVerCodeForToRider, so the two
     * methods give the same text for the same arguments.
     */
    public static String getCodeNoToken(String phoneNumber, String yzType, String fkey) {
        JSONObject json = new JSONObject();
        try {
            json.put("phoneNumber", phoneNumber);
            json.put("yzType", yzType);
            json.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(json);
    }

    /**
     * Both ranNumber and password are always put, whatever lgMethod holds. A null one drops out of
     * the body through the null rule noted above, rather than being sent as an empty value.
     */
    public static String getLogin(String phoneNumber, String lgMethod, String ranNumber, String password, String fkey) {
        JSONObject json = new JSONObject();
        try {
            json.put("phoneNumber", phoneNumber);
            json.put("lgMethod", lgMethod);
            json.put("ranNumber", ranNumber);
            json.put("password", password);
            json.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(json);
    }


    /**
     * The parameters arrive as locY then locX, but the body is filled with locX first. A caller
     * must pass the Y value second and the X value third; both are plain strings, so a swapped
     * pair would go out unnoticed.
     */
    public static String upRiderLoc(String token, String locY, String locX, String fkey) {
        JSONObject json = new JSONObject();
        try {
            json.put("token", token);
            json.put("locX", locX);
            json.put("locY", locY);
            json.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(json);
    }

    /**
     * currentPage is an int here and goes out as a JSON number, while showCount is the fixed
     * string "20". For page 3 the text holds "currentPage":3 next to "showCount":"20", unlike
     * getScrambleOrder, which quotes both.
     */
    public static String getHomeOrderList(String token, int currentPage, String fkey) {
        JSONObject json = new JSONObject();
        try {
            json.put("token", token);
            json.put("currentPage", currentPage);
            // Page size is not a parameter of this method; every call asks for twenty rows, as a
            // quoted string.
            json.put("showCount", "20");
            json.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(json);
    }

    public static String getRiderGoShop(String token, String orderId, String fkey) {
        JSONObject json = new JSONObject();
        try {
            json.put("token", token);
            json.put("orderId", orderId);
            json.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(json);
    }

    /**
     * Both paging values are strings here and are sent quoted, for example
     * "showCount":"20","currentPage":"1". So the same keys reach the server with a different JSON
     * type than in getHomeOrderList.
     */
    public static String getScrambleOrder(String token, String showCount, String currentPage, String fkey) {
        JSONObject json = new JSONObject();
        try {
            json.put("token", token);
            json.put("showCount", showCount);
            json.put("currentPage", currentPage);
            json.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(json);
    }

    /**
     * distance is passed through as the caller's string; no unit, rounding or number check is
     * applied before it is put.
     */
    public static String startScrambleOrder(String token, String orderId, String distance, String fkey) {
        JSONObject json = new JSONObject();
        try {
            json.put("token", token);
            json.put("orderId", orderId);
            json.put("distance", distance);
            json.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(json);
    }

    /**
     * fromTime and toTime are copied unchanged, so their format is whatever the caller builds. The
     * paging pair is quoted, as in getScrambleOrder.
     */
    public static String getMyOrder(String token, String fromTime, String toTime, String showCount, String currentPage, String fkey) {
        JSONObject json = new JSONObject();
        try {
            json.put("token", token);
            json.put("fromTime", fromTime);
            json.put("toTime", toTime);
            json.put("showCount", showCount);
            json.put("currentPage", currentPage);
            json.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(json);
    }

    /**
     * Builds the same key set as getRiderGoShop: token, orderId and fkey.
     */
    public static String getOrderStateList(String token, String orderId, String fkey) {
        JSONObject json = new JSONObject();
        try {
            json.put("token", token);
            json.put("orderId", orderId);
            json.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(json);
    }

    /**
     * Same keys and order as getCodeNoToken; there is no token key, even though the name differs.
     */
    public static String getVerCodeForToRider(String phoneNumber, String yzType, String fkey) {
        JSONObject json = new JSONObject();
        try {
            json.put("phoneNumber", phoneNumber);
            json.put("yzType", yzType);
            json.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(json);
    }

    /**
     * A new account body with no token key. A null inviteCode leaves that key out entirely instead
     * of sending an empty code.
     */
    public static String getRiderRegister(String phoneNumber, String ranNumber, String inviteCode, String password, String fkey) {
        JSONObject json = new JSONObject();
        try {
            json.put("phoneNumber", phoneNumber);
            json.put("ranNumber", ranNumber);
            json.put("inviteCode", inviteCode);
            json.put("password", password);
            json.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(json);
    }

    /**
     * The smallest authenticated body, holding only token and fkey. It suits any request whose
     * only input is the caller's token.
     */
    public static String getToken(String token, String fkey) {
        JSONObject json = new JSONObject();
        try {
            json.put("token", token);
            json.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(json);
    }


    /**
     * rpId and rpDesc are sent side by side, together with the free-text detail. None of them is
     * checked against another here.
     */
    public static String subReport(String token, String orderId, String rpId, String rpDesc, String detail, String fkey) {
        JSONObject json = new JSONObject();
        try {
            json.put("token", token);
            json.put("orderId", orderId);
            json.put("rpId", rpId);
            json.put("rpDesc", rpDesc);
            json.put("detail", detail);
            json.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(json);
    }

    /**
     * Has the same Y-before-X parameter order as upRiderLoc. The fourth argument lands under locY
     * and the fifth under locX, while pType and tailNo are copied unchanged.
     */
    public static String getOrderOutUser(String token, String pType, String locY, String locX, String tailNo, String fkey) {
        JSONObject json = new JSONObject();
        try {
            json.put("token", token);
            json.put("pType", pType);
            json.put("locX", locX);
            json.put("locY", locY);
            json.put("tailNo", tailNo);
            json.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(json);
    }

    /**
     * 交易记录
     */
    public static String getTransactionList(String token, String queryType, String fromTime, String toTime, String showCount, String currentPage, String fkey) {
        // queryType is copied as given next to the date range and the quoted paging pair. The same
        // key name is also used by setWorking.
        JSONObject json = new JSONObject();
        try {
            json.put("token", token);
            json.put("queryType", queryType);
            json.put("fromTime", fromTime);
            json.put("toTime", toTime);
            json.put("showCount", showCount);
            json.put("currentPage", currentPage);
            json.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(json);
    }


    /**
     * money is a string, so the amount reaches the JSON as quoted text with no parsing or
     * rounding. A value such as "12.50" keeps its trailing zero.
     */
    public static String getCashout(String token, String money, String fkey) {
        JSONObject json = new JSONObject();
        try {
            json.put("token", token);
            json.put("money", money);
            json.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(json);
    }


    /**
     * Puts the same keys as getBankName, token, cardNo and fkey, so only the endpoint that
     * receives the text tells the two apart.
     */
    public static String deleteBankCard(String token, String cardNo, String fkey) {
        JSONObject json = new JSONObject();
        try {
            json.put("token", token);
            json.put("cardNo", cardNo);
            json.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(json);
    }

    /**
     * The full card body includes cardPhone and yzCode. addBankCardNoCode builds the same body
     * without those two keys.
     */
    public static String addBankCard(String token, String cardUser, String cardPhone, String cardNo, String yzCode, String fkey) {
        JSONObject json = new JSONObject();
        try {
            json.put("token", token);
            json.put("cardUser", cardUser);
            json.put("cardPhone", cardPhone);
            json.put("cardNo", cardNo);
            json.put("yzCode", yzCode);
            json.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(json);
    }


    /**
     * Sends token, cardUser and cardNo only. Leaving out cardPhone and yzCode is the only
     * difference from addBankCard.
     */
    public static String addBankCardNoCode(String token, String cardUser, String cardNo, String fkey) {
        JSONObject json = new JSONObject();
        try {
            json.put("token", token);
            json.put("cardUser", cardUser);
            json.put("cardNo", cardNo);
            json.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(json);
    }

    public static String getBankName(String token, String cardNo, String fkey) {
        JSONObject json = new JSONObject();
        try {
            json.put("token", token);
            json.put("cardNo", cardNo);
            json.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(json);
    }

    /**
     * Builds a seven-key body. province, city, agencyName, phone and target are all free strings,
     * passed through unchecked.
     */
    public static String subAgent(String token, String province, String city, String agencyName, String phone, String target, String fkey) {
        JSONObject json = new JSONObject();
        try {
            json.put("token", token);
            json.put("province", province);
            json.put("city", city);
            json.put("agencyName", agencyName);
            json.put("phone", phone);
            json.put("target", target);
            json.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(json);
    }

    /**
     * areaName and areaCode are sent together with a free-text reason. The same area pair also
     * appears in subWorkArea.
     */
    public static String replaceArea(String token, String areaName, String areaCode, String reason, String fkey) {
        JSONObject json = new JSONObject();
        try {
            json.put("token", token);
            json.put("areaName", areaName);
            json.put("areaCode", areaCode);
            json.put("reason", reason);
            json.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(json);
    }

    /**
     * Names the request to withdraw only by applyId, alongside the token.
     */
    public static String cancelReplaceArea(String token, String applyId, String fkey) {
        JSONObject json = new JSONObject();
        try {
            json.put("token", token);
            json.put("applyId", applyId);
            json.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(json);
    }

    /**
     * Combines pType with both riderId and orderId, so the body points at one rider and one order
     * at the same time.
     */
    public static String orderOut(String token,String pType,String riderId,String orderId,String fkey) {
        JSONObject json = new JSONObject();
        try {
            json.put("token", token);
            json.put("pType",pType);
            json.put("riderId", riderId);
            json.put("orderId", orderId);
            json.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(json);
    }

    /**
     * Uses chgId where the nearby order builders use orderId, so the caller must pass that id
     * rather than an order id.
     */
    public static String isAccessOrder(String token,String pType,String chgId,String fkey) {
        JSONObject json = new JSONObject();
        try {
            json.put("token", token);
            json.put("pType",pType);
            json.put("chgId", chgId);
            json.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(json);
    }

    /**
     * Has the same shape as orderOut without riderId: token, pType, orderId and fkey.
     */
    public static String isCancelOrderOut(String token,String pType,String orderId,String fkey) {
        JSONObject json = new JSONObject();
        try {
            json.put("token", token);
            json.put("pType",pType);
            json.put("orderId", orderId);
            json.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(json);
    }

    /**
     * The working state travels under the key queryType, the same name getTransactionList uses for
     * its filter.
     */
    public static String setWorking(String token, String queryType, String fkey) {
        JSONObject json = new JSONObject();
        try {
            json.put("token", token);
            json.put("queryType", queryType);
            json.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(json);
    }

    /**
     * The feedback text goes under feedBack, spelled with a capital B, and is not trimmed or
     * limited in length.
     */
    public static String commitSuggest(String token, String feedBack, String fkey) {
        JSONObject json = new JSONObject();
        try {
            json.put("token", token);
            json.put("feedBack", feedBack);
            json.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(json);
    }

    /**
     * Unlike getCodeNoToken, this body adds a token to phoneNumber and yzType.
     */
    public static String getVCodeOld(String token, String phoneNumber, String yzType, String fkey) {
        JSONObject json = new JSONObject();
        try {
            json.put("token", token);
            json.put("phoneNumber", phoneNumber);
            json.put("yzType", yzType);
            json.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(json);
    }

    /**
     * Sends the code under yzCode, while checkVCode and checkRegPSWVCode send theirs under
     * ranNumber. A caller must use the builder whose key the endpoint reads.
     */
    public static String getCheckVCodeOld(String token, String phoneNumber,  String yzCode, String fkey) {
        JSONObject json = new JSONObject();
        try {
            json.put("token", token);
            json.put("phoneNumber", phoneNumber);
            json.put("yzCode", yzCode);
            json.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(json);
    }

    /**
     * Builds token, phoneNumber and ranNumber. It equals checkRegPSWVCode without mmFlag.
     */
    public static String checkVCode(String token, String phoneNumber,  String ranNumber, String fkey) {
        JSONObject json = new JSONObject();
        try {
            json.put("token", token);
            json.put("phoneNumber", phoneNumber);
            json.put("ranNumber", ranNumber);
            json.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(json);
    }
    /**
     * mmFlag is sent next to the code, so a single builder serves more than one flag value.
     */
    public static String checkRegPSWVCode(String token, String phoneNumber, String mmFlag, String ranNumber, String fkey) {
        JSONObject json = new JSONObject();
        try {
            json.put("token", token);
            json.put("phoneNumber", phoneNumber);
            json.put("mmFlag", mmFlag);
            json.put("ranNumber", ranNumber);
            json.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(json);
    }

    /**
     * Carries jmInfo and the new password together with the same mmFlag as checkRegPSWVCode.
     * jmInfo is copied exactly as the caller holds it.
     */
    public static String subRegPSWVCode(String token, String phoneNumber, String mmFlag, String jmInfo, String password, String fkey) {
        JSONObject json = new JSONObject();
        try {
            json.put("token", token);
            json.put("phoneNumber", phoneNumber);
            json.put("mmFlag", mmFlag);
            json.put("jmInfo", jmInfo);
            json.put("password", password);
            json.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(json);
    }

    /**
     * Sends the area as a name and code pair with no reason field, unlike replaceArea.
     */
    public static String subWorkArea(String token, String areaName, String areaCode, String fkey) {
        JSONObject json = new JSONObject();
        try {
            json.put("token", token);
            json.put("areaName", areaName);
            json.put("areaCode", areaCode);
            json.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(json);
    }

    /**
     * Puts the same keys, token, areaCode and fkey, as getTeamSort.
     */
    public static String getWorkAreaCode(String token,String areaCode, String fkey) {
        JSONObject json = new JSONObject();
        try {
            json.put("token", token);
            json.put("areaCode", areaCode);
            json.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(json);
    }

    /**
     * The team name tmName and the areaCode are passed through unchanged; no length or empty check
     * happens here.
     */
    public static String createTeam(String token, String tmName, String areaCode, String fkey) {
        JSONObject json = new JSONObject();
        try {
            json.put("token", token);
            json.put("tmName", tmName);
            json.put("areaCode", areaCode);
            json.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(json);
    }

    /**
     * Puts the same keys, token, content and fkey, as setCityNoticeTeam.
     */
    public static String writeGongGao(String token, String content, String fkey) {
        JSONObject json = new JSONObject();
        try {
            json.put("token", token);
            json.put("content", content);
            json.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(json);
    }

    /**
     * Builds a nine-key body in which every filter (stDayOd, stWkTime, stWork, stFull, userName)
     * and both paging values are strings. A null filter is left out rather than sent empty.
     */
    public static String riderManger(String token,String stDayOd,String stWkTime,String stWork,String stFull,String userName,String showCount,String currentPage,String fkey) {
        JSONObject json = new JSONObject();
        try {
            json.put("token", token);
            json.put("stDayOd", stDayOd);
            json.put("stWkTime", stWkTime);
            json.put("stWork", stWork);
            json.put("stFull", stFull);
            json.put("userName", userName);
            json.put("showCount", showCount);
            json.put("currentPage", currentPage);
            json.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(json);
    }

    /**
     * Identifies the rider to remove by userId alone, next to the token.
     */
    public static String ridersRemove(String token,String userId, String fkey) {
        JSONObject json = new JSONObject();
        try {
            json.put("token", token);
            json.put("userId", userId);
            json.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(json);
    }

    /**
     * content is the free text stored against userId; it is not trimmed.
     */
    public static String setRidersMark(String token,String userId, String content,String fkey) {
        JSONObject json = new JSONObject();
        try {
            json.put("token", token);
            json.put("userId", userId);
            json.put("content", content);
            json.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(json);
    }


    /**
     * Uses a subset of riderManger's keys: stDayOd, userName and the quoted paging pair, without
     * the work and full filters.
     */
    public static String busiManger(String token, String stDayOd, String userName,String showCount , String currentPage, String fkey) {
        JSONObject json = new JSONObject();
        try {
            json.put("token", token);
            json.put("stDayOd", stDayOd);
            json.put("userName", userName);
            json.put("showCount", showCount);
            json.put("currentPage", currentPage);
            json.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(json);
    }

    /**
     * The parameters come as cType then userId, but userId is put first. Argument position, not
     * key order, decides which value lands under which key.
     */
    public static String riderShenHe(String token,String cType,String userId, String fkey) {
        JSONObject json = new JSONObject();
        try {
            json.put("token", token);
            json.put("userId", userId);
            json.put("cType", cType);
            json.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(json);
    }

    /**
     * 通过车队id搜索车队信息
     */
    public static String searchTeam(String token, String tmId, String fkey) {
        // Builds token, tmId and fkey, the same body as cancelApplyTeam.
        JSONObject json = new JSONObject();
        try {
            json.put("token", token);
            json.put("tmId", tmId);
            json.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(json);
    }

    /**
     * 取消加入车队的申请
     */
    public static String cancelApplyTeam(String token, String tmId, String fkey) {
        // Has the same three keys as searchTeam, so the same arguments give the same text.
        JSONObject json = new JSONObject();
        try {
            json.put("token", token);
            json.put("tmId", tmId);
            json.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(json);
    }


    /**
     * 车队设置对骑手里程，时间段价格设置
     */
    public static String savesetPrice(String token, String tmId, String startPrice, String bonus, List<SetMoneyData.DataBean.KmPriceListBean> kmPriceList, List<SetMoneyData.DataBean.TimePriceListBean> timePriceList, String fkey) {
        // array collects the km rules and array1 the time rules. Each becomes a nested JSON array
        // in the final object.
        JSONArray array = new JSONArray();
        JSONArray array1 = new JSONArray();
        JSONObject json = new JSONObject();
        try {
            // A null kmPriceList or timePriceList makes size() throw NullPointerException, which
            // this catch does not handle, so it reaches the caller. An empty list gives an empty
            // array [].
            for (int i = 0; i < kmPriceList.size(); i++) {
                JSONObject json1 = new JSONObject();
                // The getters' values are copied per element, and element i lands at index i. Two
                // km rules give [{"id":..,"km":..,"unitKm":..,"unitPrice":..},{...}] in list
                // order.
                json1.put("id", kmPriceList.get(i).getId());
                json1.put("km", kmPriceList.get(i).getKm());
                json1.put("unitKm", kmPriceList.get(i).getUnitKm());
                json1.put("unitPrice", kmPriceList.get(i).getUnitPrice());
                array.put(json1);
            }

            for (int j = 0; j < timePriceList.size();j++){
                JSONObject json2 = new JSONObject();
                json2.put("stTime", timePriceList.get(j).getStTime());
                json2.put("edTime", timePriceList.get(j).getEdTime());
                json2.put("timePrice", timePriceList.get(j).getTimePrice());
                json2.put("desc", timePriceList.get(j).getDesc());
                // onflag, spelled in lower case, is read through isOnflag, so its JSON type
                // follows that getter's return type rather than being quoted like the string
                // fields.
                json2.put("onflag", timePriceList.get(j).isOnflag());
                array1.put(json2);
            }
            // The plain fields are added only after both loops finish. A JSONException inside a
            // loop therefore skips all of them, and the method returns {}.
            json.put("token", token);
            json.put("tmId", tmId);
            json.put("startPrice", startPrice);
            json.put("bonus", bonus);
            // The arrays are put as JSON values, not strings, so the text holds real nested
            // arrays, for example "kmPriceList":[...].
            json.put("kmPriceList", array);
            json.put("timePriceList", array1);
            json.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(json);
    }


    /**
     * @param tmId 车队id
     */
    public static String setOrderControl(String token,String tmId,String onFlag,String fkey) {
        // onFlag here is a string with a capital F, unlike the onflag entries in savesetPrice.
        // setAutoOrder sends the same key.
        JSONObject json = new JSONObject();
        try {
            json.put("token", token);
            json.put("tmId", tmId);
            json.put("onFlag", onFlag);
            json.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(json);
    }

    /**
     * Carries tmId and free-text content; unlike getCashout, this body has no money key.
     */
    public static String cashOutTeam(String token,String tmId,String content,String fkey) {
        JSONObject json = new JSONObject();
        try {
            json.put("token", token);
            json.put("tmId", tmId);
            json.put("content", content);
            json.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(json);
    }

    /**
     *  车队查询历史记录
     * @param tmId 车队id
     * @param fromTime 起始时间
     * @param toTime 截止时间
     * @param showCount 每页显示条目数
     * @param currentPage 当前页
     */
    public static String getTeamTransRecordData(String token,String cType,String tmId,String fromTime,String toTime,String showCount,String currentPage,String fkey) {
        // cType is put second, between token and tmId. The dates and the paging pair are quoted
        // strings, as in getTransactionList.
        JSONObject json = new JSONObject();
        try {
            json.put("token", token);
            json.put("cType", cType);
            json.put("tmId",tmId);
            json.put("fromTime", fromTime);
            json.put("toTime", toTime);
            json.put("showCount", showCount);
            json.put("currentPage", currentPage);
            json.put("fkey",fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(json);
    }


    /**
     * The body holds only token, cType and fkey, with no team id.
     */
    public static String jieSanTeam(String token,String cType,String fkey) {
        JSONObject json = new JSONObject();
        try {
            json.put("token", token);
            json.put("cType", cType);
            json.put("fkey",fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(json);
    }

    /**
     * Looks up one item by gdsId, with the token and fkey.
     */
    public static String getEquipmentInfo(String token,String gdsId, String fkey) {
        JSONObject json = new JSONObject();
        try {
            json.put("token", token);
            json.put("gdsId", gdsId);
            json.put("fkey",fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(json);
    }

    /**
     * Builds an eleven-key body. gmNum and spSize are strings, so a quantity such as "2" goes out
     * quoted, and comments is free text.
     */
    public static String subEquipmentOrder(String token,String gdsId, String recvUser, String recvPhone, String recvAddr, String gmNum, String psMethod, String payMethod, String spSize, String comments, String fkey) {
        JSONObject json = new JSONObject();
        try {
            json.put("token", token);
            json.put("gdsId", gdsId);
            json.put("recvUser", recvUser);
            json.put("recvPhone", recvPhone);
            json.put("recvAddr", recvAddr);
            json.put("gmNum", gmNum);
            json.put("psMethod", psMethod);
            json.put("payMethod", payMethod);
            json.put("spSize", spSize);
            json.put("comments", comments);
            json.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(json);
    }

    /**
     * Identifies what to pay for by spNoId alone, next to the token.
     */
    public static String getPayInfo(String token,String spNoId, String fkey) {
        JSONObject json = new JSONObject();
        try {
            json.put("token", token);
            json.put("spNoId", spNoId);
            json.put("fkey",fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(json);
    }


    /**
     * money is quoted text here, as in getCashout, so "0.10" is sent exactly as written.
     */
    public static String setWechatPay(String token,String money,String fkey){
        JSONObject json = new JSONObject();
        try {
            json.put("token", token);
            json.put("money", money);
            json.put("fkey",fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(json);
    }

    /**
     * Puts the same keys as getWorkAreaCode.
     */
    public static String getTeamSort(String token,String areaCode,String fkey){
        JSONObject json = new JSONObject();
        try {
            json.put("token", token);
            json.put("areaCode", areaCode);
            json.put("fkey",fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(json);
    }

    /**
     * showCount and currentPage are ints and go out as JSON numbers. For 10 and 1 the text holds
     * "showCount":10,"currentPage":1, unlike the quoted pair in getShenHeMessager.
     */
    public static String getCityNotice(String token,int showCount,int currentPage,String cityCode,String fkey){
        JSONObject json = new JSONObject();
        try {
            json.put("token", token);
            json.put("showCount", showCount);
            json.put("currentPage", currentPage);
            json.put("cityCode", cityCode);
            json.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(json);
    }

    /**
     *车队公告，区域市公告
     */
    public static String setCityNoticeTeam(String token,String content,String fkey){
        // Has the same body as writeGongGao; the content text is passed through unchanged.
        JSONObject json = new JSONObject();
        try {
            json.put("token", token);
            json.put("content", content);
            json.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(json);
    }

    /**
     * 获取未审核消息
     */
    public static String getShenHeMessager(String token,String showCount,String currentPage,String fkey){
        // The paging pair is quoted strings here, unlike the numbers in getCityNotice.
        JSONObject json = new JSONObject();
        try {
            json.put("token", token);
            json.put("showCount", showCount);
            json.put("currentPage", currentPage);
            json.put("fkey",fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(json);
    }

    /**
     * Looks a rider up by phoneNumber, with no yzType, unlike the code-sending builders.
     */
    public static String searchInviteRider(String token,String phoneNumber,String fkey){
        JSONObject json = new JSONObject();
        try {
            json.put("token", token);
            json.put("phoneNumber", phoneNumber);
            json.put("fkey",fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(json);
    }

    /**
     * spNum is sent together with zsRiderId, so one call targets a single rider.
     */
    public static String vipGive(String token,String spNum,String zsRiderId,String fkey){
        JSONObject json = new JSONObject();
        try {
            json.put("token",token);
            json.put("spNum", spNum);
            json.put("zsRiderId", zsRiderId);
            json.put("fkey",fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(json);
    }

    /**
     * Uses the same spNum key as vipGive but pairs it with spId instead of a rider id.
     */
    public static String teamChange(String token,String spNum,String spId,String fkey){
        JSONObject json = new JSONObject();
        try {
            json.put("token",token);
            json.put("spNum", spNum);
            json.put("spId",spId);
            json.put("fkey",fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(json);
    }

    /**
     * 获取一键抢单订单
     */

    public static String getOneStepScreamOrders(String token,String grpId ,String fkey){
        // Names the group to fetch only by grpId, next to the token.
        JSONObject json = new JSONObject();
        try {
            json.put("token", token);
            json.put("grpId", grpId);
            json.put("fkey", fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(json);
    }

    /**
     * onFlag is a string, as in setOrderControl, but there is no tmId key.
     */
    public static String setAutoOrder(String token,String onFlag,String fkey){
        JSONObject json = new JSONObject();
        try {
            json.put("token",token);
            json.put("onFlag", onFlag);
            json.put("fkey",fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(json);
    }

    /**
     * Uses the same cityCode key as getCityNotice, here without any paging fields.
     */
    public static String getServicePhone(String token,String cityCode,String fkey){
        JSONObject json = new JSONObject();
        try {
            json.put("token",token);
            json.put("cityCode", cityCode);
            json.put("fkey",fkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(json);
    }

}
