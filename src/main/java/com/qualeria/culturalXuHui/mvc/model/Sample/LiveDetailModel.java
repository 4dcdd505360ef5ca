/*
 * Posts a live activity id as JSON to a detail endpoint on a separate host and returns the reply
 * as a Flowable of ResultBean. It uses the same JSON body and logging steps as CheckVersionModel.
 */
package com.qualeria.culturalXuHui.mvc.model.Sample;

import com.google.gson.Gson;
import com.qualeria.culturalXuHui.base.BaseModel;
import com.qualeria.culturalXuHui.entity.ResultBean;
import com.qualeria.culturalXuHui.util.ContentUtil;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class LiveDetailModel extends BaseModel {
    /**
     * A field with this name declared here hides any inherited TAG field of the same name, so
     * which value a reader sees depends on the declared type it reads through.
     */
    public final String TAG = this.getClass().getName();

    LiveDetailService service;

    public LiveDetailModel() {
        super();
        service = networkManager.getRetrofit("https://m.appservice.example").create(LiveDetailService.class);
    }

    public Flowable<ResultBean> post(String liveActivityId) {

        Map<String, String> map = new HashMap<>();
        // The body is a one-field JSON object, for example {"liveActivityId":"42"}.
        map.put("liveActivityId", liveActivityId);
        Gson g = new Gson();
        String jsonStr = g.toJson(map);
        ContentUtil.makeLog("参数json", jsonStr);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonStr);
        return service.getLiveDetail(body);

    }

    public interface LiveDetailService {

        /**
         * With no leading "/", this path is resolved relative to the base URL's path.
         */
        @Headers("Cache-Control: public, max-age=0")
        @POST("liveActivity/toDetail")
        Flowable<ResultBean> getLiveDetail(@Body RequestBody content);

    }
}
