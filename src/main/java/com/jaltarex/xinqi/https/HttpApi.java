/*
 * Wraps each server endpoint the app uses behind one shared HttpApi object. Each public method
 * builds one POST request with OkHttpUtils, sets a Token header, and passes the result to the
 * caller's HttpCallBack. Requests go to two base paths built from HOST and PORT, one for account
 * calls and one for station calls. Each sends either form fields or a Gson-serialized JSON body.
 * The Token value comes either from a per-call ToDes encoding of Utils.timeFormat() or from the
 * value saved in SPUtil under "x_token". Beyond the single instance, no state is kept between
 * calls.
 */
package com.jaltarex.xinqi.https;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaltarex.xinqi.bean.request.CreateStationBean;
import com.jaltarex.xinqi.bean.request.RegisterBean;
import com.jaltarex.xinqi.bean.request.SearchStation;
import com.jaltarex.xinqi.bean.request.StationEdtBean;
import com.jaltarex.xinqi.bean.request.WarningBean;
import com.jaltarex.xinqi.inter.HttpCallBack;
import com.jaltarex.xinqi.utils.SPUtil;
import com.jaltarex.xinqi.utils.ToDes;
import com.jaltarex.xinqi.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * Apart from the shared instance, every member is either a constant or a method that builds and
 * sends one request and returns without a value, so methods can be called in any order.
 */
public class HttpApi {

    /**
     * HOST ends with a colon, so HOST + PORT joins into a host:port prefix; changing the port
     * means editing only PORT.
     */
    private static final String HOST = "http://monitor.solar.example:";
    private static final String PORT = "8012";
    /**
     * These two full addresses are public for use outside this class and do not go through HOST
     * and PORT, so a port change does not affect them.
     */
    public static final String DOWNLOAD = "http://monitor.solar.example/download/Monitor_android.apk";
    public static final String GET_APP_VER = "http://portal.update.example:2018/api/prjs/appautoupdate/AppUpdate/GetAndroidVer";
    /**
     * Every account method appends "/Name" to this base, e.g. ACCOUNT + "/GetToken"; station
     * methods do the same with STATION below.
     */
    private static final String ACCOUNT = HOST + PORT + "/api/account";
    private static final String STATION = HOST + PORT + "/api/station";
    /**
     * The instance is built once when the class loads, and nothing here reassigns it, so every
     * getInstance call returns the same object without lazy setup or locking.
     */
    private static volatile HttpApi instance = new HttpApi();

    /**
     * The constructor is private, so getInstance is the only way to reach the methods below.
     */
    private HttpApi() {
    }

    public static HttpApi getInstance() {
        return instance;
    }

    /**
     * Returns whatever SPUtil holds under "x_token". This class never writes that key, so the
     * methods that use this header depend on it having been saved elsewhere before they run.
     */
    private String getToken() {
        return SPUtil.getInstance().getString("x_token");
    }


    /**
     * Builds the header used where the stored token is not sent. It encodes the bytes of the
     * Utils.timeFormat() string with ToDes under a fixed key, so the value follows whatever that
     * string is at call time.
     */
    private String getTokenUTC() {
        String token = ToDes.encode("YOUR_KEY", Utils.timeFormat().getBytes());
        // If encoding yields null, an empty string is sent instead, so addHeader always receives a
        // non-null value.
        if (token == null) {
            token = "";
        }
        return token;
    }


    /**
     * name	Desc	Type
     * UserName	Đăng Nhập	String
     * Pwd	Mật Khẩu	String
     * UUID	UUID của thiết bị	String
     */
    public void getToken(String userName, String pwd, final HttpCallBack callBack) {
        // Logs the same Utils.getUUID() value that is sent below as the UUID form field.
        Log.e("UUID", Utils.getUUID());
        // Login sends the computed header, not the stored one. User name, password and device UUID
        // go as form fields. This overload shares its name with the private no-argument getToken,
        // and the argument count decides which is called.
        OkHttpUtils.post().url(ACCOUNT + "/GetToken")
                .addHeader("Token", getTokenUTC())
                .addParams("UserName", userName)
                .addParams("Pwd", pwd)
                .addParams("UUID", Utils.getUUID())
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only this method forwards e.getMessage(); the others use e.toString(),
                        // which adds the exception class name. getMessage can also be null, so
                        // callers of login may receive a null failure text.
                        callBack.onFailure(e.getMessage());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {

                        // The CallBackModule is handed over unchanged; this class does not check
                        // it for server-side errors, so the caller must do that.
                        callBack.onResponse(response);

                    }
                });

    }


    /**
     * This request carries no parameters, only the computed header; the content of the reply is
     * left entirely to the caller.
     */
    public void getCurrency(final HttpCallBack httpCallBack) {
        OkHttpUtils.post().url(ACCOUNT + "/GetCurrency")
                .addHeader("Token", getTokenUTC())
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The execute call returns without waiting; the failure or the response
                        // reaches httpCallBack later through these overrides.
                        httpCallBack.onFailure(e.toString());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        httpCallBack.onResponse(response);
                    }
                });
    }

    /**
     * Same pattern as getCurrency: a parameterless request with the computed header.
     */
    public void getTimeZoneList(final HttpCallBack httpCallBack) {
        OkHttpUtils.post().url(ACCOUNT + "/GetTimeZoneList")
                .addHeader("Token", getTokenUTC())
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        httpCallBack.onFailure(e.toString());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        httpCallBack.onResponse(response);
                    }
                });
    }

    /**
     * Same parameterless pattern with the computed header.
     */
    public void getCountrys(final HttpCallBack httpCallBack) {
        OkHttpUtils.post().url(ACCOUNT + "/GetCountrys")
                .addHeader("Token", getTokenUTC())
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        httpCallBack.onFailure(e.toString());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        httpCallBack.onResponse(response);
                    }
                });
    }

    /**
     * Sends parentId unchanged as the ParentID form field; no check is made for null or empty
     * values.
     */
    public void getProvinces(String parentId, final HttpCallBack httpCallBack) {
        OkHttpUtils.post().url(ACCOUNT + "/GetProvinces")
                .addHeader("Token", getTokenUTC())
                .addParams("ParentID", parentId)
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        httpCallBack.onFailure(e.toString());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        httpCallBack.onResponse(response);
                    }
                });
    }

    /**
     * This is the first JSON-body request: postString with a UTF-8 JSON media type instead of form
     * fields.
     */
    public void register(RegisterBean registerBean, final HttpCallBack httpCallBack){
        // Clearing Base64Img to "" mutates the caller's bean before serialization, so no image
        // data goes into either the log line or the request body.
        registerBean.setBase64Img("");
        // Serializes the bean once for the log and again for the body; both copies come after the
        // clear above, so they match.
        Log.e("register: ", new Gson().toJson(registerBean));
        OkHttpUtils.postString().url(ACCOUNT + "/Register")
                .addHeader("Token", getTokenUTC())
                .content(new Gson().toJson(registerBean))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        httpCallBack.onFailure(e.toString());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        httpCallBack.onResponse(response);
                    }
                });
    }

    /**
     * Uses the stored token, with old and new passwords sent as plain form fields.
     */
    public void ModifyPwd(String oldpwd, String newpwd, final HttpCallBack httpCallBack) {
        OkHttpUtils.post().url(ACCOUNT + "/ModifyPwd")
                .addHeader("Token", getToken())
                .addParams("OldPwd", oldpwd)
                .addParams("NewPwd", newpwd)
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        httpCallBack.onFailure(e.toString());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        httpCallBack.onResponse(response);
                    }
                });
    }

    /**
     * The header source is chosen per request from the search bean.
     */
    public void getStationList(SearchStation searchStation, final HttpCallBack callBack) {
        String token = "";
        // IsPub is compared as a string, so only exactly "0" selects the stored token. Any other
        // value, e.g. "1", sends the computed header.
        if (searchStation.getIsPub().equals("0")) {
            token = getToken();
        } else {
            token = getTokenUTC();
        }
        // Default Gson omits fields that are null, so unset search criteria do not appear in the
        // body at all.
        String json = new Gson().toJson(searchStation);
        OkHttpUtils.postString().url(STATION + "/GetStationList")
                .addHeader("Token", token)
                .content(json)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBack.onFailure(e.toString());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        callBack.onResponse(response);
                    }
                })
        ;
    }

    /**
     * The whole bean is sent as JSON with the stored token; as in getStationList, null fields are
     * left out.
     */
    public void createStation(CreateStationBean createStationBean, final HttpCallBack httpCallBack){
        OkHttpUtils.postString().url(STATION + "/CreateStation")
                .addHeader("Token", getToken())
                .content(new Gson().toJson(createStationBean))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        httpCallBack.onFailure(e.toString());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        httpCallBack.onResponse(response);
                    }
                });
    }

    /**
     * Header and url are set in reverse order here compared with the other methods; the builder
     * accepts either order.
     */
    public void deleteStation(String id, final HttpCallBack httpCallBack){
        OkHttpUtils.post()
                .addHeader("Token", getToken())
        .url(STATION+"/DeleteStation")
                .addParams("ID",id)
        .build()
        .execute(new BaseCall() {
            // In these overrides the int id parameter is the request id and hides the String id
            // argument of deleteStation.
            @Override
            public void onError(Call call, Exception e, int id) {
                httpCallBack.onFailure(e.toString());
            }

            @Override
            public void onResponse(CallBackModule response, int id) {
                httpCallBack.onResponse(response);
            }
        });
    }

    /**
     * serializeNulls makes null fields appear as JSON null instead of being dropped. This is the
     * only JSON body built this way, so the server receives fields the caller left null
     * explicitly.
     */
    public void editStation(StationEdtBean editStation,final HttpCallBack httpCallBack){
        OkHttpUtils.postString()
                .url(STATION + "/EditStation")
                .addHeader("Token", getToken())
                .content(new GsonBuilder().serializeNulls().create().toJson(editStation))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        httpCallBack.onFailure(e.toString());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        httpCallBack.onResponse(response);
                    }
                });
    }


    /**
     * Passes the station id string as ID with the stored token; the same ID field name is used by
     * deleteStation.
     */
    public void getStationInfoForEdit(String id,final HttpCallBack httpCallBack){
        OkHttpUtils.post()
                .url(STATION + "/GetStationInfoForEdit")
                .addHeader("Token", getToken())
                .addParams("ID",id)
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        httpCallBack.onFailure(e.toString());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        httpCallBack.onResponse(response);
                    }
                });
    }

    /**
     * The int id is turned into text, e.g. 42 becomes "42", because form fields are strings.
     */
    public void getStationOverView(int id, final HttpCallBack callBack) {
        OkHttpUtils.post()
                .url(STATION + "/StationOverView")
                .addHeader("Token", getToken())
                .addParams("ID", String.valueOf(id))
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBack.onFailure(e.toString());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        callBack.onResponse(response);
                    }
                });
    }

    /**
     * Sends the alarm query bean as JSON with the stored token; default Gson drops its null
     * fields.
     */
    public void getQueryAlarms(WarningBean warningBean,final HttpCallBack callBack){
        OkHttpUtils.postString()
                .url(STATION + "/QueryAlarms")
                .addHeader("Token", getToken())
                .content(new Gson().toJson(warningBean))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBack.onFailure(e.toString());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        callBack.onResponse(response);
                    }
                });
    }

    /**
     * Converts stationId to text and sends it as ID rather than StationID, the name the chart
     * methods below use.
     */
    public void getInvertersByStationID(int stationId,final HttpCallBack callBack){
        OkHttpUtils.post()
                .url(STATION + "/GetInvertersByStationID")
                .addHeader("Token", getToken())
                .addParams("ID",String.valueOf(stationId))
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBack.onFailure(e.toString());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        callBack.onResponse(response);
                    }
                });
    }

    /**
     * Same ID field convention as getInvertersByStationID.
     */
    public void getSingleStationMap(int stationId,final HttpCallBack callBack){
        OkHttpUtils.post()
                .url(STATION + "/SingleStationMap")
                .addHeader("Token", getToken())
                .addParams("ID",String.valueOf(stationId))
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBack.onFailure(e.toString());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        callBack.onResponse(response);
                    }
                });
    }

    /**
     * Every space is removed from date before sending, e.g. "12 34" becomes "1234". The other date
     * methods send their date unchanged.
     */
    public void getPowerChartData(String date, int stationId, final HttpCallBack callBack) {
        OkHttpUtils.post()
                .url(STATION + "/PowerChartData")
                .addHeader("Token", getToken())
                .addParams("Date", date.replaceAll(" ", ""))
                .addParams("StationID", String.valueOf(stationId))
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBack.onFailure(e.toString());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        callBack.onResponse(response);
                    }
                });
    }

    /**
     * Date is sent exactly as given, with no space removal, alongside StationID.
     */
    public void getMonthEnergyChartData(String date,int stationId,final HttpCallBack callBack){
        OkHttpUtils.post()
                .url(STATION + "/MonthEnergyChartData")
                .addHeader("Token", getToken())
                .addParams("Date", date)
                .addParams("StationID", String.valueOf(stationId))
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBack.onFailure(e.toString());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        callBack.onResponse(response);
                    }
                });
    }

    /**
     * Same shape as getMonthEnergyChartData and posted to the year endpoint.
     */
    public void getYearEnergyChartData(String date,int stationId,final HttpCallBack callBack){
        OkHttpUtils.post()
                .url(STATION + "/YearEnergyChartData")
                .addHeader("Token", getToken())
        .addParams("Date", date)
                .addParams("StationID", String.valueOf(stationId))
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBack.onFailure(e.toString());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        callBack.onResponse(response);
                    }
                });
    }

    /**
     * Only StationID is sent here; no date range is given.
     */
    public void getTotalEnergyChartData(int stationId,final HttpCallBack callBack){
        OkHttpUtils.post()
                .url(STATION + "/TotalEnergyChartData")
                .addHeader("Token", getToken())
                .addParams("StationID", String.valueOf(stationId))
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBack.onFailure(e.toString());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        callBack.onResponse(response);
                    }
                });
    }

    /**
     * The year is sent as text, e.g. 2020 becomes "2020", together with StationID.
     */
    public void getMonthEnergyComparison(int year,int stationId,final HttpCallBack callBack){
        OkHttpUtils.post()
                .url(STATION + "/MonthEnergyComparison")
                .addHeader("Token", getToken())
                .addParams("Year", String.valueOf(year))
                .addParams("StationID", String.valueOf(stationId))
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBack.onFailure(e.toString());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        callBack.onResponse(response);
                    }
                });
    }

    /**
     * Same fields as getMonthEnergyComparison, posted to the year comparison endpoint.
     */
    public void getYearEnergyComparison(int year,int stationId,final HttpCallBack callBack){
        OkHttpUtils.post()
                .url(STATION + "/YearEnergyComparison")
                .addHeader("Token", getToken())
                .addParams("Year", String.valueOf(year))
                .addParams("StationID", String.valueOf(stationId))
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBack.onFailure(e.toString());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        callBack.onResponse(response);
                    }
                });
    }


    /**
     * A parameterless request, but with the stored token rather than the computed header used by
     * the parameterless account calls.
     */
    public void stationsMap(final HttpCallBack httpCallBack){
        OkHttpUtils.post().url(STATION+"/StationsMap")
                .addHeader("Token",getToken())
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        httpCallBack.onFailure(e.toString());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        httpCallBack.onResponse(response);
                    }
                });
    }


    /**
     * Sends the inverter serial as SN and the station as StationID; no check is made for empty or
     * duplicate serials.
     */
    public void addInverterToStation(String sn, int stationId,final HttpCallBack callBack){
        OkHttpUtils.post().url(STATION+"/AddInverterToStation")
                .addHeader("Token",getToken())
                .addParams("SN",sn)
                .addParams("StationID",String.valueOf(stationId))
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBack.onFailure(e.toString());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        callBack.onResponse(response);
                    }
                });
    }


    /**
     * Adds DayTime, sent unchanged, to the SN and StationID pair.
     */
    public void getInverterPowerChartData(String sn,int stationId ,String dayTime,final HttpCallBack callBack){
        OkHttpUtils.post().url(STATION+"/InverterPowerChartData")
                .addHeader("Token",getToken())
                .addParams("SN",sn)
                .addParams("StationID",String.valueOf(stationId))
                .addParams("DayTime",dayTime)
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBack.onFailure(e.toString());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        callBack.onResponse(response);
                    }
                });
    }


    /**
     * Uses the same SN and StationID pair as addInverterToStation, aimed at the details endpoint.
     */
    public void getInverterDetails(String sn,int stationId,final HttpCallBack callBack){
        OkHttpUtils.post().url(STATION+"/InverterDetails")
                .addHeader("Token",getToken())
                .addParams("SN",sn)
                .addParams("StationID",String.valueOf(stationId))
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBack.onFailure(e.toString());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        callBack.onResponse(response);
                    }
                });
    }

    /**
     * Uses the same SN and StationID fields as addInverterToStation, posted to DeleteSN. Like
     * every method here, it reports back only through the callback.
     */
    public void DeleteSN(String sn,int stationId,final HttpCallBack callBack){
        OkHttpUtils.post().url(STATION + "/DeleteSN")
                .addHeader("Token",getToken())
                .addParams("SN",sn)
                .addParams("StationID",String.valueOf(stationId))
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBack.onFailure(e.toString());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        callBack.onResponse(response);
                    }
                });
    }

}
