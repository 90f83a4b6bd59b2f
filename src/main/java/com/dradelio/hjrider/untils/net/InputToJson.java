/*
 * Turns call arguments into JSON request bodies for the rider app's server calls. Each static
 * method fills a new org.json JSONObject under fixed key names and returns its toString() text. No
 * state is shared between calls, so the methods can run in any order. Every method except
 * savesetPrice catches only JSONException, prints the stack trace and still returns the keys put
 * so far. A null argument leaves its key out of the text instead of sending JSON null, since
 * JSONObject.put removes the mapping for a null value.
 */
package com.dradelio.hjrider.untils.net;

import com.dradelio.hjrider.team.setmoney.SetMoneyData;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 输入格式转成字符串类
 */
public class InputToJson {
	
    /**
     * Builds a single-key object: for appType "x" the result is {"appType":"x"}, and for a null
     * appType it is {}.
     */
    public static String  getNewVersionApk(String appType) {//获取apk更新地址
       JSONObject date=new JSONObject();
        try {
        	 date.put("appType",appType);  
			} catch (JSONException e) {
				e.printStackTrace();
		}
        // toString runs after the try block, so the method always returns text, even when put
        // fails part-way.
        return date.toString();

    }
    // 获取验证码
    public static String getCodeNoToken(String number,String type)
    {
    // No token is sent; the phone number and yzType alone make up the body. getVerCodeForToRider
    // builds the same two keys.
    JSONObject data=new JSONObject();
    String content=null;
    try {
        data.put("phoneNumber",number);
        data.put("yzType",type);
    } catch (JSONException e) {
        e.printStackTrace();
    }
    content=data.toString();
    return content;
    }
    // 用户登陆
    public static String getLogin(String number,String logintype,String code,String password)
    {
        // All four values go out as JSON strings. The password is put exactly as the caller passes
        // it, and lgMethod is sent alongside both ranNumber and password whichever one is set.
        JSONObject data=new JSONObject();
        String content=null;
        try {
            data.put("phoneNumber",number);
            data.put("lgMethod",logintype);
            data.put("ranNumber",code);
            data.put("password",password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        content=data.toString();
        return content;
    }

    //上传骑手实时经纬度
    public static String upRiderLoc(String token, String locY, String locX)
    {
    // The parameters come as locY then locX, while each key is named by its value. Swapping the
    // two call arguments would swap the coordinates in the body without any error.
    JSONObject data=new JSONObject();
    String contents=null;
    try {
        data.put("token",token);
        data.put("locX",locX);
        data.put("locY",locY);
    } catch (JSONException e) {
        e.printStackTrace();
    }
    contents=data.toString();
    return contents;
    }

    // 首页订单列表
    public static String getHomeOrderList(String token,int currentPage)
    {
    JSONObject data=new JSONObject();
    String contents=null;
    try {
        data.put("token",token);
        // currentPage is an int, so it becomes a JSON number, while showCount is the fixed string
        // "20". For page 2 the body carries "currentPage":2 and "showCount":"20".
        data.put("currentPage",currentPage);
        data.put("showCount","20");
    } catch (JSONException e) {
        e.printStackTrace();
    }
    contents=data.toString();
    return contents;
    }
    // 获取骑手到店信息
    public static String getRiderGoShop(String token,String orderId)
    {
        // Sends just the token and orderId. getOrderStateList builds the same two keys.
        JSONObject data=new JSONObject();
        String contents=null;
        try {
            data.put("token",token);
            data.put("orderId",orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        contents=data.toString();
        return contents;
    }
    // 获取订单抢单列表
    public static String getScrambleOrder(String token, String showCount, String currentPage)
    {
    // Unlike getHomeOrderList, both paging values arrive as strings and are sent as JSON strings,
    // and the caller chooses showCount.
    JSONObject data=new JSONObject();
    String contents=null;
    try {
        data.put("token",token);
        data.put("showCount",showCount);
        data.put("currentPage",currentPage);
    } catch (JSONException e) {
        e.printStackTrace();
    }
    contents=data.toString();
    return contents;
    }
    // 立即抢单
    public static String startScrambleOrder(String token, String orderId, String distance)
    {
    // distance is passed through as a string, with no unit or number format applied here.
    JSONObject data=new JSONObject();
    String contents=null;
    try {
        data.put("token",token);
        data.put("orderId",orderId);
        data.put("distance",distance);
    } catch (JSONException e) {
        e.printStackTrace();
    }
    contents=data.toString();
    return contents;
    }

    // 获取我的订单列表
    public static String getMyOrder(String token, String fromTime, String toTime,String showCount, String currentPage)
    {
    // fromTime and toTime are sent in whatever format the caller gives. Nothing here checks that
    // fromTime comes before toTime.
    JSONObject data=new JSONObject();
    String contents=null;
    try {
        data.put("token",token);
        data.put("fromTime",fromTime);
        data.put("toTime",toTime);
        data.put("showCount",showCount);
        data.put("currentPage",currentPage);
    } catch (JSONException e) {
        e.printStackTrace();
    }
    contents=data.toString();
    return contents;
    }

    // 获取订单任务轨迹
    public static String getOrderStateList(String token,String orderId)
    {
    JSONObject data=new JSONObject();
    String contents=null;
    try {
        data.put("token",token);
        data.put("orderId",orderId);
    } catch (JSONException e) {
        e.printStackTrace();
    }
    contents=data.toString();
    return contents;
    }
    // 获取注册验证码
    public static String getVerCodeForToRider(String number,String type)
    {
    // Produces the same text as getCodeNoToken for equal arguments.
    JSONObject data=new JSONObject();
    String content=null;
    try {
        data.put("phoneNumber",number);
        data.put("yzType",type);
    } catch (JSONException e) {
        e.printStackTrace();
    }
    content=data.toString();
    return content;
    }

    // 骑手注册
    public static String getRiderRegister(String number,String code,String InviteCode,String password)
    {
        // inviteCode is put like the other keys, so a null invite code drops the key rather than
        // sending it empty.
        JSONObject data=new JSONObject();
        String content=null;
        try {
            data.put("phoneNumber",number);
            data.put("ranNumber",code);
            data.put("inviteCode",InviteCode);
            data.put("password",password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        content=data.toString();
        return content;
    }

    // 通过token获取数据
    public static String getToken(String token)
    {
        // Builds a body holding only the token: for token "abc" the result is {"token":"abc"}.
        JSONObject data=new JSONObject();
        String content=null;
        try {
            data.put("token",token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        content=data.toString();
        return content;
    }


    // 订单举报
    public static String subReport(String token,String orderId,String rpId,String rpDesc,String detail)
    {
        // Five string keys, each put as the caller passes it. detail and rpDesc are free text that
        // toString escapes into valid JSON.
        JSONObject data=new JSONObject();
        String content=null;
        try {
            data.put("token",token);
            data.put("orderId",orderId);
            data.put("rpId",rpId);
            data.put("rpDesc",rpDesc);
            data.put("detail",detail);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        content=data.toString();
        return content;
    }

    // 获取可以外派的骑手
    public static String getOrderOutUser(String token,String pType,String locY,String locX,String tailNo)
    {
        // As in upRiderLoc, locY comes before locX in the parameter list, while the keys follow
        // the value names. tailNo and pType pass through unchanged.
        JSONObject data=new JSONObject();
        String content=null;
        try {
            data.put("token",token);
            data.put("pType",pType);
            data.put("locX",locX);
            data.put("locY",locY);
            data.put("tailNo",tailNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        content=data.toString();
        return content;
    }


    // 获取收入支出列表
    public static String getTransactionList(String token, String queryType,String fromTime, String toTime, String showCount, String currentPage)
    {
    // Adds queryType to the same time-range and paging keys that getMyOrder sends. All six values
    // are strings.
    JSONObject data=new JSONObject();
    String content=null;
    try {
        data.put("token",token);
        data.put("queryType",queryType);
        data.put("fromTime",fromTime);
        data.put("toTime",toTime);
        data.put("showCount",showCount);
        data.put("currentPage",currentPage);
    } catch (JSONException e) {
        e.printStackTrace();
    }
    content=data.toString();
    return content;
    }

    // 提现
    public static String getCashout(String token, String money)
    {
    // money is a string, so the caller's formatting, for example "12.50", reaches the body
    // unchanged. No rounding or range check happens here.
    JSONObject data=new JSONObject();
    String content=null;
    try {
        data.put("token",token);
        data.put("money",money);
    } catch (JSONException e) {
        e.printStackTrace();
    }
    content=data.toString();
    return content;
    }

    // 解绑银行卡
    public static String deleteBankCard(String token, String cardNo)
    {
    // Uses the same key set, token and cardNo, as getBankName, so both give identical text for
    // equal arguments.
    JSONObject data=new JSONObject();
    String content=null;
    try {
        data.put("token",token);
        data.put("cardNo",cardNo);
    } catch (JSONException e) {
        e.printStackTrace();
    }
    content=data.toString();
    return content;
    }

    // 添加银行卡
    public static String addBankCard(String token, String cardUser, String cardPhone, String cardNo, String yzCode)
    {
    // Besides the three keys addBankCardNoCode sends, this version also sends cardPhone and yzCode.
    JSONObject data=new JSONObject();
    String content=null;
    try {
        data.put("token",token);
        data.put("cardUser",cardUser);
        data.put("cardPhone",cardPhone);
        data.put("cardNo",cardNo);
        data.put("yzCode",yzCode);
    } catch (JSONException e) {
        e.printStackTrace();
    }
    content=data.toString();
    return content;
    }

    // 添加银行卡
    public static String addBankCardNoCode(String token, String cardUser, String cardNo)
    {
        JSONObject data=new JSONObject();
        String content=null;
        try {
            data.put("token",token);
            data.put("cardUser",cardUser);
            data.put("cardNo",cardNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        content=data.toString();
        return content;
    }


    // 获取银行名称
    public static String getBankName(String token, String cardNo){
        // Same two keys as deleteBankCard.
        JSONObject data=new JSONObject();
        String content=null;
        try {
            data.put("token",token);
            data.put("cardNo",cardNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        content=data.toString();
        return content;
    }

    // 申请城市代理
    public static String subAgent(String token, String province, String city, String agencyName, String phone, String target){
        // The contact number goes under the key phone here, not phoneNumber as in the login and
        // code requests.
        JSONObject data=new JSONObject();
        String content = null;
        try {
            data.put("token",token);
            data.put("province",province);
            data.put("city",city);
            data.put("agencyName",agencyName);
            data.put("phone",phone);
            data.put("target",target);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        content=data.toString();
        return content;
    }

    // 服务区域变更申请
    public static String replaceArea(String token, String areaName, String areaCode, String reason){
        // areaName and areaCode are both sent. Nothing here checks that they belong together.
        JSONObject data=new JSONObject();
        String content = null;
        try {
            data.put("token",token);
            data.put("areaName",areaName);
            data.put("areaCode",areaCode);
            data.put("reason",reason);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        content=data.toString();
        return content;
    }

    // 服务区域变更申请撤销
    public static String cancelReplaceArea(String token, String applyId){
        // Only token and applyId are sent.
        JSONObject data=new JSONObject();
        String content = null;
        try {
            data.put("token",token);
            data.put("applyId",applyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        content=data.toString();
        return content;
    }

    // 订单外派
    public static String orderOut(String token, String pType, String riderId, String orderId){
        // The pType key also appears in getOrderOutUser, isAccessOrder and isCancelOrderOut. Here
        // it goes together with riderId and orderId.
        JSONObject data=new JSONObject();
        String content = null;
        try {
            data.put("token",token);
            data.put("pType",pType);
            data.put("riderId",riderId);
            data.put("orderId",orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        content=data.toString();
        return content;
    }

    // 是否强制接单
    public static String isAccessOrder(String token, String pType, String chgId){
        // chgId and pType are passed through as strings.
        JSONObject data=new JSONObject();
        String content = null;
        try {
            data.put("token",token);
            data.put("pType",pType);
            data.put("chgId",chgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        content=data.toString();
        return content;
    }


    // 取消订单外派
    public static String isCancelOrderOut(String token, String pType, String orderId){
        // Same pType and orderId keys as orderOut, without riderId.
        JSONObject data=new JSONObject();
        String content = null;
        try {
            data.put("token",token);
            data.put("pType",pType);
            data.put("orderId",orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        content=data.toString();
        return content;
    }

    // 骑手状态修改
    public static String setWorking(String token,String queryType){
        // The status value travels under the key queryType, which getTransactionList also uses.
        JSONObject data=new JSONObject();
        String content = null;
        try {
            data.put("token",token);
            data.put("queryType",queryType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        content=data.toString();
        return content;
    }

// 用户反馈
    public static String commitSuggest(String token,String feedBack){
        // The feedback text is sent as written. JSONObject.toString escapes quotes and control
        // characters, so any user text still gives valid JSON.
        JSONObject data=new JSONObject();
        String content = null;
        try {
            data.put("token",token);
            data.put("feedBack",feedBack);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        content=data.toString();
        return content;
    }

    // 获取旧手机验证码
    public static String getVCodeOld(String token,String phoneNumber,String yzType){
        // Unlike getCodeNoToken, this sends the token together with phoneNumber and yzType.
        JSONObject data=new JSONObject();
        String content = null;
        try {
            data.put("token",token);
            data.put("phoneNumber",phoneNumber);
            data.put("yzType",yzType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        content=data.toString();
        return content;
    }

    // 校验旧手机验证码
    public static String getCheckVCodeOld(String token,String phoneNumber,String yzCode){
        // The code goes under yzCode here, while checkVCode and checkRegPSWVCode send theirs under
        // ranNumber.
        JSONObject data=new JSONObject();
        String content = null;
        try {
            data.put("token",token);
            data.put("phoneNumber",phoneNumber);
            data.put("yzCode",yzCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        content=data.toString();
        return content;
    }

    // 校验新绑定手机号码的验证码/获取验证码
    public static String  checkVCode(String token, String phoneNumber,String ranNumber){
        // Same keys as getCheckVCodeOld, except the code is named ranNumber.
        JSONObject data=new JSONObject();
        String content = null;
        try {
            data.put("token",token);
            data.put("phoneNumber",phoneNumber);
            data.put("ranNumber",ranNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        content=data.toString();
        return content;
    }


    // 重置密码确认验证码
    public static String checkRegPSWVCode(String token, String phoneNumber,String mmFlag,String ranNumber){
        // mmFlag is sent with ranNumber. subRegPSWVCode also sends mmFlag, together with jmInfo
        // and the password.
        JSONObject data=new JSONObject();
        String content = null;
        try {
            data.put("token",token);
            data.put("phoneNumber",phoneNumber);
            data.put("mmFlag",mmFlag);
            data.put("ranNumber",ranNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        content=data.toString();
        return content;
    }


    // 通过新手机号重置密码
    public static String subRegPSWVCode(String token, String phoneNumber,String mmFlag,String jmInfo,String password){
        // jmInfo and password are put unchanged, as strings.
        JSONObject data=new JSONObject();
        String content = null;
        try {
            data.put("token",token);
            data.put("phoneNumber",phoneNumber);
            data.put("mmFlag",mmFlag);
            data.put("jmInfo",jmInfo);
            data.put("password",password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        content=data.toString();
        return content;
    }


    // 提交工作区域
    public static String subWorkArea(String token, String areaName, String areaCode){
        // Sends areaName and areaCode without the reason that replaceArea adds.
        JSONObject data=new JSONObject();
        String content = null;
        try {
            data.put("token",token);
            data.put("areaName",areaName);
            data.put("areaCode",areaCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        content=data.toString();
        return content;
    }


    // 通过区域编码查询信息
    public static String getWorkAreaCode(String token, String areaCode){
        // Only the token and areaCode are sent.
        JSONObject data=new JSONObject();
        String content = null;
        try {
            data.put("token",token);
            data.put("areaCode",areaCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        content=data.toString();
        return content;
    }

    // 创建车队
    public static String createTeam(String token, String tmName, String areaCode){
        // tmName and areaCode go with the token. A null tmName drops the key.
        JSONObject data=new JSONObject();
        String content = null;
        try {
            data.put("token",token);
            data.put("tmName",tmName);
            data.put("areaCode",areaCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        content=data.toString();
        return content;

    }

    // 发布公告(提交)
    public static String writeGongGao(String token, String content){
        // The parameter is named content, so the local holding the result is contents. The two
        // names stay distinct, and the text goes out under the key content.
        JSONObject data=new JSONObject();
        String contents = null;
        try {
            data.put("token",token);
            data.put("content",content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        contents=data.toString();
        return contents;
    }

    // 骑手管理
    public static String riderManger(String token, String stDayOd, String stWkTime, String stWork, String stFull, String userName, String showCount, String currentPage)
    {
    // Eight string keys: four st* filter values, a userName filter and two paging values. A null
    // filter is left out of the body rather than sent as an empty value.
    JSONObject data=new JSONObject();
    String content=null;
    try {
        data.put("token",token);
        data.put("stDayOd",stDayOd);
        data.put("stWkTime",stWkTime);
        data.put("stWork",stWork);
        data.put("stFull",stFull);
        data.put("userName",userName);
        data.put("showCount",showCount);
        data.put("currentPage",currentPage);
    } catch (JSONException e) {
        e.printStackTrace();
    }
    content=data.toString();
    return content;
    }

    // 骑手管理--移除骑手
    public static String ridersRemove(String token, String userId)
    {
        // Sends the token and the userId to act on.
        JSONObject data=new JSONObject();
        String content=null;
        try {
            data.put("token",token);
            data.put("userId",userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        content=data.toString();
        return content;
    }
    // 骑手管理--设置备注
    public static String setRidersMark(String token, String userId,String content)
    {
        // As in writeGongGao, the parameter content forces the result local to be named contents.
        // The remark text goes under content.
        JSONObject data=new JSONObject();
        String contents=null;
        try {
            data.put("token",token);
            data.put("userId",userId);
            data.put("content",content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        contents=data.toString();
        return contents;
    }

    //配送点管理页面
    public static String busiManger(String token, String stDayOd, String userName, String showCount, String currentPage)
    {
    // Takes only stDayOd and userName from riderManger's filters, plus the same paging keys.
    JSONObject data=new JSONObject();
    String content=null;
    try {
        data.put("token",token);
        data.put("stDayOd",stDayOd);
        data.put("userName",userName);
        data.put("showCount",showCount);
        data.put("currentPage",currentPage);
    } catch (JSONException e) {
        e.printStackTrace();
    }
    content=data.toString();
    return content;
    }

    // 骑手管理--审核
    public static String riderShenHe(String token, String cType, String userId)
    {
    // The parameters come as cType then userId, and they are put in the other order. Key order in
    // the output has no bearing on a JSON object's meaning.
    JSONObject data=new JSONObject();
    String content=null;
    try {
        data.put("token",token);
        data.put("userId",userId);
        data.put("cType",cType);
    } catch (JSONException e) {
        e.printStackTrace();
    }
    content=data.toString();
    return content;
    }

    // 搜索车队
    public static String  searchTeam(String token, String tmId)
    {
    // Produces the same text as cancelApplyTeam for equal arguments, both holding only token and
    // tmId.
    JSONObject data=new JSONObject();
    String content=null;
    try {
        data.put("token",token);
        data.put("tmId",tmId);
    } catch (JSONException e) {
        e.printStackTrace();
    }
    content=data.toString();
    return content;
    }

    // 取消车队申请
    public static String cancelApplyTeam(String token, String tmId)
    {
    JSONObject data=new JSONObject();
    String content=null;
    try {
        data.put("token",token);
        data.put("tmId",tmId);
    } catch (JSONException e) {
        e.printStackTrace();
    }
    content=data.toString();
    return content;
    }

    // 车队长---设置订单佣金--保存
    public static String savesetPrice(String token, String tmId, String staprice, String stabone, List<SetMoneyData.DataBean.KmPriceListBean> kmPriceLists, List<SetMoneyData.DataBean.TimePriceListBean> timePriceLists) {
        // Builds a nested body. Each km tier becomes an object in kmPriceList and each time window
        // an object in timePriceList, followed by the scalar fields.
        JSONArray jsonArray1 = new JSONArray();
        JSONArray jsonArray2 = new JSONArray();
        JSONObject jsonObjectteam = new JSONObject();
        try {
            // Array entries keep list order. For two km tiers, kmPriceList holds two objects, each
            // with id, km, unitKm and unitPrice taken from the matching list element.
            for (int i = 0; i < kmPriceLists.size() ; i++) {
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("id",kmPriceLists.get(i).getId());
                jsonObject1.put("km",kmPriceLists.get(i).getKm());
                jsonObject1.put("unitKm",kmPriceLists.get(i).getUnitKm());
                jsonObject1.put("unitPrice",kmPriceLists.get(i).getUnitPrice());
                jsonArray1.put(jsonObject1);
            }
            // Each time-window element gives stTime, edTime, timePrice, desc and onflag. onflag
            // stores whatever value isOnflag returns.
            for (int j = 0; j < timePriceLists.size() ; j++) {
                JSONObject jsonObject2 = new JSONObject();
                jsonObject2.put("stTime",timePriceLists.get(j).getStTime());
                jsonObject2.put("edTime",timePriceLists.get(j).getEdTime());
                jsonObject2.put("timePrice",timePriceLists.get(j).getTimePrice());
                jsonObject2.put("desc",timePriceLists.get(j).getDesc());
                jsonObject2.put("onflag",timePriceLists.get(j).isOnflag());
                jsonArray2.put(jsonObject2);
            }
            // The top-level keys are put only after both loops finish, so an exception inside
            // either loop makes the method return {}. staprice is sent as startPrice and stabone
            // as bonus.
            jsonObjectteam.put("token",token);
            jsonObjectteam.put("tmId",tmId);
            jsonObjectteam.put("startPrice",staprice);
            jsonObjectteam.put("bonus",stabone);
            jsonObjectteam.put("kmPriceList",jsonArray1);
            jsonObjectteam.put("timePriceList",jsonArray2);
        }catch (Exception e){
            e.printStackTrace();
        }
        return jsonObjectteam.toString();

    }

    // 设置车队接单开关
    public static String  setOrderControl(String token, String tmId, String onFlag)
    {
        // onFlag is a string, so the body carries it as a JSON string exactly as passed, not as a
        // boolean.
        JSONObject data=new JSONObject();
        String content=null;
        try {
            data.put("token",token);
            data.put("tmId",tmId);
            data.put("onFlag",onFlag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        content=data.toString();
        return content;
    }


    // 车队长提现
    public static String cashOutTeam(String token, String tmId, String content)
    {
    // The third argument goes under content, while getCashout sends its amount under money. The
    // result local is contents because the parameter takes the name content.
    JSONObject data=new JSONObject();
    String contents=null;
    try {
        data.put("token",token);
        data.put("tmId",tmId);
        data.put("content",content);
    } catch (JSONException e) {
        e.printStackTrace();
    }
    contents=data.toString();
    return contents;
    }

    // 车队交易记录数据
    public static String getTeamTransRecordData(String token, String cType, String tmId, String fromTime, String toTime, String showCount, String currentPage)
    {
    // Uses the same time-range and paging keys as getTransactionList, with cType and tmId in place
    // of queryType.
    JSONObject data=new JSONObject();
    String content=null;
    try {
        data.put("token",token);
        data.put("cType",cType);
        data.put("tmId",tmId);
        data.put("fromTime",fromTime);
        data.put("toTime",toTime);
        data.put("showCount",showCount);
        data.put("currentPage",currentPage);
    } catch (JSONException e) {
        e.printStackTrace();
    }
    content=data.toString();
    return content;
    }

    // 车队解散
    public static String jieSanTeam(String token, String cType)
    {
    // No tmId is sent, only the token and cType.
    JSONObject data=new JSONObject();
    String content=null;
    try {
        data.put("token",token);
        data.put("cType",cType);
    } catch (JSONException e) {
        e.printStackTrace();
    }
    content=data.toString();
    return content;
    }

    // 装备购买，请求数据
    public static String getEquipmentInfo(String token, String gdsId)
    {
    // Sends the token and gdsId.
    JSONObject data=new JSONObject();
    String content=null;
    try {
        data.put("token",token);
        data.put("gdsId",gdsId);
    } catch (JSONException e) {
        e.printStackTrace();
    }
    content=data.toString();
    return content;
    }

    // 骑手购买商品提交订单
    public static String subEquipmentOrder(String token, String gdsId, String recvUser, String recvPhone,
                                           String recvAddr, String gmNum, String psMethod, String payMethod, String spSize, String comments)
    {
    // Ten string keys put in a single try. gmNum and every other value are sent unparsed, exactly
    // as the caller formats them.
    JSONObject data=new JSONObject();
    String content=null;
    try {
        data.put("token",token);
        data.put("gdsId",gdsId);
        data.put("recvUser",recvUser);
        data.put("recvPhone",recvPhone);
        data.put("recvAddr",recvAddr);
        data.put("gmNum",gmNum);
        data.put("psMethod",psMethod);
        data.put("payMethod",payMethod);
        data.put("spSize",spSize);
        data.put("comments",comments);
    } catch (JSONException e) {
        e.printStackTrace();
    }
    content=data.toString();
    return content;
    }

    // 支付结果确认
    public static String getPayInfo(String token, String spNoId)
    {
    // Sends the token and spNoId.
    JSONObject data=new JSONObject();
    String content=null;
    try {
        data.put("token",token);
        data.put("spNoId",spNoId);
    } catch (JSONException e) {
        e.printStackTrace();
    }
    content=data.toString();
    return content;
    }

    // 微信支付
    public static String setWechatPay(String token, String money)
    {
        // Produces the same text as getCashout for equal arguments, both holding token and money.
        JSONObject data=new JSONObject();
        String content=null;
        try {
            data.put("token",token);
            data.put("money",money);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        content=data.toString();
        return content;
    }

    // 地区车队排行
    public static String getTeamSort(String token, String areaCode)
    {
    // Only token and areaCode are sent.
    JSONObject data=new JSONObject();
    String content=null;
    try {
        data.put("token",token);
        data.put("areaCode",areaCode);
    } catch (JSONException e) {
        e.printStackTrace();
    }
    content=data.toString();
        return content;
    }
    // 车队广播---获取列表
    public static String getCityNotice(String token, int showCount,int currentPage, String cityCode)
    {
        // showCount and currentPage are ints here, so both become JSON numbers. getShenHeMessager
        // sends the same keys as strings, and this body uses cityCode rather than areaCode.
        JSONObject data=new JSONObject();
        String content = null;
        try {
            data.put("token",token);
            data.put("showCount",showCount);
            data.put("currentPage",currentPage);
            data.put("cityCode",cityCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        content = data.toString();
        return content;
    }
    // 车队发布广播
    public static String setCityNoticeTeam(String token, String content)
    {
        // Same shape as writeGongGao, with the text under content and the result local named
        // contents.
        JSONObject data=new JSONObject();
        String contents = null;
        try {
            data.put("token",token);
            data.put("content",content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        contents = data.toString();
        return contents;
    }
    // 获取消息列表
    public static  String getShenHeMessager(String token, String showCount, String currentPage)
    {
        // Both paging values are strings here, unlike getCityNotice.
        JSONObject data=new JSONObject();
        String contents = null;
        try {
            data.put("token",token);
            data.put("showCount",showCount);
            data.put("currentPage",currentPage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        contents = data.toString();
        return contents;
    }
    // 搜索邀请的骑手信息
    public static  String searchInviteRider(String token, String phoneNumber)
    {
        // Sends the token and the phoneNumber to look up.
        JSONObject data=new JSONObject();
        String contents = null;
        try {
            data.put("token",token);
            data.put("phoneNumber",phoneNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        contents = data.toString();
        return contents;
    }
    // 赠送给骑手
    public static  String vipGive(String token, String spNum, String zsRiderId)
    {
        // spNum and zsRiderId pass through as strings.
        JSONObject data=new JSONObject();
        String contents = null;
        try {
            data.put("token",token);
            data.put("spNum",spNum);
            data.put("zsRiderId",zsRiderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        contents = data.toString();
        return contents;
    }
    // 车队转让
    public static  String teamChange(String token, String spNum, String spId)
    {
        // Shares spNum with vipGive but sends spId instead of zsRiderId.
        JSONObject data=new JSONObject();
        String contents = null;
        try {
            data.put("token",token);
            data.put("spNum",spNum);
            data.put("spId",spId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        contents = data.toString();
        return contents;
    }
    // 获取一步到位订单列表
    public static String getOneStepScreamOrders(String token, String grpId)
    {
        // Only the token and grpId are sent.
        JSONObject data=new JSONObject();
        String content=null;
        try {
            data.put("token",token);
            data.put("grpId",grpId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        content=data.toString();
        return content;
    }
    // 自动抢单
    public static String setAutoOrder(String token, String onFlag)  {
        // onFlag is sent as a string, as in setOrderControl.
        JSONObject data=new JSONObject();
        String content=null;
        try {
            data.put("token",token);
            data.put("onFlag",onFlag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        content=data.toString();
        return content;
    }
    // 客服电话
    public static String getServicePhone(String token, String cityCode)
    {
        // Sends the token and cityCode, the same code key that getCityNotice uses.
        JSONObject data=new JSONObject();
        String content=null;
        try {
            data.put("token",token);
            data.put("cityCode",cityCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        content=data.toString();
        return content;
    }
}
