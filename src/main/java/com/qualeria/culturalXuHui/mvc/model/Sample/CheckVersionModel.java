/*
 * Sends the machine code and version number as a JSON POST body to a fixed gateway host and
 * returns the reply as a Flowable of AppVersionBean. The constructor sets the inherited TAG to the
 * class name, and FirstPageActivity compares that value with the request tag to route results
 * here.
 */
package com.qualeria.culturalXuHui.mvc.model.Sample;

import com.google.gson.Gson;
import com.qualeria.culturalXuHui.base.BaseModel;
import com.qualeria.culturalXuHui.entity.AppVersionBean;
import com.qualeria.culturalXuHui.util.ContentUtil;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class CheckVersionModel extends BaseModel {

    App_CheckVersionService service;

    public CheckVersionModel() {
        super();
        // FirstPageActivity matches checkVersionModel.TAG against requestTag, so this value must
        // stay equal to the tag the result arrives under.
        TAG = getClass().getName();
        service = networkManager.getRetrofit("https://gateway.appservice.example").create(App_CheckVersionService.class);
    }

    public Flowable<AppVersionBean> post(String machineCode, String versionNo) {

        // The map keys become the JSON field names, giving a body such as
        // {"machineCode":"A1","versionNo":"1.0"}.
        Map<String, String> map = new HashMap<>();
        map.put("machineCode", machineCode);
        map.put("versionNo", versionNo);
        Gson g = new Gson();
        String jsonStr = g.toJson(map);
        ContentUtil.makeLog("参数json", jsonStr);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonStr);
        return service.checkVersion(body);

    }

    public interface App_CheckVersionService {

        /**
         * The path begins with "/", so Retrofit resolves it from the host root and drops any path
         * in the base URL.
         */
        @Headers("Cache-Control: public, max-age=0")
        @POST("/why/machineInfo/checkMachineInfo")
        Flowable<AppVersionBean> checkVersion(@Body RequestBody content);

    }
}
